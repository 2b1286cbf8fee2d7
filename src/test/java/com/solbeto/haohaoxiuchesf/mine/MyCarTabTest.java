/*
 * Registers a new user, opens the tab host and switches to the third bottom tab, then checks the
 * my-car screen hosted under CONTENT_2: an empty saved-report count, the unread badge, and the
 * date of the newest notice. It also checks that the info, contact and advice entries each start
 * their own screen. The intro screen is then built from the captured intent to see which page its
 * web view loads.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.AppUtil;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.ContactActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.advise.adviseActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCarTabTest {

	@Test
	public void myCarTabShowsProgressNoticeBadgeAndLinks() {
		Session.register("13920000001", "123456");
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab3_ll).performClick();
		// The tab screen is taken from the group's local activity manager because it runs inside
		// the group, which is why each started screen below is read through Screen.next on tabs
		// rather than on car.
		final Activity car = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_2);

		// no saved report yet, the newest notice's time (200102) and the three unread notices (140101)
		Backend.waitFor(() -> "共0条".equals(Screen.text(car, R.id.goodcar_num_1)) && "3".equals(Screen.text(car, R.id.num)));
		// The expected text goes through AppUtil.checkDate, so the assertion follows that method's
		// formatting of the notice time instead of a fixed string.
		assertEquals(AppUtil.checkDate("2025-06-01 08:00"), Screen.text(car, R.id.goodcar_date_2));

		car.findViewById(R.id.mycar_info).performClick();
		Intent info = Screen.next(tabs, ShowAppInfo.class);
		// The extra must have been put as the string "1", because getStringExtra returns null for
		// an extra of another type.
		assertEquals("1", info.getStringExtra("type"));
		// the intro of this module, not the forum's
		ShowAppInfo intro = Robolectric.buildActivity(ShowAppInfo.class, info).setup().get();
		assertEquals(NetInterface.HHXC_INFO, shadowOf((WebView) intro.findViewById(R.id.show_note_msg)).getLastLoadedUrl());
		car.findViewById(R.id.goodcar_connection).performClick();
		Screen.next(tabs, ContactActivity.class);
		car.findViewById(R.id.goodcar_advice).performClick();
		Screen.next(tabs, adviseActivity.class);
	}
}
