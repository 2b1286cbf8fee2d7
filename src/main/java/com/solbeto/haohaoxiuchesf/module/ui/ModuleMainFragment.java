/*
 * Search page of the diagnosis modules: a search box plus previous and next buttons, with the
 * results placed by ModuleMainEngine in a child container. initData can arrive before or after the
 * view exists, and applyData then either sets the hint or runs a search at once. searched and
 * detailShown are updated by search and by the engine's messages, and together they decide whether
 * back stays inside the results or goes to the host with 404.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.ModuleMainEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 第一级界面: 诊断模块的搜索框和上一步/下一步, 结果界面由 ModuleMainEngine 放进本界面的容器。
 * model 为搜索类型: 2 故障码, 3 现象, 4 故障, 5 案例。
 */
public class ModuleMainFragment extends BaseFragment implements View.OnClickListener {

	private ModuleMainEngine engine = new ModuleMainEngine();
	private EditText et_search;
	private RelativeLayout rl_nodata;
	private TextView tv_nodata;
	/**
	 * Search type, defaulting to 3; initData and showData replace it.
	 */
	private int model = 3;
	private String modelName;
	/** false 时 modelName 是要直接搜索的内容 */
	private boolean isnormal = true;
	/** 已有搜索结果界面 */
	private boolean searched = false;
	/** 结果界面正显示详情、方案或报告, 返回时先退回列表 */
	private boolean detailShown = false;

	public ModuleMainFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_main_fragment, container, false);
		et_search = (EditText) view.findViewById(R.id.et_module_main_search);
		rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_module_main_show_nodata);
		tv_nodata = (TextView) view.findViewById(R.id.tv_module_main_show_msg);
		((Button) view.findViewById(R.id.bt_module_main_search)).setOnClickListener(this);
		((Button) view.findViewById(R.id.bt_module_main_pre)).setOnClickListener(this);
		((Button) view.findViewById(R.id.bt_module_main_next)).setOnClickListener(this);
		engine.setContext(getActivity());
		// A child fragment manager keeps the result pages inside this fragment.
		engine.initFms(R.id.fl_module_main_show, getChildFragmentManager());
		// Applies values that initData stored before the view was created.
		applyData();
		return view;
	}

	/**
	 * 设置模块; 界面已建好时立即生效
	 */
	public void initData(int model, String modelName, boolean isnormal) {
		this.model = model;
		this.modelName = modelName;
		this.isnormal = isnormal;
		// et_search is null until onCreateView runs; until then the values wait for the applyData
		// call there.
		if (et_search != null) {
			applyData();
		}
	}

	private void applyData() {
		if (isnormal) {
			et_search.setText("");
			// The hint is built from the module name, so it reads as a request to enter what to
			// search for in that module.
			et_search.setHint("请输入要" + modelName + "的内容");
		} else {
			et_search.setText(modelName);
			search(modelName);
		}
	}

	/**
	 * 按类型搜索内容(历史记录里选中的一项)
	 */
	public void showData(int type, String content) {
		// Replaces model so the search runs with the history entry's type rather than the current
		// module; et_search must already exist.
		model = type;
		et_search.setText(content);
		search(content);
	}

	private void search(String content) {
		rl_nodata.setVisibility(View.GONE);
		// Every new search goes back to the list step, so back can leave the fragment again.
		searched = true;
		detailShown = false;
		engine.search(model, content);
	}

	/**
	 * 返回: 结果界面在第一步时交给宿主(404), 否则由引擎退回上一步
	 */
	public void preClick() {
		int state = engine.getCurrentFragment();
		// These engine states count as the first result step.
		boolean firstStep = state == 171 || state == 101 || state == 175
				|| state == 179 || state == 180;
		// e.g. no search yet gives 404; state 171 with no detail open gives 404; state 171 with a
		// detail open lets the engine step back.
		if (!searched || (firstStep && !detailShown)) {
			fragmentHelper.sendEmpteyMsg(404);
		} else {
			engine.preClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_module_main_search:
			String content = et_search.getText().toString().trim();
			// The text is trimmed, so input of only spaces is treated as empty.
			if (content.length() == 0) {
				toast("请输入搜索内容");
			} else {
				search(content);
			}
			break;
		case R.id.bt_module_main_pre:
			preClick();
			break;
		case R.id.bt_module_main_next:
			// Next is blocked until a search has created a result page.
			if (searched) {
				engine.nextClick();
			} else {
				toast("请先搜索");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handMsg(Message msg) {
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 100:// 现象列表
		case 101:// 案例回到列表
		case 104:// 回到现象
		case 105:// 故障列表
		case 179:// 故障码列表
		case 180:// 配件列表
		case 1040:
			// List results hide the no-result panel and clear detailShown, so back can leave from
			// the first step.
			rl_nodata.setVisibility(View.GONE);
			detailShown = false;
			break;
		case 170:// 解决方案
		case 174:// 报告
		case 241:// 详情
		case 248:// 案例详情
			// Detail pages set detailShown so back returns to the list before leaving.
			detailShown = true;
			break;
		case 176:
		case 177:
		case 178:
		case 279:
			// These codes show the no-result panel and leave detailShown as it is.
			tv_nodata.setText("没有找到相关的结果");
			rl_nodata.setVisibility(View.VISIBLE);
			break;
		case 132:
			// 132 is passed on to the host unchanged.
			fragmentHelper.sendEmpteyMsg(132);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModuleMainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModuleMainFragment");
	}
}
