/*
 * Logs a user in, either by phone and password or by a third-party account, and then stores the
 * returned profile. Each entry builds a fresh User, shows a progress dialog on the context and
 * calls a network API. The reply is parsed into the User, which is set on the BaseApplication,
 * written to the "user" preferences by saveMsg and to SharedPrefManager, and signalled through
 * engineHelper. The pwd field carries the hashed password from login into saveMsg.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.EncryptUtil;
import com.solbeto.haohaoxiuchesf.common.util.LogUtils;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录逻辑引擎
 */
public class LoginEngine extends BaseEngine {

	private Context context;

	public LoginEngine(Context context) {
		super();
		this.context = context;
	}
	
	private User user;
	
	/**
	 * Result of EncryptUtil.getMD5 on the last password given to login; longinByother never sets
	 * it, so there it stays null unless login ran earlier on this instance.
	 */
	private String pwd;

	public void login(String phone, String pwd) {
		user = new User();
		// Only the hashed form is sent to the server and later stored; the plain password is not
		// kept in a field.
		this.pwd = EncryptUtil.getMD5(pwd);
		user.setPhone(phone);
		// The cast requires context to be an Activity; both callbacks close the dialog before
		// handling the result.
		showProgressDialog((Activity) context, "正在提交数据..", true);
		String deviceid = AppUtil.getdeviceid(context);
		NetInterfaceEngine.getEngine().api_110102(phone, this.pwd, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				handLogin(result);
			}
			
			@Override
			public void onFail(HttpException e, String err) {
				closeProgressDialog();
				LogUtils.sysout("联网登录出现网络异常错误！");
				engineHelper.sendEmpteyMsg(2000);
			}
		});
	}

	private void handLogin(String result) {
		try {
			NetResult jr = EngineUtil.getJsonResult(result);
			// Code 100 only shows the server message, and other codes do nothing; a JSONException
			// is only printed, so engineHelper gets no message in any of these cases.
			switch (jr.getCode()) {
			case 100:
				toast(jr.getMsg());
				break;
			case 101:
				// data is JSON array text whose first object holds the profile.
				JSONObject obj = new JSONArray(jr.getData()).getJSONObject(0);
				// A missing or mistyped field throws and skips the rest of this block, leaving
				// those User fields unset; the second block still runs, and the login still counts
				// as successful.
				try {
					user.setUid(obj.getInt("uid"));
					user.setOpenid(obj.getString("openid"));
					user.setImage(obj.getString("image"));
					user.setNick(obj.getString("nick"));
					user.setGrade(obj.getString("grade"));
					user.setScore(obj.getString("score"));
					user.setCity(obj.getString("city"));
					user.setHometown(obj.getString("hometown"));
					user.setCars(obj.getString("cars"));
					user.setJob(obj.getString("job"));
					user.setLevel(obj.getString("level"));
					user.setExperience(obj.getString("experience"));
					user.setPercent(obj.getString("percent"));
					user.setNeedscore(obj.getString("needscore"));
				} catch (Exception e) {
				}
				try {
					user.setOfficial(obj.getString("official"));
					user.setIdentified(obj.getString("identified"));
					user.setRank(obj.getString("rank"));
					user.setRankname(obj.getString("rankname"));
					user.setSigned(obj.getString("signin"));
					user.setHavqiuzhi(obj.getString("qiuzhi"));
					user.setHavzhaopin(obj.getString("zhaopin"));
				} catch (Exception e) {
				}
				((BaseApplication) context.getApplicationContext()).setUser(user);
				toast("登录成功");
				// Persists the phone from login, the hashed pwd, the uid and the openid before
				// message 0 is sent.
				saveMsg(user.getPhone(),pwd,user.getUid(),user.getOpenid());
				SharedPrefManager.getInstance().saveUserToLocal(user);
				engineHelper.sendEmpteyMsg(0);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveMsg(String phone,String pwd,int uid,String openid) {
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("phone", phone);
		edit.putString("pwd", pwd);
		edit.putInt("uid", uid);
		edit.putString("openid", openid);
		// commit writes synchronously, so it returns only after the preferences are saved.
		edit.commit();
	}

	@Override
	public void handMsg(Message msg) {
		LogUtils.sysout("demng");
		
	}

	public void longinByother(int tag, String token_uid, String token_nick,
			String token_iocnurl, String token_city) {
		user = new User();
		showProgressDialog((Activity) context, "正在加载..", true);
		// Appending "" turns a null device id into the text "null" rather than passing null.
		String deviceid = AppUtil.getdeviceid(context)+"";
		// tag is sent as text; the token values are passed on unchanged.
		NetInterfaceEngine.getEngine().api_110106(tag+"", token_uid, token_nick, token_iocnurl, token_city, deviceid, new NetHelper() {
			
			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				handLoginByother(result);
			}
				
				@Override
				public void onFail(HttpException e, String err) {
					LogUtils.sysout("联网登录出现网络异常错误！");
					closeProgressDialog();
					engineHelper.sendEmpteyMsg(2000);
				}
			});
		
	}

	protected void handLoginByother(String result) {
		try {
			// Reads code, msg and data straight from the raw reply instead of going through
			// EngineUtil.
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			switch (code) {
			case 100:
				toast(object.getString("msg"));
				break;
			case 101:
				JSONObject obj = new JSONArray(object.getString("data"))
						.getJSONObject(0);
				String phone=null;
				// phone is read last, so any earlier missing field leaves it null, and the flow
				// then ends in message 1000.
				try {
					user.setUid(obj.getInt("uid"));
					user.setOpenid(obj.getString("openid"));
					user.setImage(obj.getString("image"));
					user.setNick(obj.getString("nick"));
					user.setGrade(obj.getString("grade"));
					user.setScore(obj.getString("score"));
					user.setCity(obj.getString("city"));
					user.setCars(obj.getString("cars"));
					user.setJob(obj.getString("job"));
					user.setLevel(obj.getString("level"));
					user.setExperience(obj.getString("experience"));
					user.setPercent(obj.getString("percent"));
					user.setNeedscore(obj.getString("needscore"));
					phone = obj.getString("phone");
					user.setPhone(phone);
				} catch (Exception e) {
					
				}
				((BaseApplication) context.getApplicationContext()).setUser(user);
				toast("登录成功");
				// Only an account with a phone is saved and reported as 0. A null or empty phone,
				// e.g. "", sends 1000 and writes nothing to preferences, though the User has
				// already been set on the application.
				if(phone!=null&&!phone.equals("")){
					saveMsg(phone,pwd,user.getUid(),user.getOpenid());
					SharedPrefManager.getInstance().saveUserToLocal(user);
					engineHelper.sendEmpteyMsg(0);
				}else {
					engineHelper.sendEmpteyMsg(1000);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
