/*
 * Registers an account by phone, gated by an SMS verification code. setContext must run first: it
 * stores the context and initialises SMSSDK, whose events are packed into messages for the
 * inherited handler and read back in handMsg. Calling register with a code only submits that code.
 * A successful verification calls register again with an empty code, and that call posts the
 * registration. On success it logs in through a LoginEngine whose messages are passed on to this
 * engine's engineHelper.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.MsgHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.HelpDataResult;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;

/**
 * 处理注册相关逻辑引擎
 */
public class RegisterEngine extends BaseEngine{
	

	private Context context;
	
	public void setContext(Context context) {
		this.context = context;
		initSmsSdk();
	}
	
	/**手机号和密码以及权限*/
	private String phone,pwd,key,exclusive;
	/**标识是否提交*/
	private boolean isCommit=false;
	
	private boolean checkNumber(String number) {
		return true;
	}
	private boolean checkPwd(String pwd) {
		return true;
	}
	
	public void register(String number,String pwd,String key,String yzm,String exclusive){
		this.phone=number;
		this.pwd=pwd;
		this.key=key;
		this.exclusive=exclusive;
		// A non-empty code only starts verification; the fields saved above are reused when
		// handMsg re-enters register with an empty code.
		if (!"".equals(yzm)) {
			yzYzm(yzm);
			return;
		}
		String deviceid = AppUtil.getdeviceid(context)+"";
		showProgressDialog((Activity) context, "正在注册..", true);
		// pwd goes out as given; it is hashed only by the login that follows success.
		NetInterfaceEngine.getEngine().api_110103(number, pwd, exclusive, deviceid, "0", new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				handRegisterResult(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				// A network failure only logs; engineHelper gets no message.
				LogUtils.sysout("注册联网出现错误！");
			}
		});
	}
	
private void handRegisterResult(String result) {
		try {
			HelpDataResult jr=EngineUtil.getHelpDataResult(result);
			switch (jr.getCode()) {
			case 100:
				toast("注册失败:"+jr.getMsg());
				break;
			case 101:
				toast("注册成功");
				LoginEngine engine=new LoginEngine(context);
				// Forwards the login engine's messages, so the caller of register receives its 0
				// or 2000 results.
				engine.setEngineHelper(new MsgHelper() {
					
					@Override
					public void sendMsg(Message msg) {
						engineHelper.sendMsg(msg);
					}
					
					@Override
					public void sendEmpteyMsg(int what) {
						engineHelper.sendEmpteyMsg(what);
					}
				});
				engine.login(phone,pwd);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**注册SmsSdk的初始化*/
	private void initSmsSdk() {
		SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// event, result and data travel in arg1, arg2 and obj, the same layout handMsg
				// unpacks.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
		}
	/**
	 * 获取验证码
	 * @param phone
	 */
	public void getYzm(String phone){
		// Stored so yzYzm later submits the code for the same number; the zone "86" is sent along
		// with it.
		this.phone=phone;
		SMSSDK.getVerificationCode("86", phone);
	}
	
	private void yzYzm(String yzm){
		SMSSDK.submitVerificationCode("86", phone, yzm);
	}
	@Override
	public void handMsg(Message msg) {
		int event = msg.arg1;
		int result = msg.arg2;
		Object obj = msg.obj;
		if (result == -1) {// 回调成功
			if (event == 3) {// 提交验证码成功
				isCommit=true;
				//注册
				register(phone, pwd, key, "", exclusive);
			} else if (event == 2) {// 获取验证码成功
				engineHelper.sendEmpteyMsg(1);
			}
		} else {// 回调失败
			// Any non-success result, whether for requesting or for submitting a code, sends
			// message 3.
			engineHelper.sendEmpteyMsg(3);
		}
	}
}
