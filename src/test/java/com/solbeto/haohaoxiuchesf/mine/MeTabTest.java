/*
 * Walks the tab host's me tab under Robolectric for a logged-in user. It covers the score panel,
 * the intro page, the full-size avatar and saving it, the version update download, and logging
 * out. The score from the login answer is the reference that every expected panel text is computed
 * from. Most actions queue an activity on the tab host, which the test then builds or inspects,
 * and Backend.waitFor covers each step that depends on the backend or on a background save.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.ui.ImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.ShowAppInfo;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void meTabShowsStandingOpensIntroAvatarUpdateAndLogsOut() {
		// The login answer carries the score that serves as the expected value throughout the
		// test.
		int score = Integer.parseInt(Session.login("13800000001", "123456").getScore());
		// a new start: tab 0 asks 120106 as a guest; the tab host's login asks again and shows the answer on tab 0
		BaseApplication.app.exitLogin();
		final TabActivityGroup tabs = Screens.tabHost();
		// The badge on tab 0 is how the second 120106 answer is observed.
		View badge = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_0).findViewById(R.id.iv_book_my_show);
		Backend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		final Activity me = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4);

		// the points (110108), all usable, against the next grade (one per 100 points); kept for the next visit
		final int next = (score / 100 + 1) * 100;
		Backend.waitFor(() -> ("积分:" + score).equals(Screen.text(me, R.id.self_score_total)));
		assertEquals("可用:" + score, Screen.text(me, R.id.self_score_usable));
		assertEquals(score + "/" + next, Screen.text(me, R.id.self_score_now));
		assertEquals("距下一级还需" + (next - score) + "积分", Screen.text(me, R.id.self_score_need));
		// The cached 110108 answer must hold the same score, written as a string.
		assertTrue(BaseCacheUtil.getString(me, "api_110108").contains("\"score\":\"" + score + "\""));

		me.findViewById(R.id.self_info).performClick();
		ShowAppInfo intro = Robolectric.buildActivity(ShowAppInfo.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		assertEquals(NetInterface.MY_WO_INFO, shadowOf((WebView) intro.findViewById(R.id.show_note_msg)).getLastLoadedUrl());

		// the avatar, big, and saved to the phone
		me.findViewById(R.id.self_head).performClick();
		ImageActivity avatar = Robolectric.buildActivity(ImageActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		assertEquals("1/1", Screen.text(avatar, R.id.page_text));
		avatar.findViewById(R.id.save_pic).performClick();
		Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存图片成功"));
		// The toast's second line is the path of the saved file.
		String saved = ShadowToast.getTextOfLatestToast().split("\n")[1];
		assertTrue(new File(saved).length() > 0);

		// version 1 here, 2 on the server: the update is offered and downloaded into the installer
		me.findViewById(R.id.self_5_system).performClick();
		Screen.click("确认");
		final Intent[] install = new Intent[1];
		// The assignment inside the condition keeps the intent, because getNextStartedActivity
		// takes it off the queue as it polls.
		Backend.waitFor(() -> (install[0] = shadowOf(tabs).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded package must exist at the path of the intent's Uri.
		assertTrue(new File(install[0].getData().getPath()).exists());

		me.findViewById(R.id.self_6_logout).performClick();
		// The 退出登录 button of the confirmation dialog.
		Screen.click("退出登录");
		assertNull(BaseApplication.getUser_2());
		assertEquals("未登录,点击登录", Screen.text(me, R.id.self_nick));
		// After logout the tab host switches back to tab 0 asynchronously, so the test waits for
		// it.
		Backend.waitFor(() -> TabActivityGroup.CONTENT_0.equals(tabs.getLocalActivityManager().getCurrentId()));
	}
}
