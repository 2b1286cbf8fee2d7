/*
 * Login screen that supports phone-and-password login as well as third-party login to QQ, WeChat
 * and Sina Weibo through the Umeng social SDK. A password login checks the fields locally, calls
 * LoginEngine.login and saves the phone number in the "phonestr" preferences so it is filled in
 * next time. A third-party login records the platform in tag, registers that platform's SSO
 * handler, runs doOauthVerify, then loginInfo fetches the profile and an info* method pulls out
 * the fields for engine.longinByother. handMsg acts on result codes 0, 1000 and 2000, and
 * onActivityResult hands SSO results back to the Umeng handler.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.LoginEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.jpush.JPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

/**
 * Description:登录界面 <br>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** 手机号 **/
	private EditText et_phone;

	/** 密码 **/
	private EditText et_pwd;

	/** 登录 **/
	private Button bt_login;

	/** 注册、忘记密码 **/
	private TextView ll_register, Forgetpwd;

	/** 返回键 **/
	private RelativeLayout rl_show_back;

	/** 引擎 **/
	private LoginEngine engine;

	/** 是否显示搜索界面 **/
	private boolean isShowSearch;

	/** 第三方登录平台 **/
	private int tag = -1;

	/** 是否清楚user信息 **/
	private boolean clear;

	private boolean token = false;

	/** 友盟第三方服务组件 **/
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	/** sp存储用户名 **/
	private String phonedata;

	/** 腾讯 **/
	private UMQQSsoHandler qqSsoHandler;

	/** 微信 **/
	private UMWXHandler wxHandler;

	/**
	 * Profile fields from the last third-party login. Only WeChat and Sina set token_city; the QQ
	 * path passes an empty city.
	 */
	private String token_uid;
	private String token_nick;
	private String token_iocnurl;
	private String token_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Both extras default to true, so by default the user is logged out through exitLogin and
		// TabActivityGroup opens after a successful login.
		isShowSearch = getIntent().getBooleanExtra("showsearch", true);
		clear = getIntent().getBooleanExtra("clear", true);
		if (clear) {
			((BaseApplication) getApplication()).exitLogin();
		}
		// initView runs before init, so the views exist before the engine is created and
		// registered through setEngine.
		initView();
		init();
	}

	/**
	 * 初始化方法 <br>
	 */
	private void init() {
		engine = new LoginEngine(this);
		setEngine(engine);
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		bt_login = (Button) findViewById(R.id.bt_login_login);
		ll_register = (TextView) findViewById(R.id.tv_login_register);
		Forgetpwd = (TextView) findViewById(R.id.tv_forget_register);
		rl_show_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
		ImageView login_qq = (ImageView) findViewById(R.id.login_by_qq);
		ImageView login_weixin = (ImageView) findViewById(R.id.login_by_weixin);
		ImageView login_sina = (ImageView) findViewById(R.id.login_by_sina);
		login_qq.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_sina.setOnClickListener(this);
		rl_show_back.setOnClickListener(this);
		// Mode 0 is Context.MODE_PRIVATE. The phone number saved by the last password login is
		// filled in here.
		SharedPreferences getsp = getSharedPreferences("phonestr", 0);
		phonedata = getsp.getString("phonenub", null);
		if (phonedata != null) {
			et_phone.setText(phonedata);
		}
		Forgetpwd.setOnClickListener(this);
		ll_register.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	/**
	 * 接收到消息 <br>
	 */
	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// Success: optionally opens TabActivityGroup, resumes JPush with the stored user's phone
		// as alias, broadcasts "logined_refresh.ACTION", and returns result code 101 to the caller
		// before closing.
		case 0:
			if (isShowSearch) {
				Intent intent = new Intent(this, TabActivityGroup.class);
				startActivity(intent);
			}
			BaseApplication app = BaseApplication.app;

			User user = BaseApplication.getUser_2();
			if (user != null) {

				JPushManager.getInstance().resumeJPush();
				JPushManager.getInstance().setAlias(user.getPhone());
			}
			sendBroadcast(new Intent("logined_refresh.ACTION"));
			setResult(101);
			finishActivity();
			break;
		// Code 1000 sends the user to BindingPhoneActivity and closes this screen.
		case 1000:
			Intent intent = new Intent(this, BindingPhoneActivity.class);
			startActivity(intent);
			this.finishActivity();
			break;
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2000:
			toast("网络异常，请您检查您的网络是否通畅！");
			break;
		case R.id.rl_bt_main_back:
			this.finishActivity();
			break;
		case R.id.bt_login_login: // 登录
			String phone = et_phone.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty.
			if ("".equals(phone) || "".equals(pwd)) {
				Toast.makeText(LoginActivity.this, "手机号或密码不能为空。", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Passwords shorter than four characters are rejected without a network call; for
				// example, "abc" (three characters) only shows the toast.
				if (pwd.length() < 4) {
					toast("密码不正确！请查证后在登录");
				} else {
					// The phone number is saved as soon as the request is sent, whatever the
					// login's outcome.
					engine.login(phone, pwd);
					// 把用户名存储到sp
					SharedPreferences getsp = getSharedPreferences("phonestr", 0);
					SharedPreferences.Editor edit = getsp.edit();
					edit.putString("phonenub", phone);
					edit.commit();
				}
			}
			break;
		case R.id.tv_login_register: // 注册
			Intent intent = new Intent(this, RegisterActivity.class);
			// Hands the showsearch flag and the typed phone and password to the register screen,
			// then closes this one.
			intent.putExtra("showsearch", isShowSearch);
			intent.putExtra("phone", et_phone.getText().toString().trim());
			intent.putExtra("pwd", et_pwd.getText().toString().trim());
			startActivity(intent);
			this.finishActivity();
			break;
		case R.id.tv_forget_register:// 忘记密码
			Intent intent2 = new Intent(this, ForgetpwdActivity.class);
			startActivity(intent2);
			break;
		case R.id.login_by_qq:// 腾讯登陆
			// tag marks the platform (0 QQ, 1 WeChat, 2 Sina); loginInfo uses it to pick the
			// parser and it is passed on to longinByother.
			tag = 0;
			toast("QQ登录,启动中...");
			// The QQ and WeChat handlers are created and added to the SDK once, then reused on
			// later taps.
			if (qqSsoHandler == null) {
				addQQ();
			}
			loginReady(SHARE_MEDIA.QQ);
			break;
		case R.id.login_by_weixin:// 微信登录
			tag = 1;
			toast("微信登录,启动中...");
			if (wxHandler == null) {
				addWeiXin();
			}
			loginReady(SHARE_MEDIA.WEIXIN);

			break;
		case R.id.login_by_sina:
			tag = 2;
			toast("新浪登录,启动中...");
			// Sina gets a new SinaSsoHandler on every tap.
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			loginReady(SHARE_MEDIA.SINA);
		default:
			break;
		}
	}

	/**
	 * 此方法用户添加微信
	 */
	private void addWeiXin() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		wxHandler = new UMWXHandler(LoginActivity.this, appId, appSecret);
		wxHandler.addToSocialSDK();
	}

	/**
	 * 此方法用于添加QQ
	 */
	private void addQQ() {
		// 参数1为当前Activity,参数2为开发者在QQ互联申请的APP ID,参数3为开发者在QQ互联申请的APP kEY.
		qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 第三方登录
	 * 
	 */
	private void loginReady(final SHARE_MEDIA platform) {

		// Only onComplete does anything; if authorization errors or is cancelled, the screen stays
		// as it is and no message is shown.
		mController.doOauthVerify(LoginActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {

						// Authorization counts as successful only when the returned bundle has a
						// non-empty "uid".
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							Toast.makeText(LoginActivity.this, "授权成功.",
									Toast.LENGTH_SHORT).show();
							loginInfo(platform);
						} else {
							Toast.makeText(LoginActivity.this, "授权失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
				});
	}

	/**
	 * 登录
	 */
	private void loginInfo(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(LoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						Toast.makeText(LoginActivity.this, "获取平台数据开始...",
								Toast.LENGTH_SHORT).show();
						// The profile is used only when the status is 200 and the map is non-null;
						// any other result shows "数据出错...".
						if (status == 200 && info != null) {
							StringBuilder sb = new StringBuilder();
							Set<String> keys = info.keySet();
							for (String key : keys) {
								sb.append(key + "=" + info.get(key).toString()
										+ "\r\n");
							}
							// A tag value other than 0, 1 or 2 leaves the fetched profile unused.
							switch (tag) {
							case 0:
								infoQQ(info);
								break;
							case 1:
								infoWeiXin(info);
								break;
							case 2:
								infoSina(info);
								break;
							}

						} else {
							Toast.makeText(LoginActivity.this, "数据出错...",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * QQ用户
	 * 
	 * @param info
	 */
	private void infoQQ(Map<String, Object> info) {
		// QQ profiles use the uid, screen_name and profile_image_url keys, and an empty string is
		// passed for the city.
		token_uid = info.get("uid").toString();
		token_nick = info.get("screen_name").toString();
		token_iocnurl = info.get("profile_image_url").toString();
		StringBuilder builder = new StringBuilder();
		builder.append(token_uid + "...");
		builder.append(token_nick + "...");
		builder.append(token_iocnurl + "...");

		engine.longinByother(tag, token_uid, token_nick, token_iocnurl, "");
	}

	/**
	 * 微信用户
	 * 
	 * @param info
	 */
	private void infoWeiXin(Map<String, Object> info) {
		// WeChat uses unionid as the account id and supplies the city under "city".
		token_uid = info.get("unionid").toString();
		token_nick = info.get("nickname").toString();
		token_iocnurl = info.get("headimgurl").toString();
		token_city = info.get("city").toString();
		StringBuilder builder = new StringBuilder();
		builder.append(token_uid + "...");
		builder.append(token_nick + "...");
		builder.append(token_iocnurl + "...");
		builder.append(token_city + "...");
		engine.longinByother(tag, token_uid, token_nick, token_iocnurl,
				token_city);
	}

	/**
	 * 新浪微博用户
	 * 
	 * @param info
	 */
	private void infoSina(Map<String, Object> info) {
		// Sina uses uid as the id and its "location" field as the city.
		token_uid = info.get("uid").toString();
		token_nick = info.get("screen_name").toString();
		token_iocnurl = info.get("profile_image_url").toString();
		token_city = info.get("location").toString();
		StringBuilder builder = new StringBuilder();
		builder.append(token_uid + "...");
		builder.append(token_nick + "...");
		builder.append(token_iocnurl + "...");
		builder.append(token_city + "...");
		engine.longinByother(tag, token_uid, token_nick, token_iocnurl,
				token_city);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart/onPageEnd here and in onPause mark this screen's visible period for
		// analytics, and onResume/onPause track session time.
		MobclickAgent.onPageStart("Login");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Login");
		MobclickAgent.onPause(this);
	}

	/**
	 * 根据requestCode获取对应的SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Handing the result to the handler registered for this requestCode is what completes the
		// SSO flow, so that the UMAuthListener in loginReady receives its callback.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
