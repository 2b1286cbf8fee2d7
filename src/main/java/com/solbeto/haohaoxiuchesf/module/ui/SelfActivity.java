/*
 * Personal centre activity. SelfEngine swaps pages inside fl_self_container, and two static fields
 * record whether the home page is showing and which unsaved edit exists. Back and the title-bar
 * back both go through goBack, which closes on the home page, offers to save when isMsgChange is 1
 * or 2, and otherwise returns to the home page. A logged-out user is sent to LoginActivity
 * instead, and message 1001 logs out and clears the stored credentials.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.SelfEngine;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心(旧版): 首页与个人信息、职业信息、分析报告、搜索历史、意见反馈等页面由 SelfEngine 切换。
 * 启动参数 report(1-5)直接打开分析报告的对应分类。
 */
public class SelfActivity extends BaseActivity implements View.OnClickListener {

	/** 当前显示的是个人中心首页 */
	public static boolean isDefault = true;
	/** 编辑过未保存的资料: 0 没有, 1 个人信息, 2 职业信息 */
	public static int isMsgChange = 0;

	private SelfEngine engine;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_activity);
		// Without a login user, the activity opens LoginActivity with showsearch false and returns
		// before any view or engine is set up, so engine stays null.
		if (EngineUtil.getLoginUser(this) == null) {
			Intent login = new Intent(this, LoginActivity.class);
			login.putExtra("showsearch", false);
			startActivity(login);
			finishActivity();
			return;
		}
		tv_title = (TextView) findViewById(R.id.tv_title_self_activity);
		((RelativeLayout) findViewById(R.id.rl_self_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_self_save)).setOnClickListener(this);

		engine = new SelfEngine(this);
		setEngine(engine);
		engine.initFms(R.id.fl_self_container, getSupportFragmentManager());
		// The static flags outlive any single activity instance, so they are reset on each
		// creation.
		isDefault = true;
		isMsgChange = 0;
		tv_title.setText("个人中心");
		engine.showDefaultFragment();
		// A positive report extra (1 to 5) is handed to the engine with setBundle before
		// showFragment03, and the title changes to match. A missing or zero extra stays on the
		// home page.
		int report = getIntent().getIntExtra("report", 0);
		if (report > 0) {
			engine.setBundle(report);
			engine.showFragment03();
			isDefault = false;
			tv_title.setText("分析报告");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_self_back:
			goBack();
			break;
		case R.id.tv_self_save:
			// Saving with no recorded change only shows a toast.
			if (isMsgChange == 0) {
				toast("资料没有修改");
			} else {
				save();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * 首页时关闭; 其它页面回到首页, 有未保存的修改先询问
	 */
	private void goBack() {
		if (isDefault) {
			finishActivity();
		} else if (isMsgChange != 0) {
			EngineUtil.getDialog(this, "提示", "资料已修改，是否保存?", "保存", "不保存",
					new EngineUtil.CollteDialogHelper() {
						@Override
						public void clickLook() {
							save();
						}

						@Override
						public void clickKnow() {
							// Choosing not to save clears the flag and goes home without
							// uploading.
							isMsgChange = 0;
							backToDefault();
						}
					}).show();
		} else {
			backToDefault();
		}
	}

	/**
	 * 保存修改过的资料, 成功后页面通知引擎回到首页
	 */
	private void save() {
		// Only values 1 and 2 upload. The flag is cleared as soon as the upload call returns,
		// whatever its result.
		if (isMsgChange == 1) {
			engine.upMsg01();
		} else if (isMsgChange == 2) {
			engine.upMsg02();
		}
		isMsgChange = 0;
	}

	private void backToDefault() {
		engine.turnDefaultFragment();
		tv_title.setText("个人中心");
	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		case 1001:// 退出登录
			((BaseApplication) getApplication()).exitLogin();
			SharedPrefManager.getInstance().saveUserName("");
			SharedPrefManager.getInstance().saveUserPwd("");
			SharedPrefManager.getInstance().saveUserToLocal(null);
			JPushManager.getInstance().setAlias(null);
			JPushManager.getInstance().stopJPush();
			finishActivity();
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
