/*
 * Shows the search history in three tabs: diagnosis, cases and faults. Changing tabs sets lb and
 * has the engine build the adapter for that category, which reaches the list when message 260
 * arrives. Tapping an entry sends 261 to the host, with the search type in arg1 and the saved text
 * in obj, so the host can run that search again.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.HistoryEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 本地搜索历史: 诊断、案例、故障三类, 点一条发 261(arg1 搜索类型, obj 内容)让主界面重新搜索。
 */
public class HistoryFragment extends BaseFragment {

	private HistoryEngine engine = new HistoryEngine();
	private ListView lv_show;
	/** 当前类别: 100 诊断, 101 案例, 105 故障 */
	private int lb = 100;

	public HistoryFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history_fragment, container, false);
		lv_show = (ListView) view.findViewById(R.id.lv_history_show);
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_history_checks);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_history_zd:
					lb = 100;
					// The return value is not used; the list gets its adapter when 260 comes back.
					engine.getDiagnoseAdapter();
					break;
				case R.id.rb_history_al:
					lb = 101;
					engine.getCaseAdapter();
					break;
				case R.id.rb_history_fault:
					lb = 105;
					engine.getFaultAdapter();
					break;
				}
			}
		});
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Message msg = Message.obtain();
				msg.what = 261;
				// 诊断按现象搜索(3), 案例(5), 故障(4)
				msg.arg1 = lb == 100 ? 3 : (lb == 101 ? 5 : 4);
				// lb is passed so the text is read from the same category the list is showing.
				msg.obj = engine.getContent(position, lb);
				fragmentHelper.sendMsg(msg);
			}
		});
		// The context has to be set before the tab is checked below, because checking it starts
		// the first load.
		engine.setContext(getActivity());
		((RadioButton) view.findViewById(R.id.rb_history_zd)).setChecked(true);
		return view;
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 260:// 历史列表的 adapter 已建立
			lv_show.setAdapter(engine.getAdapter());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoryFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoryFragment");
	}
}
