/*
 * Covers the home screen and the full "guess you like" list, both as a guest. The first test waits
 * for three liked rows and opens the first as a web page. It then clicks each tile and checks
 * which screen, and for the two section tiles which flag, the home starts; the demand tile must
 * show a login question instead. The second test pages the full list through its footer from 4 to
 * 7 rows, expects a no-more toast on the next tap, and opens a row's web page.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.HomeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowWebContActivity;
import com.solbeto.haohaoxiuchesf.module.ui.WiKi.WiKiCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.frequently.MaterialCarBrandsActivity;
import com.solbeto.haohaoxiuchesf.module.ui.guest_you_like.LikeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolHomeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.section.CodeSectionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J27, J37: the newer home page (tiles and "guess you like") and the "guess you like" list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsGuessYouLikeAndItsTilesOpenTheirScreens() {
		Session.guest();
		// The controller is kept so the home can be paused, stopped and destroyed at the end.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		ListView likes = (ListView) home.findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.rows(likes) == 3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.favorite_layout).getVisibility());
		assertTrue(Screen.row(likes, 0).contains("【工具】诊断仪读数据流的技巧"));
		assertTrue(Screen.row(likes, 2).contains("【空调】空调制冷差先看冷凝器"));
		Screen.tap(likes, 0);
		// Row 0 here opens like7.html, the same page that row 0 of the full list opens in the
		// second test.
		assertTrue(Screen.next(home, ShowWebContActivity.class).getStringExtra("url").endsWith("/page/like7.html"));

		home.findViewById(R.id.id_guzhang_fenxi).performClick();
		// Both section tiles start SectionActivity, and only the flag tells them apart: 1 for the
		// first tile and 2 for the second. The 0 passed here is the default for a missing extra.
		assertEquals(1, Screen.next(home, SectionActivity.class).getIntExtra("flag", 0));
		home.findViewById(R.id.id_qixiu_anli).performClick();
		assertEquals(2, Screen.next(home, SectionActivity.class).getIntExtra("flag", 0));
		home.findViewById(R.id.id_cha_guzhang_ma).performClick();
		Screen.next(home, CodeSectionActivity.class);
		home.findViewById(R.id.id_jishi_xuetang).performClick();
		Screen.next(home, SchoolHomeActivity.class);
		home.findViewById(R.id.id_qiche_baike).performClick();
		Screen.next(home, WiKiCarBrandsActivity.class);
		home.findViewById(R.id.id_changyong_ziliao).performClick();
		Screen.next(home, MaterialCarBrandsActivity.class);
		home.findViewById(R.id.tv_all).performClick();
		Screen.next(home, LikeActivity.class);
		// demands need a login first
		home.findViewById(R.id.id_ti_xuqiu).performClick();
		assertTrue(Screen.dialogTexts().contains("您还没登录,是否登录?"));
		// The login dialog is closed before the activity is torn down.
		Screen.dialog().dismiss();
		// The controller calls run in lifecycle order: pause, stop, then destroy.
		c.pause().stop().destroy();
	}

	@Test
	public void guessYouLikePagesOnUntilNothingIsLeft() {
		Session.guest();
		LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
		ListView list = (ListView) like.findViewById(R.id.listview_favorite);
		// The first page holds 4 rows, and one footer tap adds 3 more, giving 7.
		Backend.waitFor(() -> Screen.rows(list) == 4);
		Screen.tapFooter(list, "查看更多");
		Backend.waitFor(() -> Screen.rows(list) == 7);
		assertTrue(Screen.row(list, 6).contains("【保养】机油多久换一次才合适"));
		Screen.tapFooter(list, "查看更多");
		// One more footer tap only shows the toast, and the count stays at 7.
		Screen.toast("无更多数据");
		assertEquals(7, Screen.rows(list));

		Screen.tap(list, 0);
		Intent page = Screen.next(like, ShowWebContActivity.class);
		assertTrue(page.getStringExtra("url").endsWith("/page/like7.html"));
	}
}
