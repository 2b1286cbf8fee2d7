/*
 * Drives the forgotten-password flow. SMSSDK sends a text-message code, and checkphone submits the
 * code the user typed. Once the SDK confirms the code, the helper gets message 111, and changpwd
 * then sends the phone, the stored code and the new password to the server. The code saved during
 * the check is reused by changpwd, so the check must come before the change. A successful change
 * logs in with the new password and forwards the login messages to this engine's helper.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.MsgHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;

public class ForgetpwdEngine extends BaseEngine {
	private Context context;
	// 当前已注册的手机，寄存
	private String phone;
	private String pwd;
	private boolean isCommit = false;// 是否已经提交
	private String key, valcode = "123456";

	/**
	 * Must run first: it supplies the context that the SDK setup and the later Activity cast both
	 * depend on.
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
	 * A non-empty code is saved in valcode for the later password change and submitted for
	 * checking. When the SDK reports completion it calls back here with an empty code, which sends
	 * 111.
	 */
	public void checkphone(String phone, String key, String valcode) {
		this.phone = phone;
		this.key = key;
		if (!"".equals(valcode)) {
			this.valcode = valcode;
			yzYzm(valcode);
			return;
		}
		engineHelper.sendEmpteyMsg(111);
	}

	/**
	 * Every network failure reaches the helper as 2000.
	 */
	protected void handFaultListErr(HttpException arg0, String arg1) {
		Log.i("aaa", "失败原因？" + arg1);
		engineHelper.sendEmpteyMsg(2000);
	}

	private void handcheckResult(String result) {
		try {
			NetResult nr = EngineUtil.getJsoncheckResult(result);
			switch (nr.getCode()) {
				case 100:
					toast("验证失败:" + nr.getMsg());
					engineHelper.sendEmpteyMsg(100);
					break;
				// On code 101 the server's data replaces the saved code, so changpwd sends that
				// value instead of the typed one.
				case 101:
					toast("验证成功");
					valcode = nr.getData();
					engineHelper.sendEmpteyMsg(111);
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
		SMSSDK.initSDK(context, "YOUR_MOB_APP_KEY_FGPWD", "YOUR_MOB_APP_SECRET_FGPWD");
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				// The SDK callback is packed into a Message for the inherited handler, and handMsg
				// unpacks the same three fields.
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
		// A failed send or failed check reports 3, and a sent code reports 1.
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// 提交验证码成功,验证通过
				isCommit = true;
				this.checkphone(phone, key, "");
			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				// 获取验证码成功,已发送了短信
				engineHelper.sendEmpteyMsg(1);

			}
		} else {
			engineHelper.sendEmpteyMsg(3);
		}
	}

	/**
	 * The valcode parameter is not read. If checkphone never stored a code, the field's initial
	 * value is what gets sent.
	 */
	public void changpwd(String phone, String pwd, String key, String valcode) {
		this.phone = phone;
		this.pwd = pwd;
		this.showProgressDialog((Activity) context, "正在提交数据..", true);
		String ip = AppUtil.getdeviceid(context) + "";
		// 使用校验时保存的验证码，而不是传入的参数
		NetInterfaceEngine.getEngine().api_110105(phone, this.valcode, pwd, ip, new NetHelper() {

			@Override
			public void onSuccess(String arg0) {
				closeProgressDialog();
				handchangResult(arg0);
			}

			@Override
			public void onFail(HttpException arg0, String arg1) {
				ForgetpwdEngine.this.closeProgressDialog();
				handFaultListErr(arg0, arg1);
				LogUtils.sysout("联网出现错误！");
			}
		});
	}

	private void handchangResult(String result) {
		try {
			HelpDataResult jr = EngineUtil.getHelpDataResult(result);
			// Only 100 and 101 are acted on, and any other code ends with no toast and no message.
			switch (jr.getCode()) {
				case 100:
					toast("操作失败:" + jr.getMsg());
					break;
				case 101:
					toast("操作成功");
					LoginEngine loginEngine = new LoginEngine(context);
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
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
