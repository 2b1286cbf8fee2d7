/*
 * Covers the forum home tab: each section row's count of new posts, its newest time, how reading a
 * section clears that count, and the section menu the server sends once it is cached. The home
 * screen is taken from the tab group so that switching tabs refreshes it, while a standalone home
 * built later reads the cached menu. A guest session is used throughout, so the message menu ends
 * in a login prompt.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity.ListMenuModel;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

	@Test
	public void tabOneShowsSectionsWithNewPostCountsAndTheServersMenu() {
		Session.register("13970000002", Steps.PWD);
		// The new question makes sure the ask section has at least one post the guest has not
		// seen.
		Steps.ask("刹车时方向盘抖", "踩刹车时方向盘来回抖。");
		SharedPrefManager.getInstance().saveUserPwd(""); // logged out, as the Me tab leaves it
		Session.guest();
		// Index 1 opens the tab group on the forum tab; its home screen is then taken from the
		// local activity manager.
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class,
				new Intent().putExtra("index", 1)).setup().get();
		QXRIndexActivityNew home = (QXRIndexActivityNew) tabs.getLocalActivityManager()
				.getActivity(TabActivityGroup.CONTENT_1);
		ListView sections = (ListView) home.findViewById(R.id.listview);
		// 190002: nothing seen yet, so every seeded post of a section counts as new
		Backend.waitFor(() -> Integer.parseInt(row(sections, 0).getMsgNumTxt()) >= 3);
		assertEquals("问答", row(sections, 0).getTitleTxt());
		// Row 3 has seeded posts too, so its count is at least 1.
		assertTrue(Integer.parseInt(row(sections, 3).getMsgNumTxt()) >= 1);

		// reading the ask section saves its newest tid: no new asks afterwards
		sections.performItemClick(null, 0, 0);
		Intent ask = Screen.next(home, MyQXRAskActivity.class);
		MyQXRAskActivity section = Robolectric.buildActivity(MyQXRAskActivity.class, ask).setup().get();
		Backend.waitFor(() -> Steps.<QXRAskA190102> rows(section, R.id.mypublish_ask_listview).size() >= 3);
		// the section's time is its newest post's full time: today's shows its hour and minute
		String newest = Steps.<QXRAskA190102> rows(section, R.id.mypublish_ask_listview).stream()
				.map(QXRAskA190102::getPosttime).max(String::compareTo).get();
		assertEquals(newest.substring(11, 16), row(sections, 0).getDateTxt());
		// Switching back to this tab reloads the counts, and the ask section has none left after
		// it was read.
		tabs.onNavChange(1);
		Backend.waitFor(() -> "0".equals(row(sections, 0).getMsgNumTxt()));
		// Other sections keep their counts, since only the ask section was read.
		assertTrue(Integer.parseInt(row(sections, 1).getMsgNumTxt()) >= 2);

		// 190001 was cached: the next home shows the server's sections, with the fifth for all posts
		Backend.waitFor(() -> !SharedPrefManager.getInstance().getCacheApi129Data().isEmpty());
		QXRIndexActivityNew again = Robolectric.buildActivity(QXRIndexActivityNew.class).setup().get();
		ListView rows = (ListView) again.findViewById(R.id.listview);
		// The cached menu gives five rows; row 4 holds all posts and opens the all-posts screen.
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("最in圈修人", row(rows, 4).getTitleTxt());
		rows.performItemClick(null, 4, 4);
		Screen.next(again, AllQXRActivity.class);

		// the message menu asks a guest to log in first
		again.findViewById(R.id.btn_action_right).performClick();
		// The menu is a dialog; tapping its item for one's own posts as a guest leads to the login
		// prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.wo_de_tie_layout).performClick();
		assertTrue(Screen.dialogTexts().contains("马上登录"));
	}

	/**
	 * The adapter holds ListMenuModel items, so a row's title, count and time are read from the
	 * model and not from the views.
	 */
	private static ListMenuModel row(ListView list, int i) {
		return (ListMenuModel) list.getAdapter().getItem(i);
	}
}
