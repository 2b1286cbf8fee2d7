/*
 * Sends a fault score or a correction text to the server for the record fid, on behalf of the user
 * held by BaseApplication.getUser_2. Each upload method reads that user's uid and openid plus the
 * device id, then calls its NetInterfaceEngine method with a NetHelper callback. The callback
 * parses the reply with EngineUtil.getJsonResult and reports the result by toast. If no user is
 * stored, a "not logged in" toast is shown and no request is sent.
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

public class BreakdownCorrectionScoreEngine {
	Context context;
	String fid = "";

	public BreakdownCorrectionScoreEngine(Context context, String fid) {
		this.context = context;
		this.fid = fid;
	}

	/*********************************** 提交故障评分 ***************************************/

	public void upBreakdownScore(int score, String type) {

		BaseApplication mContext = (BaseApplication) context.getApplicationContext();
		// A null user stops the upload at the toast; the score is not kept for a later retry.
		User user = BaseApplication.getUser_2();
		if (user == null) {
			Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
		} else {
			int uid = user.getUid();
			String device_no = AppUtil.getdeviceid(context);
			String openid = user.getOpenid();

			// Numbers travel as strings; for example, uid 42 and score 5 become "42" and "5".
			NetInterfaceEngine.getEngine().api_150105(uid + "", openid, fid, type, score + "", device_no, new NetHelper() {
				@Override
				public void onSuccess(String str) {
					handFaultPfResult(str);
				}

				@Override
				public void onFail(HttpException e, String err) {
					// The exception and error text are ignored; the user only sees a generic
					// network failure toast.
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 故障评分提交成功后，处理返回的数据
	 * 
	 * @param str
	 */
	private void handFaultPfResult(String str) {
		try {
			NetResult jr = EngineUtil.getJsonResult(str);
			// Code 100 with the exact verification-failure message opens the openid login dialog,
			// and any other code 100 message is toasted as sent. Code 101 shows a thank-you toast.
			// Any other code shows nothing.
			switch (jr.getCode()) {
			case 100:
				String msg = jr.getMsg();
				if ("验证失败！".equals(msg)) {
					EngineUtil.ShowOpenidLoginDialog(context);
				} else {
					toast(jr.getMsg());
				}
				break;
			case 101:
				toast("提交成功,感谢您的评分");
				break;
			}
		} catch (JSONException e) {
			// A reply that fails to parse is only logged, so the user gets no feedback in that
			// case.
			e.printStackTrace();
		}
	}

	/*********************************** 提交故障纠错 ***************************************/

	public void upBreakdownCorrection(String content) {

		BaseApplication mContext = (BaseApplication) context.getApplicationContext();
		User user = BaseApplication.getUser_2();
		if (user == null) {
			Toast.makeText(context, "您还没登录", Toast.LENGTH_SHORT).show();
			return;
		}
		int uid = user.getUid();
		String device_no = AppUtil.getdeviceid(context);
		String openid = user.getOpenid();
		// The correction request always sends the fixed type "1", whatever type the dialog was
		// given.
		String type = "1";

		NetInterfaceEngine.getEngine().api_150106(uid + "", openid, fid, type, content, device_no, new NetHelper() {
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
	 * 故障纠错提交成功后。处理返回的数据
	 * 
	 * @param str
	 */
	private void handRecoverError(String str) {
		try {
			NetResult jr = EngineUtil.getJsonResult(str);
			switch (jr.getCode()) {
			case 100:
				// Unlike the score handler, a code 100 that is not the verification failure shows
				// a fixed failure text instead of the server's message.
				if (jr.getMsg().equals("验证失败！")) {
					EngineUtil.ShowOpenidLoginDialog(context);
				} else {
					toast("提交失败");
				}
				break;
			case 101:
				toast("提交成功,感谢您的纠错");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given text through ToastUtil using the engine's context.
	 */
	public void toast(String showmsg) {
		ToastUtil.showToast(context, showmsg);
	}

}
