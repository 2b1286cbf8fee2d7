/*
 * Logs in as an existing user and builds the Me tab's SelfDefaultActivity on its own. It then
 * presses the logout row, confirms, and checks that the user and the saved name are cleared. The
 * row and the nickname must switch to their logged-out texts, and the prompt to log in again that
 * the Me tab then shows is dismissed.
 */
package com.solbeto.haohaoxiuchesf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.self.SelfDefaultActivity;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logsOutFromTheMeTab() {
		Session.login("13800000002", "654321");
		SelfDefaultActivity me = Robolectric.buildActivity(SelfDefaultActivity.class).setup().get();
		// Checks the logged-in label first, so the later change proves that the logout refreshed
		// the view.
		assertEquals("退出登录", ((TextView) me.findViewById(R.id.self_6_logout_text)).getText().toString());
		me.findViewById(R.id.self_6_logout).performClick();
		Screen.click("退出登录"); // confirm
		assertNull(BaseApplication.getUser_2());
		assertEquals("", SharedPrefManager.getInstance().getUserName());
		assertEquals("马上登录", ((TextView) me.findViewById(R.id.self_6_logout_text)).getText().toString());
		assertEquals("未登录,点击登录", ((TextView) me.findViewById(R.id.self_nick)).getText().toString());
		Screen.click("稍后再说"); // the Me tab asks to log in again
	}
}
