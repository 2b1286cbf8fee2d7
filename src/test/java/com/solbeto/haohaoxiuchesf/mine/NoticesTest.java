/*
 * As a guest, opens the my-car screen directly, waits for the unread-notice badge, then follows
 * the notices entry into the notice list. It checks the list order and the new-marker on the first
 * row. It checks that opening a row clears its unread flag both in the list entry and in the
 * SysDao count. Last, the notice web screen must show the row's title and load its page from the
 * server named by the app.server system property.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.db.dao.SysDao;
import com.solbeto.haohaoxiuchesf.module.entry.SysNote;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebViewSysActivity;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.InformActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@Test
	public void noticesAreStoredListedNewestFirstAndOpenTheirPage() {
		Session.guest();
		final GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		Backend.waitFor(() -> "3".equals(Screen.text(car, R.id.num)));
		car.findViewById(R.id.goodcar_item_2).performClick();
		// The click must already have hidden this view before any started screen is built, so this
		// check runs before the intent is taken.
		assertEquals(View.GONE, car.findViewById(R.id.layout).getVisibility());

		Intent open = shadowOf(car).getNextStartedActivity();
		InformActivity inform = Robolectric.buildActivity(InformActivity.class, open).setup().get();
		final ListView list = (ListView) inform.findViewById(R.id.inform_list);
		// The list fills asynchronously, so reading getItem(0) before all three notices are in
		// could pick the wrong entry.
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		SysNote newest = (SysNote) list.getAdapter().getItem(0);
		assertEquals("系统维护通知", newest.getTitle());
		assertEquals("欢迎使用好好修车", ((SysNote) list.getAdapter().getItem(2)).getTitle());
		// getView with a null convertView builds a new row from the adapter's current data, so the
		// marker shows item 0's unread state before it is clicked.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_new).getVisibility());

		list.performItemClick(row, 0, 0);
		Intent page = Screen.next(inform, ShowWebViewSysActivity.class);
		// The SysNote held by the adapter is changed in place, so newest drops to 0 at once, while
		// the stored unread count changes later and needs the wait below: 3 before the click, 2
		// after.
		assertEquals(0, newest.getIsnew());
		final SysDao dao = new SysDao(inform);
		Backend.waitFor(() -> dao.getUnreadSysNoteCount() == 2);
		// a notice without a page of its own opens the default notice page
		assertEquals(NetInterface.SYS_INFO_SHOW, ((SysNote) list.getAdapter().getItem(1)).getUrl());

		ShowWebViewSysActivity web = Robolectric.buildActivity(ShowWebViewSysActivity.class, page).setup().get();
		assertEquals("系统维护通知", ((TextView) web.findViewById(R.id.iv_main_toptext)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.show_web)).getLastLoadedUrl();
		// The expected URL is built from the app.server property, so the check follows whichever
		// server the run points at.
		assertEquals(System.getProperty("app.server") + "/page/notice3.html", url);
	}
}
