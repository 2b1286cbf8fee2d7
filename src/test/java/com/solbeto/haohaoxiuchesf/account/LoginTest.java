/*
 * Robolectric tests of logging in through the app's own screens. The support helpers set the
 * account state (Session), type and click (Screen) and wait on the backend's replies (Backend).
 * The first test follows a guest from the Me tab's login prompt into LoginActivity, then checks
 * the current user, the saved phone, the logged parameters and the refreshed nickname. The second
 * checks that empty fields, a short password and a wrong password each leave the screen open with
 * no user.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logsInFromTheMeTabsLoginDialog() {
		Session.guest();
		// The "index" extra 4 opens the tab group on the Me tab, whose login prompt is clicked
		// next.
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class,
				new Intent().putExtra("index", 4)).setup().get();
		Screen.click("马上登录");
		// The intent the prompt started is taken from the tab group and reused, so LoginActivity
		// gets the extras the app itself would pass.
		Intent intent = Screen.next(tabs, LoginActivity.class);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		Screen.type(login, R.id.et_login_phone, "13800000001");
		Screen.type(login, R.id.et_login_pwd, "123456");
		login.findViewById(R.id.bt_login_login).performClick();
		// The activity finishes only after the login reply is handled, so waiting on isFinishing
		// orders the checks below after that reply.
		Backend.waitFor(login::isFinishing);
		assertEquals(1, BaseApplication.getUser_2().getUid());
		assertEquals("13800000001", login.getSharedPreferences("user", 0).getString("phone", ""));
		// the request carries the phone number encrypted only
		assertTrue(ShadowLog.getLogsForTag("params").stream().noneMatch(l -> l.msg.contains("13800000001")));
		// the logined_refresh broadcast refills the Me tab
		final TextView nick = (TextView) tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4)
				.findViewById(R.id.self_nick);
		// The nickname is filled after the broadcast arrives, so it is polled rather than read
		// once.
		Backend.waitFor(() -> "老王修车".contentEquals(nick.getText()));
	}

	@Test
	public void refusesEmptyFieldsAndWrongPasswords() {
		Session.guest();
		// A plain guest start with showsearch false; nothing is filled in yet, so the first click
		// has both fields empty.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("showsearch", false)).setup().get();
		login.findViewById(R.id.bt_login_login).performClick();
		// With both fields empty the click is refused before any reply, so the toast can be read
		// straight away.
		assertEquals("手机号或密码不能为空。", ShadowToast.getTextOfLatestToast());

		Screen.type(login, R.id.et_login_phone, "13800000001");
		Screen.type(login, R.id.et_login_pwd, "123");
		login.findViewById(R.id.bt_login_login).performClick();
		// The three-digit password is refused at once as well, with no wait on the backend.
		assertEquals("密码不正确！请查证后在登录", ShadowToast.getTextOfLatestToast());

		Screen.type(login, R.id.et_login_pwd, "654321");
		login.findViewById(R.id.bt_login_login).performClick();
		// A six-digit wrong password does reach the backend, so its refusal is checked through
		// Screen.toast rather than read at once.
		Screen.toast("密码错误");
		assertNull(BaseApplication.getUser_2());
		assertFalse(login.isFinishing());
		// No activity was started, so a failed login leads nowhere.
		assertTrue(shadowOf(login).getNextStartedActivity() == null);
	}
}
