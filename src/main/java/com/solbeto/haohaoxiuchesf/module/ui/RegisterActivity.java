/*
 * Registration screen built on SmsCodeActivity. The base class binds the phone, code and password
 * fields and the two buttons, then calls getYzm and commit, which this class routes to
 * RegisterEngine. Phone and password may be prefilled from the starting Intent, the invitation
 * code is read only at commit, and logined can open TabActivityGroup before the base class
 * completes the login.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.RegisterEngine;

/**
 * Description:注册界面。短信验证码通过后注册, 注册成功后自动登录 <br>
 */
public class RegisterActivity extends SmsCodeActivity {

	/** 邀请码 **/
	private EditText et_exclusive;

	/** 引擎 **/
	private RegisterEngine engine;

	/** 是否显示搜索界面 **/
	private boolean isShowSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		// Defaults to true when the caller passes no showsearch extra, so the main screen opens
		// after registration unless the caller turns it off.
		isShowSearch = getIntent().getBooleanExtra("showsearch", true);
		initView(R.id.et_register_phone, R.id.et_register_yzm, R.id.et_register_pwd,
				R.id.bt_register_yzm, R.id.bt_register_register);
		et_exclusive = (EditText) findViewById(R.id.et_register_exclusive);
		// 登录页带过来的手机号和密码
		String phone = getIntent().getStringExtra("phone");
		// When an extra is absent, the field keeps its inflated content.
		if (phone != null) {
			et_phone.setText(phone);
		}
		String pwd = getIntent().getStringExtra("pwd");
		if (pwd != null) {
			et_pwd.setText(pwd);
		}
		engine = new RegisterEngine();
		engine.setContext(this);
		setEngine(engine);
	}

	@Override
	protected void getYzm(String phone) {
		engine.getYzm(phone);
	}

	@Override
	protected void commit(String phone, String yzm, String pwd) {
		// The third argument is always an empty string. The invitation code is trimmed and may be
		// empty.
		engine.register(phone, pwd, "", yzm, et_exclusive.getText().toString().trim());
	}

	/**
	 * 注册后登录成功: 需要时先打开主界面
	 */
	@Override
	protected void logined() {
		if (isShowSearch) {
			Intent intent = new Intent(this, TabActivityGroup.class);
			startActivity(intent);
		}
		super.logined();
	}
}
