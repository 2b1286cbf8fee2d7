/*
 * Opens the fourth bottom tab as a guest and checks that the group switches to CONTENT_3, holding
 * a PosterShow whose background is shown. A back key sent to the poster then moves the group to
 * CONTENT_0 without finishing the poster activity.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.PosterShow;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterTabTest {

	@Test
	public void posterTabShowsAndBackReturnsToTabZero() {
		Session.guest();
		final TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab4_ll).performClick();
		assertEquals(TabActivityGroup.CONTENT_3, tabs.getLocalActivityManager().getCurrentId());
		Activity poster = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_3);
		assertTrue(poster instanceof PosterShow);
		assertTrue(poster.findViewById(R.id.rl_aaa_background).isShown());

		poster.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Backend.waitFor(() -> TabActivityGroup.CONTENT_0.equals(tabs.getLocalActivityManager().getCurrentId()));
		// Back is handled by switching tabs rather than by the default finish, so the poster
		// activity stays owned by the group.
		assertTrue(!poster.isFinishing());
	}
}
