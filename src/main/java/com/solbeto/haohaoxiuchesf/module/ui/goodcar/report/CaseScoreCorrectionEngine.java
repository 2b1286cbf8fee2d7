/*
 * Uploads a star score or a correction text for the case cid, using the uid and openid of the user
 * from BaseApplication.getUser_2 and the device id. Score goes through api_170203 and correction
 * through api_170202, each with a NetHelper callback. The callback parses the reply with
 * EngineUtil.getJsonResult and shows the outcome with ToastUtil. Without a stored user, only a
 * "not logged in" toast appears.
 */
package com.solbeto.haohaoxiuchesf.module.ui.goodcar.report;

import android.content.Context;
import android.widget.Toast;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import org.json.JSONException;

public class CaseScoreCorrectionEngine {
	Context context;
	/**
	 * Set by the constructor and sent unchanged as the case identifier in both requests.
	 */
	String cid = "";

	public CaseScoreCorrectionEngine(Context context, String cid) {
		this.context = context;
		this.cid = cid;
	}

	/*********************************** 提交案例评分 ***************************************/

	public void upCaseScore(int score) {

		BaseApplication mContext = (BaseApplication) context.getApplicationContext();
		User user = BaseApplication.getUser_2();
		// With no logged-in user, the method returns after the toast and sends nothing.
		if (user == null) {
			Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
		} else {
			int uid = user.getUid();
			String device_no = AppUtil.getdeviceid(context);
			String openid = user.getOpenid();

			// Unlike the fault score call, no type argument is sent; uid and score are turned into
			// strings, e.g. 7 becomes "7".
			NetInterfaceEngine.getEngine().api_170203(uid + "", openid, cid, score + "", device_no, new NetHelper() {
				@Override
				public void onSuccess(String str) {
					handFaultPfResult(str);
				}

				@Override
				public void onFail(HttpException e, String err) {
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 案例评分提交成功后，处理返回的数据
	 * 
	 * @param str
	 */
	private void handFaultPfResult(String str) {
		try {
			NetResult jr = EngineUtil.getJsonResult(str);
			// On code 100, the exact verification-failure message opens the openid login dialog
			// and any other message is shown as sent by the server. Code 101 thanks the user.
			// Other codes are silent.
			switch (jr.getCode()) {
			case 100:
				String msg = jr.getMsg();
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(context);
				} else {
					ToastUtil.showToast(context, jr.getMsg());
				}
				break;
			case 101:
				ToastUtil.showToast(context, "提交成功,感谢您的评分");
				break;
			}
		} catch (JSONException e) {
			// Parse errors are only printed to the log, and no toast follows.
			e.printStackTrace();
		}
	}

	/*********************************** 提交案例纠错 ***************************************/

	public void upCaseCorrection(String content) {

		BaseApplication mContext = (BaseApplication) context.getApplicationContext();
		User user = BaseApplication.getUser_2();
		if (user == null) {
			Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
			return;
		}
		int uid = user.getUid();
		String device_no = AppUtil.getdeviceid(context);
		String openid = user.getOpenid();

		// The case correction call takes the text as given, without a type field.
		NetInterfaceEngine.getEngine().api_170202(uid + "", openid, cid, content, device_no, new NetHelper() {
			@Override
			public void onSuccess(String str) {
				handRecoverError(str);
			}

			@Override
			public void onFail(HttpException e, String err) {
				Toast.makeText(context, "网路连接失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 案例纠错提交成功后。处理返回的数据
	 * 
	 * @param str
	 */
	private void handRecoverError(String str) {
		try {
			NetResult jr = EngineUtil.getJsonResult(str);
			switch (jr.getCode()) {
			case 100:
				// A code 100 that is not the verification failure shows a fixed failure text
				// rather than the server message.
				if (jr.getMsg().equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(context);
				} else {
					ToastUtil.showToast(context, "提交失败");
				}
				break;
			case 101:
				ToastUtil.showToast(context, "提交成功,感谢您的纠错");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps ToastUtil.showToast with the engine's context for showing a message.
	 */
	public void toast(String showmsg) {
		ToastUtil.showToast(context, showmsg);
	}

}
