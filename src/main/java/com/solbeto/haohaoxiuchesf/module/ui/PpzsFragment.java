/*
 * Fault list and fault detail in one layout. ll_list and sv_detail are toggled so that only one of
 * them is visible at a time. When the view is built, PpzsListEngine loads the list for the stored
 * content and reports back through handMsg: 240 shows the list and its count, and 241 fills the
 * detail from the selected Fault. getDetail and selectFault are the host's next and back actions,
 * and content must be set through initData before onCreateView.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.PpzsListEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Fault;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 配件展示: 故障列表, 选中一项后下一步看详情, 再下一步收藏(本地 faultcollte)。
 * initData 须在界面建立之前调用。
 */
public class PpzsFragment extends BaseFragment {

	private PpzsListEngine engine = new PpzsListEngine();
	private LinearLayout ll_list;
	private ScrollView sv_detail;
	private TextView tv_count, tv_title, tv_part, tv_partwiki, tv_solution;
	private ListView lv_show;
	private String content;

	public PpzsFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ppzs_fragment, container, false);
		ll_list = (LinearLayout) view.findViewById(R.id.ll_ppzs_list);
		sv_detail = (ScrollView) view.findViewById(R.id.sv_ppzs_detail);
		tv_count = (TextView) view.findViewById(R.id.tv_ppzs_count);
		lv_show = (ListView) view.findViewById(R.id.lv_ppzs_show);
		tv_title = (TextView) view.findViewById(R.id.tv_ppzs_title);
		tv_part = (TextView) view.findViewById(R.id.tv_ppzs_part);
		tv_partwiki = (TextView) view.findViewById(R.id.tv_ppzs_partwiki);
		tv_solution = (TextView) view.findViewById(R.id.tv_ppzs_solution);
		lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The selection only goes to the engine. The detail appears later, when the host
				// calls getDetail and the engine answers with 241.
				engine.setSelect(position);
			}
		});
		engine.setContext(getActivity());
		// Called on every view creation with whatever content holds at that moment; it is null if
		// initData was never called.
		engine.initData(content);
		return view;
	}

	public void initData(String content) {
		this.content = content;
	}

	/**
	 * 详情或收藏(由引擎按当前状态决定)
	 */
	public void getDetail() {
		// Whether this shows the detail or collects the fault is decided inside the engine, from
		// its own state.
		engine.getFaultDetail();
	}

	/**
	 * 回到列表
	 */
	public void selectFault() {
		// Resets the engine's detail flag together with the views, so the engine and the screen
		// agree that the list is showing.
		engine.setShowDetail(false);
		sv_detail.setVisibility(View.INVISIBLE);
		ll_list.setVisibility(View.VISIBLE);
	}

	@Override
	public void handMsg(Message msg) {
		// Messages are dropped while fragmentHelper is null.
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 177:
			fragmentHelper.sendEmpteyMsg(177);
			break;
		case 240:// 列表
			sv_detail.setVisibility(View.INVISIBLE);
			ll_list.setVisibility(View.VISIBLE);
			// With 8 entries the text reads 共8条数据. The adapter is taken fresh from the engine each
			// time.
			tv_count.setText("共" + engine.getCount() + "条数据");
			lv_show.setAdapter(engine.getAdapter());
			fragmentHelper.sendEmpteyMsg(240);
			break;
		case 241:// 详情
			// The engine must have a Fault selected before it sends 241, because the title, part,
			// wiki and solution are read from it directly.
			Fault info = engine.getFault();
			ll_list.setVisibility(View.INVISIBLE);
			sv_detail.setVisibility(View.VISIBLE);
			tv_title.setText(info.getTitle());
			tv_part.setText(info.getPartname());
			tv_partwiki.setText(info.getPartwiki());
			// The solution goes through EngineUtil.getSoluStr before display, the same way
			// ReportFragment shows it.
			tv_solution.setText(EngineUtil.getSoluStr(info.getSolution()));
			fragmentHelper.sendEmpteyMsg(241);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PpzsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PpzsFragment");
	}
}
