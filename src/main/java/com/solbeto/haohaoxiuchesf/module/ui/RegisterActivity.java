package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.RegisterEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.util.ValidCodeTimeTask;

/**
 * Description:注册界面。短信验证码通过后注册, 注册成功后自动登录 <br>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/** 手机号、验证码、密码、邀请码 **/
	private EditText et_phone, et_yzm, et_pwd, et_exclusive;

	/** 获取验证码、注册 **/
	private Button bt_yzm, bt_register;

	/** 返回键 **/
	private RelativeLayout rl_show_back;

	/** 引擎 **/
	private RegisterEngine engine;

	/** 是否显示搜索界面 **/
	private boolean isShowSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		isShowSearch = getIntent().getBooleanExtra("showsearch", true);
		initView();
		init();
	}

	private void init() {
		engine = new RegisterEngine();
		engine.setContext(this);
		setEngine(engine);
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_register_phone);
		et_yzm = (EditText) findViewById(R.id.et_register_yzm);
		et_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_exclusive = (EditText) findViewById(R.id.et_register_exclusive);
		bt_yzm = (Button) findViewById(R.id.bt_register_yzm);
		bt_register = (Button) findViewById(R.id.bt_register_register);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		// 登录页带过来的手机号和密码
		String phone = getIntent().getStringExtra("phone");
		if (phone != null) {
			et_phone.setText(phone);
		}
		String pwd = getIntent().getStringExtra("pwd");
		if (pwd != null) {
			et_pwd.setText(pwd);
		}
		bt_yzm.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
	}

	/**
	 * 接收到消息 <br>
	 */
	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// 注册后登录成功
		case 0:
			if (isShowSearch) {
				Intent intent = new Intent(this, TabActivityGroup.class);
				startActivity(intent);
			}
			User user = BaseApplication.getUser_2();
			if (user != null) {
				JPushManager.getInstance().resumeJPush();
				JPushManager.getInstance().setAlias(user.getPhone());
			}
			sendBroadcast(new Intent("logined_refresh.ACTION"));
			setResult(101);
			finishActivity();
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

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.rl_bt_main_back:
			finishActivity();
			break;
		case R.id.bt_register_yzm: // 获取验证码
			if ("".equals(phone)) {
				toast("请输入手机号");
			} else {
				engine.getYzm(phone);
				bt_yzm.setEnabled(false);
				ValidCodeTimeTask.getInstance().startTimer(bt_yzm);
			}
			break;
		case R.id.bt_register_register: // 注册
			String yzm = et_yzm.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			String exclusive = et_exclusive.getText().toString().trim();
			if ("".equals(phone) || "".equals(yzm) || "".equals(pwd)) {
				toast("手机号、验证码和密码不能为空。");
			} else {
				engine.register(phone, pwd, "", yzm, exclusive);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ValidCodeTimeTask.getInstance().stop();
		SMSSDK.unregisterAllEventHandler();
	}
}
