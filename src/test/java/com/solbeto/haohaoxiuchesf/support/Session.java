// Test support: logs a user in the way the app does it (LoginActivity → LoginEngine → api_110102), or out.
package com.solbeto.haohaoxiuchesf.support;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Session {

	private Session() {
	}

	/** Starts the backend, gives the device an id and leaves nobody logged in. */
	public static void guest() {
		Backend.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		BaseApplication.app.exitLogin();
	}

	/** Logs in through the login screen and returns the user the app then holds. */
	public static User login(String phone, String pwd) {
		guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.bt_login_login).performClick();
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		return BaseApplication.getUser_2();
	}
}
