/*
 * Holds the shared flow of the SMS code screens. A subclass calls initView with its own view ids,
 * then supplies getYzm to request a code and commit to submit phone, code and password. Clicks
 * check for empty fields before calling these hooks, and the code button is disabled and handed to
 * ValidCodeTimeTask for its countdown. Engine replies arrive in handMsg, where message 0 runs
 * logined. onDestroy stops the shared timer and drops all SMSSDK event handlers.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.util.ValidCodeTimeTask;

/**
 * Description:短信验证码界面的共同部分(注册、忘记密码、绑定手机): 手机号、验证码、密码, 获取验证码(倒计时)、
 * 提交和返回键; 引擎的消息 0 = 已登录, 1 = 验证码已发送, 3 = 验证码错误或获取失败, 2000 = 网络异常 <br>
 */
public abstract class SmsCodeActivity extends BaseActivity implements View.OnClickListener {

	/** 手机号、验证码、密码 **/
	protected EditText et_phone, et_yzm, et_pwd;

	/** 获取验证码、提交 **/
	private Button bt_yzm, bt_commit;

	/** 返回键 **/
	private RelativeLayout rl_show_back;

	/**
	 * 按本界面的 id 找到输入框和按键, 并监听按键
	 */
	protected void initView(int phoneId, int yzmId, int pwdId, int yzmButtonId, int commitButtonId) {
		et_phone = (EditText) findViewById(phoneId);
		et_yzm = (EditText) findViewById(yzmId);
		et_pwd = (EditText) findViewById(pwdId);
		bt_yzm = (Button) findViewById(yzmButtonId);
		bt_commit = (Button) findViewById(commitButtonId);
		// The back control is always looked up by the shared id, never by an id passed in.
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		bt_yzm.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
	}

	/** 向引擎要验证码 **/
	protected abstract void getYzm(String phone);

	/** 三项都已填写, 交给引擎 **/
	protected abstract void commit(String phone, String yzm, String pwd);

	/** 有一项为空时的提示 **/
	protected String emptyTip() {
		// Subclasses whose screens have different fields can override this text.
		return "手机号、验证码和密码不能为空。";
	}

	/**
	 * 接收到消息 <br>
	 */
	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// 提交后登录成功
		case 0:
			logined();
			break;
		// 验证码已发送
		case 1:
			toast("验证码已发送，请注意查收");
			break;
		// 获取或验证验证码失败
		case 3:
			toast("验证码错误或获取失败，请重试");
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		}
	}

	/**
	 * 已登录: 推送以手机号为别名, 通知各界面刷新, 返回 101
	 */
	protected void logined() {
		// The push alias is set only when the application already holds a user; the broadcast, the
		// result and finishing happen either way.
		User user = BaseApplication.getUser_2();
		if (user != null) {
			JPushManager.getInstance().resumeJPush();
			JPushManager.getInstance().setAlias(user.getPhone());
		}
		sendBroadcast(new Intent("logined_refresh.ACTION"));
		setResult(101);
		finishActivity();
	}

	@Override
	public void onClick(View v) {
		// The phone number is trimmed, so input made only of spaces counts as empty; it is read on
		// every click, including back.
		String phone = et_phone.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.rl_bt_main_back) {
			finishActivity();
		} else if (id == bt_yzm.getId()) { // 获取验证码
			if ("".equals(phone)) {
				toast("请输入手机号");
			} else {
				getYzm(phone);
				// The button is disabled before the timer starts; turning it back on is left to
				// ValidCodeTimeTask.
				bt_yzm.setEnabled(false);
				ValidCodeTimeTask.getInstance().startTimer(bt_yzm);
			}
		} else if (id == bt_commit.getId()) { // 提交
			String yzm = et_yzm.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			// All three fields are required. For example, a filled phone and code with a blank
			// password shows emptyTip and commit is not called.
			if ("".equals(phone) || "".equals(yzm) || "".equals(pwd)) {
				toast(emptyTip());
			} else {
				commit(phone, yzm, pwd);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is a shared instance, so it is stopped here when this screen goes away.
		ValidCodeTimeTask.getInstance().stop();
		SMSSDK.unregisterAllEventHandler();
	}
}
