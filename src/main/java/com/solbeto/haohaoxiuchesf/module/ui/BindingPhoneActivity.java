/*
 * Binds a phone number after a third-party login by reusing the SmsCodeActivity form, with the
 * phone, SMS code and password actions passed on to a BindingPhoneEngine.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.BindingPhoneEngine;

/**
 * Description:第三方登录后绑定手机号。短信验证码通过后绑定, 成功后用手机号和密码登录 <br>
 */
public class BindingPhoneActivity extends SmsCodeActivity {

	/** 引擎 **/
	private BindingPhoneEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_activity);
		// The five ids tell the shared form which fields hold phone, code and password and which
		// two buttons request a code and commit.
		initView(R.id.et_binding_phone, R.id.et_binding_yzm, R.id.et_binding_pwd, R.id.bt_binding_yzm,
				R.id.bt_binding_commit);
		engine = new BindingPhoneEngine();
		// The context is set before setEngine, so the base class receives an engine already tied
		// to this activity.
		engine.setContext(this);
		setEngine(engine);
	}

	@Override
	protected void getYzm(String phone) {
		engine.getYzm(phone);
	}

	@Override
	protected void commit(String phone, String yzm, String pwd) {
		// The engine takes the password before the code, and the third argument is always an empty
		// string.
		engine.BindingPhone(phone, pwd, "", yzm);
	}
}
