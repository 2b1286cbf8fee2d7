/*
 * Drives SelfActivity002 twice in one test. First as a guest, where the prompt's later button ends
 * the page. Then as a newly registered user, where the page shows the generated nick and logging
 * out clears both the in-memory user and the stored password.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.SelfActivity002;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other older self page (SelfActivity002): the user's nick and log out; a guest is sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class SelfActivity002Test {

	@Test
	public void showsTheUserAndLogsOut() {
		Session.guest();
		SelfActivity002 guest = Robolectric.buildActivity(SelfActivity002.class).setup().get();
		// The guest never reaches the user view: choosing 稍后再说 on the prompt is enough to finish
		// the activity.
		Screen.click("稍后再说");
		assertTrue(guest.isFinishing());

		Session.register("13960000010", "123456");
		SelfActivity002 self = Robolectric.buildActivity(SelfActivity002.class).setup().get();
		// A new account's nick is 用户 followed by the last four digits of its phone number, so
		// 13960000010 gives 用户0010.
		assertEquals("用户0010", ((TextView) self.findViewById(R.id.tv_name_self_activity)).getText().toString());
		// The exit row only opens a confirmation; the logout happens on the 退出登陆 click that
		// follows.
		self.findViewById(R.id.rl_exit_self_activity).performClick();
		Screen.click("退出登陆");
		assertTrue(self.isFinishing());
		assertNull(BaseApplication.getUser_2());
		// The password is blanked rather than removed. A removed key would return the null default
		// and fail this check.
		assertEquals("", self.getSharedPreferences("user", Context.MODE_PRIVATE).getString("pwd", null));
	}
}
