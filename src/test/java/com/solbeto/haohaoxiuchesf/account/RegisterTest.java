/*
 * Covers RegisterActivity. In the first test the register link on LoginActivity opens it after
 * phone and password were typed on the login screen, only the SMS code is typed, and the new
 * logged-in user carries that phone. The second test opens it directly for a phone that already
 * has an account. A wrong code and then the right code are each refused there, and nobody ends up
 * logged in.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.RegisterActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registersWithTheSmsCodeAndIsLoggedIn() {
		Session.guest();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		// These fields must travel to the register screen, since the registration below never
		// types the phone or password again.
		Screen.type(login, R.id.et_login_phone, "13900000001");
		Screen.type(login, R.id.et_login_pwd, "abc123");
		login.findViewById(R.id.tv_login_register).performClick();
		Intent intent = Screen.next(login, RegisterActivity.class);

		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		View screen = c.get().getWindow().getDecorView();
		// The code is requested through the register screen's own button for the phone typed on
		// the login screen.
		Screen.type(screen, R.id.et_register_yzm, Session.smsCode(screen.findViewById(R.id.bt_register_yzm), "13900000001"));
		screen.findViewById(R.id.bt_register_register).performClick();
		// Registration answers asynchronously, so the test polls until a user is set.
		Backend.waitFor(() -> BaseApplication.getUser_2() != null);
		assertEquals("13900000001", BaseApplication.getUser_2().getPhone());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void refusesAWrongCodeAndARegisteredPhone() {
		Session.guest();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("showsearch", false)).setup();
		View screen = c.get().getWindow().getDecorView();
		Screen.type(screen, R.id.et_register_phone, "13800000002");
		Screen.type(screen, R.id.et_register_pwd, "abc123");
		// The real code is requested first and held, so a wrong one can be tried before it.
		String code = Session.smsCode(screen.findViewById(R.id.bt_register_yzm), "13800000002");
		// A code other than the one that was sent, used to get the wrong-code message.
		Screen.type(screen, R.id.et_register_yzm, "0000");
		screen.findViewById(R.id.bt_register_register).performClick();
		Screen.toast("验证码错误或获取失败，请重试");

		Screen.type(screen, R.id.et_register_yzm, code);
		screen.findViewById(R.id.bt_register_register).performClick();
		// With the correct code the refusal comes from the phone being taken, not from the code.
		Screen.toast("注册失败:该手机号已注册");
		assertNull(BaseApplication.getUser_2());
		c.destroy();
	}
}
