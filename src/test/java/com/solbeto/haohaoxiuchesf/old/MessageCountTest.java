package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's message count: the user's new forum posts (120106) plus the unread notices (140101, kept locally). */
@RunWith(RobolectricTestRunner.class)
public class MessageCountTest {

	@Test
	public void countAddsNewPostsAndUnreadNotices() {
		Session.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView count = (TextView) main.findViewById(R.id.tv_main_msg_count);
		// 3 new posts for this user, 3 notices stored as unread: each counted once, whichever reply comes first
		Backend.waitFor(() -> count.getVisibility() == View.VISIBLE && "6".contentEquals(count.getText()));
		Backend.waitFor(() -> true);
		assertEquals("6", count.getText().toString());
	}
}
