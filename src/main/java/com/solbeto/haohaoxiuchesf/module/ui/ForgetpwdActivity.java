/*
 * Resets the password on the shared SMS form in two steps. commit first asks the engine to check
 * the phone and SMS code. The new password is submitted only when message 111 reports that the
 * check passed, and all other messages go to the base form.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.ForgetpwdEngine;

/**
 * Description:忘记密码界面。短信验证码通过后设置新密码, 成功后自动登录 <br>
 */
public class ForgetpwdActivity extends SmsCodeActivity {

	/** 引擎 **/
	private ForgetpwdEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_activity);
		initView(R.id.et_forget_phone, R.id.et_forget_yzm, R.id.et_forget_pwd, R.id.bt_forget_yzm,
				R.id.bt_forget_commit);
		engine = new ForgetpwdEngine();
		engine.setContext(this);
		setEngine(engine);
	}

	@Override
	protected void getYzm(String phone) {
		engine.getYzm(phone);
	}

	@Override
	protected void commit(String phone, String yzm, String pwd) {
		// The password is not sent here; it is read again from its field once the check succeeds.
		engine.checkphone(phone, "", yzm);
	}

	@Override
	protected String emptyTip() {
		// Replaces the base empty-field tip so that it also names the new password.
		return "手机号、验证码和新密码不能为空。";
	}

	@Override
	public void handMsg(Message msg) {
		// 验证通过, 提交新密码
		if (msg.what == 111) {
			// The three values are read and trimmed again from the fields at this point, so
			// whatever the fields hold when 111 arrives is what gets submitted.
			engine.changpwd(et_phone.getText().toString().trim(),
					et_pwd.getText().toString().trim(), "",
					et_yzm.getText().toString().trim());
		} else {
			// Every other code, including error codes, is handled by the base SMS form.
			super.handMsg(msg);
		}
	}
}
