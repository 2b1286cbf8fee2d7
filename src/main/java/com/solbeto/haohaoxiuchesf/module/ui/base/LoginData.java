/*
 * Logs in again with the phone and password saved in the "user" preferences, sending them with the
 * device id through api_110102. On a reply with code 101 it builds a User from the returned data
 * and stores it on the application object. Other outcomes leave the stored user unchanged.
 */
package com.solbeto.haohaoxiuchesf.module.ui.base;

import android.app.Activity;
import android.content.SharedPreferences;

import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;
import com.solbeto.haohaoxiuchesf.module.entry.NetResult;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginData {
	private void login(final Activity context) {
		SharedPreferences sp = context.getSharedPreferences("user", 0);

		String phone = sp.getString("phone", "");
		String pwd = sp.getString("pwd", "");
		// Missing keys fall back to "", so no request is made unless both values were saved.
		if ("".equals(phone) || "".equals(pwd)) {
			return;
		}
		// Concatenating "" makes a string; a null id becomes "null".
		String deviceid = AppUtil.getdeviceid(context)+"";
		NetInterfaceEngine.getEngine().api_110102(phone, pwd, deviceid, new NetHelper() {
			@Override
			public void onSuccess(String result) {
				try {
					NetResult jr = EngineUtil.getJsonResult(result);
					// Replies with any code other than 101 are ignored without notice.
					if (jr.getCode() == 101) {
						JSONArray array = new JSONArray(jr.getData());
						// Only the first element is read; an empty array throws JSONException.
						JSONObject obj = array.getJSONObject(0);
						User user = new User();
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
						((BaseApplication) context.getApplication()).setUser(user);
					}
				} catch (JSONException e) {
					// A missing field also ends here before setUser, so no partial user is stored.
					e.printStackTrace();
				}

			}

			// Network failures are ignored.
			@Override
			public void onFail(HttpException e, String message) {
			}
		});
	}
}
