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
import com.solbeto.haohaoxiuchesf.module.engine.BindingPhoneEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.solbeto.haohaoxiuchesf.module.util.ValidCodeTimeTask;

/**
 * Description:第三方登录后绑定手机号。短信验证码通过后绑定, 成功后用手机号和密码登录 <br>
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

	/** 手机号、验证码、密码 **/
	private EditText et_phone, et_yzm, et_pwd;

	/** 获取验证码、绑定 **/
	private Button bt_yzm, bt_commit;

	/** 返回键 **/
	private RelativeLayout rl_show_back;

	/** 引擎 **/
	private BindingPhoneEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_activity);
		initView();
		init();
	}

	private void init() {
		engine = new BindingPhoneEngine();
		engine.setContext(this);
		setEngine(engine);
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_binding_phone);
		et_yzm = (EditText) findViewById(R.id.et_binding_yzm);
		et_pwd = (EditText) findViewById(R.id.et_binding_pwd);
		bt_yzm = (Button) findViewById(R.id.bt_binding_yzm);
		bt_commit = (Button) findViewById(R.id.bt_binding_commit);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		bt_yzm.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
	}

	/**
	 * 接收到消息 <br>
	 */
	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// 绑定后登录成功
		case 0:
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
		case R.id.bt_binding_yzm: // 获取验证码
			if ("".equals(phone)) {
				toast("请输入手机号");
			} else {
				engine.getYzm(phone);
				bt_yzm.setEnabled(false);
				ValidCodeTimeTask.getInstance().startTimer(bt_yzm);
			}
			break;
		case R.id.bt_binding_commit: // 绑定
			String yzm = et_yzm.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if ("".equals(phone) || "".equals(yzm) || "".equals(pwd)) {
				toast("手机号、验证码和密码不能为空。");
			} else {
				engine.BindingPhone(phone, pwd, "", yzm);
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
