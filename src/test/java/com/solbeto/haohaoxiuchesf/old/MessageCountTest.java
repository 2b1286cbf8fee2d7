/*
 * Builds a message count of 4 from two sources, one event that reached the user and three notices
 * stored as unread. A new user is registered, then another account makes a call aimed at that
 * user's uid. The test logs back in as the new user, opens the main screen, waits for the badge to
 * show 4 and checks that it still shows 4 once every reply has arrived.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's message count: what reached the user since they last read it (120106) plus the unread notices (140101, kept locally). */
@RunWith(RobolectricTestRunner.class)
public class MessageCountTest {

	@Test
	public void countAddsWhatReachedTheUserAndUnreadNotices() {
		User me = Session.register("13970000001", "123456");
		// Logging in as the other account makes its uid and openid the ones used in the call
		// below.
		User fan = Session.login("13800000002", "654321");
		Backend.send(h -> NetInterfaceEngine.getEngine().api_240101(fan.getUid() + "", fan.getOpenid(), me.getUid() + "",
				"1", Session.device(), h));
		// Logging back in makes the new user the session user again before the main screen loads.
		Session.login("13970000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView count = (TextView) main.findViewById(R.id.tv_main_msg_count);
		// a new fan reached this user, 3 notices stored as unread: each counted once, whichever reply comes first
		Backend.waitFor(() -> count.getVisibility() == View.VISIBLE && "4".contentEquals(count.getText()));
		// Settling lets any later reply land; the count must still be 1 plus 3, so neither source
		// was counted twice.
		Backend.settle();
		assertEquals("4", count.getText().toString());
	}
}
