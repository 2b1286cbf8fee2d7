/*
 * Binds a phone number and password to the current user in two stages: SMSSDK first sends and then
 * checks a text-message code, and only after the check succeeds does the bind request go to the
 * server. The phone, password and key stay in fields between calls, because the SDK answers later
 * through handMsg, which calls BindingPhone again with an empty code to reach the network step. A
 * successful bind then logs in with the stored phone and password.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.MsgHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;

public class BindingPhoneEngine extends BaseEngine {
	private Context context;
	// 当前已注册的手机，寄存
	private String phone;
	private String pwd;
	private boolean isCommit = false;// 是否已经提交
	private String key;

	/**
	 * Call this before getYzm or BindingPhone, since the SDK is initialised with this context; the
	 * bind step later casts it to Activity for the progress dialog.
	 */
	public void setContext(Context activity) {
		this.context = activity;
		initSmsSdk();
	}

	// 校验手机号格式，目前一律通过
	private boolean checkNumber(String push) {
		return true;
	}

	// 校验密码格式，目前一律通过
	private boolean checkPwd(String pwd) {
		return true;
	}

	/**
	 * A non-empty valcode is only submitted for checking before returning, while an empty string
	 * goes straight to the bind request. A null valcode also takes the checking branch, because
	 * "".equals(null) is false.
	 */
	public void BindingPhone(String phone, String pwd, String key, String valcode) {
		this.phone = phone;
		this.pwd = pwd;
		this.key = key;
		if (!"".equals(valcode)) {
			yzYzm(valcode);
			return;
		}
		BaseApplication app = (BaseApplication) context.getApplicationContext();
		User u = BaseApplication.getUser_2();
		// With no logged-in user the request is still sent, with uid 0 and openid "0".
		int uid = u == null ? 0 : u.getUid();
		String ip = AppUtil.getdeviceid(context) + "";
		String openid = (u == null ? "0" : u.getOpenid()) + "";
		BaseProgressDialog.getInstance().show((Activity) context, "请稍后...", true);
		NetInterfaceEngine.getEngine().api_110107(uid + "", openid, phone, pwd, ip, new NetHelper() {

			@Override
			public void onSuccess(String arg0) {
				BaseProgressDialog.getInstance().dismiss();
				handRegisterResult(arg0);
			}

			@Override
			public void onFail(HttpException arg0, String arg1) {
				BaseProgressDialog.getInstance().dismiss();
				LogUtils.sysout("绑定联网出现错误！");
			}
		});
	}

	private void handRegisterResult(String result) {
		try {
			HelpDataResult jr = EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
				case 101:
					toast("绑定成功");
					LoginEngine loginEngine = new LoginEngine(context);
					// Every message the login engine produces is passed through to this engine's
					// own helper.
					loginEngine.setEngineHelper(new MsgHelper() {
						@Override
						public void sendMsg(Message msg) {
							engineHelper.sendMsg(msg);
						}

						@Override
						public void sendEmpteyMsg(int what) {
							engineHelper.sendEmpteyMsg(what);
						}
					});
					loginEngine.login(phone, pwd);
					break;

				case 100:
					String string = "";
					// If building the server message throws, a generic network hint is shown
					// instead.
					try {
						string += "绑定失败：" + jr.getMsg();
					} catch (Exception e2) {
						string = "绑定失败!请您检测网络是否稳定。";
					}
					toast(string);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 短信验证码的 发送及验证
	 */
	// 初始化接口
	private void initSmsSdk() {
		SMSSDK.initSDK(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// The SDK callback is packed into a Message and handed to the inherited handler;
				// handMsg reads back arg1 as the event and arg2 as the result.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);
	}

	// 获得验证码
	public void getYzm(String phone) {
		this.phone = phone;
		SMSSDK.getVerificationCode("86", phone);
	}

	// 验证验证码
	private void yzYzm(String valCode) {
		SMSSDK.submitVerificationCode("86", phone, valCode);
	}

	@Override
	public void handMsg(Message msg) {

		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		// A failed send or failed check reports 3 to the helper, and a completed send reports 1. A
		// completed check goes on to the bind step using the fields saved earlier.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// 提交验证码成功,验证通过
				isCommit = true;
				this.BindingPhone(phone, pwd, key, "");
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// 获取验证码成功,已发送了短信
				engineHelper.sendEmpteyMsg(1);

			}
		} else {
			engineHelper.sendEmpteyMsg(3);
		}

	}
}
