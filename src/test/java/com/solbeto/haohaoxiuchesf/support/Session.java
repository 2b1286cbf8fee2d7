// Test support: logs a user in the way the app does it (LoginActivity → LoginEngine → api_110102), or out.
package com.solbeto.haohaoxiuchesf.support;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;

import java.util.Stack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class Session {

	private Session() {
	}

	/**
	 * Starts the backend, gives the device an id and leaves nobody logged in. Each test's app is a new process
	 * to the code: the app's static state (prefs singleton, activity stack, dialog toggles) starts anew, as the
	 * JVM keeps it from one test to the next.
	 */
	public static void guest() {
		Backend.start();
		ReflectionHelpers.setStaticField(SharedPrefManager.class, "instance", null);
		ReflectionHelpers.setStaticField(BaseProgressDialog.class, "instance", null);
		ReflectionHelpers.setStaticField(AppManager.class, "activityStack", new Stack<Activity>());
		ReflectionHelpers.setStaticField(EngineUtil.class, "openidDialog", null);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadding", false);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loaddingDialog", null);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadData", false);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadDataDialog", null);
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
