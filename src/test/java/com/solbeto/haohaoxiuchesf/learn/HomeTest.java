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
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J27, J37: the newer home page (tiles and "guess you like") and the "guess you like" list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsGuessYouLikeAndItsTilesOpenTheirScreens() {
		Session.guest();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		ListView likes = (ListView) home.findViewById(R.id.listview);
		Backend.waitFor(() -> Ui.rows(likes) == 3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.favorite_layout).getVisibility());
		assertTrue(Ui.row(likes, 0).contains("【工具】诊断仪读数据流的技巧"));
		assertTrue(Ui.row(likes, 2).contains("【空调】空调制冷差先看冷凝器"));
		Ui.tapRow(likes, 0);
		assertTrue(Ui.started(home, ShowWebContActivity.class).getStringExtra("url").endsWith("/page/like7.html"));

		home.findViewById(R.id.id_guzhang_fenxi).performClick();
		assertEquals(1, Ui.started(home, SectionActivity.class).getIntExtra("flag", 0));
		home.findViewById(R.id.id_qixiu_anli).performClick();
		assertEquals(2, Ui.started(home, SectionActivity.class).getIntExtra("flag", 0));
		home.findViewById(R.id.id_cha_guzhang_ma).performClick();
		Ui.started(home, CodeSectionActivity.class);
		home.findViewById(R.id.id_jishi_xuetang).performClick();
		Ui.started(home, SchoolHomeActivity.class);
		home.findViewById(R.id.id_qiche_baike).performClick();
		Ui.started(home, WiKiCarBrandsActivity.class);
		home.findViewById(R.id.id_changyong_ziliao).performClick();
		Ui.started(home, MaterialCarBrandsActivity.class);
		home.findViewById(R.id.tv_all).performClick();
		Ui.started(home, LikeActivity.class);
		// demands need a login first
		home.findViewById(R.id.id_ti_xuqiu).performClick();
		assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("您还没登录,是否登录?"));
		Ui.dialog().dismiss();
		c.pause().stop().destroy();
	}

	@Test
	public void guessYouLikePagesOnUntilNothingIsLeft() {
		Session.guest();
		LikeActivity like = Robolectric.buildActivity(LikeActivity.class).setup().get();
		ListView list = (ListView) like.findViewById(R.id.listview_favorite);
		Backend.waitFor(() -> Ui.rows(list) == 4);
		Ui.tapFooter(list, "查看更多");
		Backend.waitFor(() -> Ui.rows(list) == 7);
		assertTrue(Ui.row(list, 6).contains("【保养】机油多久换一次才合适"));
		Ui.tapFooter(list, "查看更多");
		Backend.waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, Ui.rows(list));

		Ui.tapRow(list, 0);
		Intent page = Ui.started(like, ShowWebContActivity.class);
		assertTrue(page.getStringExtra("url").endsWith("/page/like7.html"));
	}
}
