/*
 * Host for the second-level screens. It has three tabs whose labels and target ids depend on
 * whether the current model is a forum (36, 44, 54 or 55) or a help model. ModuleScondEngine
 * places the chosen screen in fl_second_main_show through the child fragment manager, and it is
 * driven by search(model, name). initData may run before or after onCreateView, with a non-null
 * bt_new marking the view as built, and handMsg forwards login and back messages to the host.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.ModuleScondEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 第二级界面: 求助(26 自由求助, 27 正在求助, 28 求助历史)和汽修人(36 问答, 44 吐槽, 54 求职)的宿主,
 * 各界面由 ModuleScondEngine 放进本界面的容器。
 */
public class SecondMainFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Parallel arrays: index i of a TYPES array matches index i of its NAMES array and the i-th
	 * tab.
	 */
	private static final int[] HELP_TYPES = { 26, 27, 28 };
	private static final String[] HELP_NAMES = { "自由求助", "正在求助", "求助历史" };
	private static final int[] QXR_TYPES = { 36, 44, 54 };
	private static final String[] QXR_NAMES = { "问答", "吐槽", "求职" };

	private ModuleScondEngine engine = new ModuleScondEngine();
	private Button[] tabs = new Button[3];
	private Button bt_new;
	/**
	 * Starts at 26, so a first display without initData shows the help tabs with a null modelName.
	 */
	private int model = 26;
	private String modelName;

	public SecondMainFragment() {
		setEngine(engine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.second_main_fragment, container, false);
		tabs[0] = (Button) view.findViewById(R.id.bt_second_main_tab1);
		tabs[1] = (Button) view.findViewById(R.id.bt_second_main_tab2);
		tabs[2] = (Button) view.findViewById(R.id.bt_second_main_tab3);
		bt_new = (Button) view.findViewById(R.id.bt_second_main_new);
		for (Button tab : tabs) {
			tab.setOnClickListener(this);
		}
		bt_new.setOnClickListener(this);
		engine.setContext(getActivity());
		engine.initFms(R.id.fl_second_main_show, getChildFragmentManager());
		showModel();
		return view;
	}

	/**
	 * 设置模块; 界面已建好时立即显示
	 */
	public void initData(int model, String modelName) {
		this.model = model;
		this.modelName = modelName;
		if (bt_new != null) {
			showModel();
		}
	}

	private boolean isForum() {
		// 55 counts as a forum although it is not in QXR_TYPES; from 55, a tab tap moves to 36, 44
		// or 54.
		return model == 36 || model == 44 || model == 54 || model == 55;
	}

	private void showModel() {
		String[] names = isForum() ? QXR_NAMES : HELP_NAMES;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setText(names[i]);
		}
		// The new-post button is shown only for forum models.
		bt_new.setVisibility(isForum() ? View.VISIBLE : View.GONE);
		engine.search(model, modelName);
	}

	public void preClick() {
		engine.preClick();
	}

	@Override
	public void onClick(View v) {
		int index;
		switch (v.getId()) {
		case R.id.bt_second_main_tab1:
			index = 0;
			break;
		case R.id.bt_second_main_tab2:
			index = 1;
			break;
		case R.id.bt_second_main_tab3:
			index = 2;
			break;
		case R.id.bt_second_main_new:
			// 在当前论坛发新帖
			engine.search(model, "getnewqxr");
			return;
		default:
			return;
		}
		// The tab index maps through the arrays of the current group. For example, the second tab
		// gives model 44 (吐槽) in a forum and 27 (正在求助) in help.
		if (isForum()) {
			model = QXR_TYPES[index];
			modelName = QXR_NAMES[index];
		} else {
			model = HELP_TYPES[index];
			modelName = HELP_NAMES[index];
		}
		engine.search(model, modelName);
	}

	@Override
	public void handMsg(Message msg) {
		if (fragmentHelper == null) {
			return;
		}
		switch (msg.what) {
		case 32:// 需要登录
		case 132:
		case 404:// 已经没有上一步
			fragmentHelper.sendEmpteyMsg(msg.what);
			break;
		case 1004:// 发帖界面
		case 1007:
			// While a post form is showing, the new-post button is hidden; 1002 brings it back
			// only in a forum.
			bt_new.setVisibility(View.GONE);
			break;
		case 1002:// 帖子列表
			bt_new.setVisibility(isForum() ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SecondMainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SecondMainFragment");
	}
}
