/*
 * Registers an account, returns to a guest session, and follows the forget-password link from
 * LoginActivity to ForgetpwdActivity. There it types the phone, an SMS code and a new password,
 * and submits. The test passes when the same uid ends up logged in and the reset screen finishes.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.ForgetpwdActivity;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForgetpwdTest {

	@Test
	public void resetsThePasswordWithTheSmsCodeAndLogsInWithTheNewOne() {
		// Keeps the uid so the login that follows the reset can be checked against the same
		// account.
		int uid = Session.register("13900000011", "old123").getUid();
		Session.guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		login.findViewById(R.id.tv_forget_register).performClick();
		// Takes the intent that LoginActivity started toward ForgetpwdActivity, so the reset
		// screen is built exactly as the app opened it.
		Intent intent = Screen.next(login, ForgetpwdActivity.class);

		ActivityController<ForgetpwdActivity> c = Robolectric.buildActivity(ForgetpwdActivity.class, intent).setup();
		View screen = c.get().getWindow().getDecorView();
		Screen.type(screen, R.id.et_forget_phone, "13900000011");
		// The code is obtained through the screen's own send-code button for this phone and then
		// typed like user input.
		Screen.type(screen, R.id.et_forget_yzm, Session.smsCode(screen.findViewById(R.id.bt_forget_yzm), "13900000011"));
		Screen.type(screen, R.id.et_forget_pwd, "new456");
		screen.findViewById(R.id.bt_forget_commit).performClick();
		// Submitting is asynchronous, so the test polls until a user is set before checking the
		// uid.
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		assertEquals(uid, BaseApplication.getUser_2().getUid());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
