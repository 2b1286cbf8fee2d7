/*
 * Drives the home tab under Robolectric against the in-process backend. Each test starts as a
 * guest through Session.guest(), so earlier tests leave nothing behind. Screens are built one at a
 * time: a tap only records an intent, which Screen.next or the shadow hands over, and the test
 * then builds that screen with Robolectric.buildActivity. Backend.waitFor idles the main looper
 * until the app's asynchronous replies have filled the views, so every check on loaded data sits
 * behind such a wait. A screen's result is passed back by hand with receiveResult.
 */
package com.solbeto.haohaoxiuchesf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.ui.HeadlinesActivity;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRCityListActivity;
import com.solbeto.haohaoxiuchesf.module.ui.test.TestActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Tab 0 (SearchActivity): totals, banners, headlines, the city button and the share button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void showsTotalsBannersAndHeadlinesAndOpensTheirPages() {
		Session.guest();
		final SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final TextView faults = (TextView) home.findViewById(R.id.fault);
		// The fault total must become a number without a leading zero followed by 条, so the wait
		// passes only once a reply has filled in a count of at least 1.
		Backend.waitFor(() -> faults.getText().toString().matches("[1-9][0-9]*条"));

		final ViewPager banners = (ViewPager) home.findViewById(R.id.adv_pager);
		// The adapter and its count of exactly 2 arrive with the reply; instantiateItem then
		// builds page 0's view, so its click listener can run without scrolling.
		Backend.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		Intent bannerPage = Screen.next(home, ShowWebContActivity.class);
		String url = bannerPage.getStringExtra("url");
		// The banner link is the server's page with the openid query appended, so the prefix check
		// holds whatever openid the guest carries.
		assertTrue(url, url.startsWith(System.getProperty("app.server") + "/page/banner1.html?openid="));
		ShowWebContActivity web = Robolectric.buildActivity(ShowWebContActivity.class, bannerPage).setup().get();
		// Building the web screen from the same intent must load exactly that url into its
		// WebView, unchanged.
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.show_web)).getLastLoadedUrl());

		// the ticker rolls the headlines in (one every 5 s), and the headline bar lists them all
		Backend.waitFor(() -> Screen.texts(home.getWindow().getDecorView()).contains("新能源车高压安全操作要点"));
		home.findViewById(R.id.headline_today).performClick();
		// Unlike Screen.next, the intent is taken here without checking which class it names.
		Intent headlines = shadowOf(home).getNextStartedActivity();
		HeadlinesActivity list = Robolectric.buildActivity(HeadlinesActivity.class, headlines).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.headline_list);
		// The adapter must hold exactly three rows at once.
		assertEquals(3, rows.getAdapter().getCount());
		// A null row view is passed, so the item listener must go by position alone; row 0 opens
		// the article with id=3.
		rows.performItemClick(null, 0, 0);
		Intent article = Screen.next(list, ShowWebContActivity.class);
		assertTrue(article.getStringExtra("url").endsWith("/page/headline3.html?id=3&m=mobile"));

		home.findViewById(R.id.search_headline).performClick();
		// The search_headline view leads to TestActivity; Screen.next fails the test if any other
		// screen is started.
		Screen.next(home, TestActivity.class);
	}

	@Test
	public void cityButtonShowsTheLocatedCityUntilOneIsPicked() {
		Session.guest();
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final TextView city = (TextView) home.findViewById(R.id.cityButton);
		// the location stand-in's fix is 深圳市; the button keeps its first two characters
		Backend.waitFor(() -> "深圳".equals(city.getText().toString()));

		home.findViewById(R.id.cityButton_background).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MyQXRCityListActivity.class.getName(), picker.intent.getComponent().getClassName());
		MyQXRCityListActivity cities = Robolectric.buildActivity(MyQXRCityListActivity.class, picker.intent).setup().get();
		ListView rows = (ListView) cities.findViewById(R.id.lv_citylist);
		// The loop checks every row and keeps the last one whose display text matches.
		int beijing = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("北京".equals(((BaseItem) rows.getAdapter().getItem(i)).getDisplayInfo())) {
				beijing = i;
			}
		}
		rows.performItemClick(null, beijing, 0);
		assertTrue(cities.isFinishing());
		assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("city"));

		// receiveResult hands the picker's result to home's onActivityResult for the request that
		// picker.intent was started with; only then does the button switch from the located city
		// to the picked one.
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("北京", city.getText().toString());
	}

	@Test
	public void aShareEarnsPointsOnlyWhenLoggedIn() throws Exception {
		Session.guest();
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// As a guest the share itself succeeds, but the points request is refused: the refusal
		// toast is found by Screen.toast, and the success toast by ShadowToast.
		home.findViewById(R.id.share).performClick();
		Screen.toast("您还没登录,无法申请积分");
		assertTrue(ShadowToast.showedToast("分享成功"));
		// the shared link is the app's page, which the backend serves
		String shared = ShadowLog.getLogsForTag("UMSocialService").get(0).msg.replaceAll(".*url=([^,]+),.*", "$1");
		// A plain GET to the in-process server must answer 200.
		assertEquals(200, ((HttpURLConnection) new URL(shared).openConnection()).getResponseCode());

		// register runs guest() again, but because the application is the same, only the static
		// singletons are reset; the same home screen is then tapped with a user logged in.
		Session.register("13910000008", "123456");
		home.findViewById(R.id.share).performClick(); // 110110
		// Only the prefix of the points toast is checked, not the amount.
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("获得积分:"));
	}
}
