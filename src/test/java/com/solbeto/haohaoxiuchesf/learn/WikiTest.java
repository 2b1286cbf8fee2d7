/*
 * Exercises the car wiki under Robolectric. The first test goes from the brand list to a brand's
 * model list inside its row, then to the entry list, the entry's web page and the search box. The
 * second test covers the per-day cap on detail pages and the handling of an expired login. Screens
 * are chained by building each activity from the intent its predecessor queued. The open helper
 * builds the web page straight from a Wikiitem and reports either the URL the WebView loaded or
 * null when a dialog appeared instead, so the allowance test can count pages by calling it
 * repeatedly.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.Wikiitem;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.WiKiCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.WiKiCarListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.WikiWebActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: the car wiki's brands, models and entries; the daily allowance of detail pages. */
@RunWith(RobolectricTestRunner.class)
public class WikiTest {

	@Test
	public void wikiGoesFromBrandToModelToEntryPageAndSearches() {
		Session.register("13950000001", "wiki01");
		WiKiCarBrandsActivity brands = Robolectric.buildActivity(WiKiCarBrandsActivity.class).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.wiki_list);
		Backend.waitFor(() -> Screen.rows(list) == 2);
		// The row is inflated afresh through the adapter, and the clicks below act on this view.
		View vw = list.getAdapter().getView(0, null, list);
		assertEquals("大众", Screen.texts(vw).get(0));
		// open the brand, pick its first model
		vw.findViewById(R.id.rl_call_title).performClick();
		// Tapping the first model in the row's own list queues the entry list screen on the brands
		// activity.
		Screen.tap((ListView) vw.findViewById(R.id.lv_listview), 0);
		WiKiCarListActivity entries = Robolectric.buildActivity(WiKiCarListActivity.class,
				Screen.next(brands, WiKiCarListActivity.class)).setup().get();
		ListView rows = (ListView) entries.findViewById(R.id.lv_citylist);
		Backend.waitFor(() -> Screen.rows(rows) == 2);
		assertTrue(Screen.row(rows, 1).contains("朗逸保养周期"));
		Screen.tap(rows, 0);
		WikiWebActivity page = Robolectric.buildActivity(WikiWebActivity.class,
				Screen.next(entries, WikiWebActivity.class)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.show_web);
		// The page's URL loads asynchronously, so the test waits until the shadow WebView has
		// recorded one.
		Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/wiki101.html"));
		assertTrue(Screen.texts(page).contains("朗逸发动机结构"));

		// The search runs from the brands screen that is still behind the entry page, and its hits
		// open in a new list screen.
		Screen.type(brands, R.id.search_fault_edittext, "发动机结构");
		brands.findViewById(R.id.search_fault_search).performClick();
		WiKiCarListActivity found = Robolectric.buildActivity(WiKiCarListActivity.class,
				Screen.next(brands, WiKiCarListActivity.class)).setup().get();
		ListView hits = (ListView) found.findViewById(R.id.lv_citylist);
		Backend.waitFor(() -> Screen.rows(hits) == 2);
		assertTrue(Screen.row(hits, 1).contains("卡罗拉发动机结构"));
	}

	@Test
	public void detailPagesKeepToTheDailyAllowanceAndAStaleLoginIsAskedAgain() {
		// A freshly registered user, whom the dialog text below shows to be at grade L1.
		Session.register("13950000004", "wiki04");
		// grade L1: five pages a day
		for (String tid : new String[] { "101", "102", "103", "104", "105" }) {
			assertTrue(open(tid).endsWith("/page/wiki" + tid + ".html"));
		}
		// The sixth distinct page of the day is refused: no URL is loaded, and the allowance
		// dialog shows instead.
		assertNull(open("106"));
		assertTrue(Screen.dialogTexts()
				.contains("您的等级是L1级，每天查阅详细信息是5条。马上获取更多积分，升级权限！"));
		Screen.dialog().dismiss();
		// a page already read today is not counted again
		assertTrue(open("102").endsWith("/page/wiki102.html"));

		// the session ended on the server: log in again
		BaseApplication.getUser_2().setOpenid("0123456789abcdef");
		assertNull(open("103"));
		assertTrue(Screen.dialogTexts().contains("您的登录已失效或已在别的设备上登录,请重新登录。"));
		// On that answer the app drops its current user.
		assertNull(BaseApplication.getUser_2());
		Screen.dialog().dismiss();
	}

	/** Opens the entry's page as the list screen does; the URL it loads, or null when it shows a dialog instead. */
	private static String open(String tid) {
		// The entry carries only an id and a title.
		Wikiitem entry = new Wikiitem();
		entry.setMid(tid);
		entry.setTitle("词条" + tid);
		WikiWebActivity page = Robolectric.buildActivity(WikiWebActivity.class,
				new Intent().putExtra("model", entry).putExtra("title", entry.getTitle())).setup().get();
		WebView web = (WebView) page.findViewById(R.id.show_web);
		// Either outcome ends the wait, and a dialog without any load leaves the result null.
		Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null || Screen.dialog() != null);
		// Reads this page's own WebView, so a URL from an earlier page can never leak into the
		// result.
		return shadowOf(web).getLastLoadedUrl();
	}
}
