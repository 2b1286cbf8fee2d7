/*
 * Checks two failure paths of a question's detail screen: a guest who taps praise gets a login
 * prompt, and a reply sent after the session has ended elsewhere brings up a re-login dialog while
 * the typed reply stays in the box.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumErrorsTest {

	@Test
	public void aGuestIsAskedToLogInAndAnEndedSessionKeepsTheUnsentReply() {
		Session.guest();
		QXRAADatalitActivity196 asGuest = Steps.open("发动机怠速抖动");
		asGuest.findViewById(R.id.rl_item_qxr_good).performClick();
		// A guest's praise opens the login dialog instead of counting.
		assertTrue(Screen.dialogTexts().contains("马上登录"));
		ShadowDialog.getLatestDialog().dismiss();

		Session.register("13930000061", Steps.PWD);
		QXRAADatalitActivity196 ask = Steps.open("发动机怠速抖动");
		// the password is reset on another device, which ends this session
		Backend.send(h -> NetInterfaceEngine.getEngine().api_110105("13930000061", "", "forum456", "other", h));
		Screen.type(ask, R.id.emoji_edit, "试试清洗喷油嘴");
		ask.findViewById(R.id.bt_send_emoji).performClick();
		// The re-login dialog appears only after the backend refuses the send, so the test waits
		// for it.
		Dialog relogin = Screen.waitForDialog("重新登录");
		assertEquals("试试清洗喷油嘴", ((EditText) ask.findViewById(R.id.emoji_edit)).getText().toString());
		// The ended session also clears the stored user.
		assertNull(BaseApplication.getUser_2());
		relogin.dismiss();
	}
}
