// Test support: registers a user (RegisterActivity, the SMS code from the log) or logs one in (LoginActivity → LoginEngine → api_110102) the way the app does it, or starts as a guest.
package com.solbeto.haohaoxiuchesf.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.common.view.BaseProgressDialog;
import com.solbeto.haohaoxiuchesf.module.base.AppException;
import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.utils.SectionCacheUtils;
import com.solbeto.haohaoxiuchesf.module.ui.school.util.SchoolCacheUtil;
import com.solbeto.haohaoxiuchesf.module.util.EngineUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public final class Session {

	private Session() {
	}

	/** The application of the test that last called guest(). */
	private static Object testApp;

	/**
	 * Starts the backend, gives the device an id and leaves nobody logged in. Each test's app is a new process
	 * to the code: the app's static state (prefs singletons and caches, activity stack, dialog toggles, the SMS
	 * stand-in's listeners) starts anew, as the JVM keeps it from one test to the next, no reply to an earlier
	 * test's request is left to arrive in this one, and the backend holds its seed data alone.
	 */
	public static void guest() {
		Backend.start();
		if (testApp != RuntimeEnvironment.getApplication()) {
			// the first call of a test: replies to the last test's requests that are still on their way come now, and
			// what they showed is wiped (a new process would never see them)
			Backend.settle();
			// The reset comes after settle, so a late reply or request from the last test cannot
			// leave data in the freshly seeded backend.
			Backend.reset();
			ShadowDialog.reset();
			ShadowToast.reset();
			// Intents started in the last test are dropped, so Screen.next finds only this test's.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			testApp = RuntimeEnvironment.getApplication();
			// the crash handler this application installed falls back to what the JVM had, not to earlier tests' ones (by
			// class name: each sandbox loads its own AppException)
			Object handler = Thread.getDefaultUncaughtExceptionHandler(), before = handler;
			// This walks past every AppException by its mDefaultHandler field. With the JVM's
			// handler D, a first test's A1 pointing to D and this test's A2 pointing to A1, before
			// ends at D, and A2 then falls back to D.
			while (before != null && before.getClass().getName().equals(AppException.class.getName())) {
				before = ReflectionHelpers.getField(before, "mDefaultHandler");
			}
			ReflectionHelpers.setField(handler, "mDefaultHandler", before);
		}
		// The field is nulled so the next use builds the singleton anew for this test's
		// application instead of the last one's.
		ReflectionHelpers.setStaticField(SharedPrefManager.class, "instance", null);
		// caches that keep the prefs of the application they were first used in
		for (Class<?> cache : new Class<?>[] { SchoolCacheUtil.class, SectionCacheUtils.class,
				com.solbeto.haohaoxiuchesf.module.ui.manual.utlis.SectionCacheUtils.class }) {
			ReflectionHelpers.setStaticField(cache, "sp", null);
		}
		ReflectionHelpers.setStaticField(BaseProgressDialog.class, "instance", null);
		// A fresh stack, so no activity of an earlier test is on it.
		ReflectionHelpers.setStaticField(AppManager.class, "activityStack", new Stack<Activity>());
		ReflectionHelpers.setStaticField(EngineUtil.class, "openidDialog", null);
		// The loading flags and dialogs go back to their starting values, so none left by an
		// earlier test carries over.
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadding", false);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loaddingDialog", null);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadData", false);
		ReflectionHelpers.setStaticField(EngineUtil.class, "loadDataDialog", null);
		// Drops every SMS event handler registered so far, including any from an earlier test.
		SMSSDK.unregisterAllEventHandler();
		// Every test's device gets the same ANDROID_ID value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// This runs on every guest() call, not only the first of a test, so a login made earlier
		// in the same test is dropped too.
		BaseApplication.app.exitLogin();
	}

	/** Logs in through the login screen and returns the user the app then holds. */
	public static User login(String phone, String pwd) {
		// guest() runs first, so every login starts with nobody logged in and the static state
		// reset.
		guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.bt_login_login).performClick();
		// A refused login leaves the user null, so the wait fails after 10 s.
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		return BaseApplication.getUser_2();
	}

	/** Registers the phone through the register screen; the app then holds it as logged in. */
	public static User register(String phone, String pwd) {
		return register(phone, pwd, null);
	}

	/** Registers the phone with a friend's invitation code (null for none). */
	public static User register(String phone, String pwd, String invitation) {
		guest();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("showsearch", false)).setup();
		RegisterActivity screen = c.get();
		((EditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
		// The code returned is the newest one logged for this phone.
		String code = smsCode(screen.findViewById(R.id.bt_register_yzm), phone);
		((EditText) screen.findViewById(R.id.et_register_yzm)).setText(code);
		((EditText) screen.findViewById(R.id.et_register_pwd)).setText(pwd);
		if (invitation != null) {
			((EditText) screen.findViewById(R.id.et_register_exclusive)).setText(invitation);
		}
		screen.findViewById(R.id.bt_register_register).performClick();
		// The phone check makes sure the user held is the one just registered.
		Backend.waitFor(() -> BaseApplication.getUser_2() != null && phone.equals(BaseApplication.getUser_2().getPhone()));
		// The register screen is destroyed once the new user is held.
		c.destroy();
		return BaseApplication.getUser_2();
	}

	/**
	 * Presses a screen's SMS-code button for the phone, waits for the app's "sent" message and returns the code the
	 * SMS stand-in logged for it.
	 */
	public static String smsCode(View button, String phone) {
		// Counting first means a code logged earlier for this phone is not returned. With one
		// earlier code, before is 1, the wait needs 2, and index 1 is returned.
		final int before = codes(phone).size();
		button.performClick();
		Backend.waitFor(() -> codes(phone).size() > before);
		// The toast also confirms that the app handled the sent event, beyond the SMS log entry.
		Screen.toast("验证码已发送，请注意查收");
		List<String> codes = codes(phone);
		return codes.get(codes.size() - 1);
	}

	/** The codes the SMS stand-in logged for the phone, oldest first. */
	private static List<String> codes(String phone) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			// A matching message holds the phone between a space and ': ', and its code is
			// whatever follows the last space.
			if (item.msg.contains(" " + phone + ": ")) {
				out.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
			}
		}
		return out;
	}

	/** The device id the app sends with its requests. */
	public static String device() {
		return AppUtil.getdeviceid(RuntimeEnvironment.getApplication());
	}
}
