/*
 * Host screen for the search modules and the help and community pages. It starts on the module
 * given by the code extra, or reruns a history search when type is 4 and content is not empty.
 * Module buttons go through showModule, which closes any open menu fragment, stores moduleName for
 * the title and picks the first or second level by code. Back goes through goBack, and only
 * message 404 from a page that has no step left finishes the activity. Message 1008 updates the
 * unread badge.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.MainEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面: 诊断模块(查现象、查故障码、查故障、查案例)和求助、汽修人模块的宿主,
 * 碎片的切换由 MainEngine 完成。
 * 启动参数: type 为 4 时(来自搜索历史)按 code 指定的模块重新搜索 content。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private MainEngine engine;
	private TextView tv_title;
	private TextView tv_msg_count;
	/** 当前模块的名称, 从菜单界面返回时还原标题 */
	private String moduleName;
	/** 当前显示的是第二级界面(求助、汽修人) */
	private boolean isSecond = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		tv_title = (TextView) findViewById(R.id.tv_main_title);
		tv_msg_count = (TextView) findViewById(R.id.tv_main_msg_count);
		((RelativeLayout) findViewById(R.id.rl_main_back)).setOnClickListener(this);
		int[] buttons = { R.id.bt_main_history, R.id.bt_main_collte, R.id.bt_main_ask,
				R.id.bt_main_phe, R.id.bt_main_code, R.id.bt_main_fault, R.id.bt_main_case,
				R.id.bt_main_help, R.id.bt_main_qxr };
		for (int id : buttons) {
			((Button) findViewById(id)).setOnClickListener(this);
		}

		engine = new MainEngine(this);
		setEngine(engine);
		engine.initFms(R.id.fl_main_container, getSupportFragmentManager());

		Intent intent = getIntent();
		// Defaults to 3, so a launch without extras opens the symptom search.
		int code = intent.getIntExtra("code", 3);
		String content = intent.getStringExtra("content");
		// Both conditions are needed; type 4 with empty content falls back to showModule.
		if (intent.getIntExtra("type", 0) == 4 && !TextUtils.isEmpty(content)) {
			// 从搜索历史进入: 直接重新搜索
			moduleName = getModuleName(code);
			tv_title.setText(moduleName);
			isSecond = false;
			// Unlike showModule, which passes moduleName with true, this passes the saved search
			// text with false.
			engine.showDefaultFragment(code, content, false);
		} else {
			showModule(code);
		}
		// 消息数: 新帖数加本地未读的系统通知
		engine.getqxrnewconut();
		engine.initDataSys();
	}

	/**
	 * 各模块对应的名称
	 */
	private String getModuleName(int model) {
		// Any code not listed, including the default 3, gets the symptom-search label.
		switch (model) {
		case 2:
			return "查故障码";
		case 4:
			return "查故障";
		case 5:
			return "查案例";
		case 26:
			return "自由求助";
		case 36:
			return "问答";
		default:
			return "查现象";
		}
	}

	/**
	 * 显示一个模块: 诊断类在第一级界面, 求助和汽修人在第二级界面
	 */
	private void showModule(int model) {
		// An open menu fragment is closed first so the module replaces it.
		if (engine.isMenuFragment()) {
			engine.showPre();
		}
		moduleName = getModuleName(model);
		tv_title.setText(moduleName);
		// Codes above 20, here 26 and 36, open on the second level; e.g. 5 stays on the first
		// level.
		if (model > 20) {
			isSecond = true;
			engine.showSecondFragment(model, moduleName);
		} else {
			isSecond = false;
			engine.showDefaultFragment(model, moduleName, true);
		}
	}

	/**
	 * 历史记录和收藏读取的是登录用户的本地记录
	 */
	private boolean checkLogin() {
		// Returns false and shows the login dialog when no user is logged in, so the caller stops
		// there.
		if (EngineUtil.getLoginUser(this) == null) {
			EngineUtil.ShowLoginDialog(this);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_main_back:
			goBack();
			break;
		case R.id.bt_main_history:
			if (checkLogin()) {
				if (engine.isMenuFragment()) {
					engine.showPre();
				}
				// Only the title changes; moduleName keeps the module, so message 35 can restore
				// its name when the menu closes.
				tv_title.setText("历史记录");
				engine.showHistoryFragment();
			}
			break;
		case R.id.bt_main_collte:
			if (checkLogin()) {
				if (engine.isMenuFragment()) {
					engine.showPre();
				}
				tv_title.setText("我的收藏");
				engine.showCollteFragment();
			}
			break;
		// Asking a question is not gated on login at this point.
		case R.id.bt_main_ask:
			if (engine.isMenuFragment()) {
				engine.showPre();
			}
			tv_title.setText("提问");
			engine.showAskFragment();
			break;
		case R.id.bt_main_phe:
			showModule(3);
			break;
		case R.id.bt_main_code:
			showModule(2);
			break;
		case R.id.bt_main_fault:
			showModule(4);
			break;
		case R.id.bt_main_case:
			showModule(5);
			break;
		case R.id.bt_main_help:
			showModule(26);
			break;
		case R.id.bt_main_qxr:
			showModule(36);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回: 菜单界面关闭; 否则交给当前一级或二级界面, 它们到头时发 404 关闭本界面
	 */
	private void goBack() {
		// Order matters: an open menu is closed first, then the current second-level or
		// first-level page steps back.
		if (engine.isMenuFragment()) {
			engine.showPre();
		} else if (isSecond) {
			engine.preClick();
		} else {
			engine.preoneClick();
		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back uses the same chain, so the activity only finishes when a page sends 404.
		goBack();
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 35:// 菜单界面已关闭
			tv_title.setText(moduleName);
			break;
		case 261:// 历史记录重新搜索: 标题随搜索类型
			// arg1 holds the search type, so the title follows it, e.g. 4 gives the fault-search
			// label.
			moduleName = getModuleName(msg.arg1);
			tv_title.setText(moduleName);
			break;
		case 404:// 已经没有上一步
			finishActivity();
			break;
		case 1008:// 消息数
			int count = engine.getconutResu();
			// A count of zero or less hides the badge instead of showing 0.
			if (count > 0) {
				tv_msg_count.setText(count + "");
				tv_msg_count.setVisibility(View.VISIBLE);
			} else {
				tv_msg_count.setVisibility(View.GONE);
			}
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
