/*
 * Symptom search screen. When the view is built, PhenomenonEngine fetches matches for the stored
 * content. The engine reports back through handMsg, which fills the count and list and forwards
 * each step to the host. Item taps, preClick and nextClick only pass through to the engine, and
 * the getters expose what the engine selected to later screens. Content must be set through
 * initData before onCreateView runs.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.PhenomenonEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Phenomenon;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 查现象: 按内容搜索故障现象, 选中一项后下一步进入解决方案(ModuleMainEngine 收到 152)。
 * initData 须在界面建立之前调用。
 */
public class PhenomenonFragment extends BaseFragment {

	/**
	 * Created with the fragment and handed to setEngine in the constructor, so the same instance
	 * is used again when the view is recreated.
	 */
	private PhenomenonEngine engine = new PhenomenonEngine();
	private ListView lv_show;
	private TextView tv_count;
	private String content;

	public PhenomenonFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.phenomenon_fragment, container, false);
		tv_count = (TextView) view.findViewById(R.id.tv_phe_count);
		lv_show = (ListView) view.findViewById(R.id.lv_phe_show);
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position goes only to the engine; this fragment does not move to the
				// next step by itself.
				engine.setSelectPhePos(position);
			}
		});
		engine.setContext(getActivity());
		// Runs on every view creation, so coming back to this fragment fetches again. If initData
		// was not called first, a null content is passed through.
		engine.getPheFromNet(content);
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	public void preClick() {
		engine.preClick();
	}

	public void nextClick() {
		engine.nextClick();
	}

	public String getPartName() {
		return engine.getPart();
	}

	public String getPartWiki() {
		return engine.getPartWiki();
	}

	public Phenomenon getphe() {
		return engine.getPhe();
	}

	public Phenomenon getBsPhe() {
		return engine.getBsphe();
	}

	public boolean isRefreshFault() {
		return engine.isRefreshFault();
	}

	@Override
	public void handMsg(Message msg) {
		// Messages that arrive while fragmentHelper is null are dropped, including the list
		// update.
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 150:// 现象列表
			// For a total of 12 the text reads 共12条. The adapter comes from the engine, and 150 is
			// then forwarded so the host can react as well.
			tv_count.setText("共" + engine.getTotalcount() + "条");
			lv_show.setAdapter(engine.getAdapter());
			fragmentHelper.sendEmpteyMsg(150);
			break;
		case 152:// 进入解决方案
		case 153:// 只找到相关部件
		case 176:// 没有结果
			// These three messages change nothing on this screen; they are forwarded unchanged and
			// the host decides what to show.
			fragmentHelper.sendEmpteyMsg(msg.what);
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhenomenonFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhenomenonFragment");
	}
}
