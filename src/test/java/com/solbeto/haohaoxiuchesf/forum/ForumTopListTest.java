/*
 * Checks the forum home's ranking boards as a guest. Grid item 0 opens a ranking by points and
 * item 1 a ranking by praises, each as a TopListActivity built from the intent the home started.
 * Both lists must run from high to low rank value, with rank numbers counting up from 1. Tapping
 * the top user on the points board must open that user's page with cuid "3".
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.TopUser;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.toplist.TopListActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTopListTest {

	@Test
	public void boardsRankUsersByPointsAndPraisesAndOpenTheirPages() {
		Session.guest();
		QXRIndexActivityNew home = Robolectric.buildActivity(QXRIndexActivityNew.class).setup().get();
		GridView boards = (GridView) home.findViewById(R.id.gridview);

		// Position 0 is the points board. The view argument is null, so the click carries only the
		// position.
		boards.performItemClick(null, 0, 0);
		TopListActivity points = Robolectric.buildActivity(TopListActivity.class, Screen.next(home)).setup().get();
		Backend.waitFor(() -> !Steps.rows(points, R.id.qxr_top_listview).isEmpty());
		List<TopUser> byPoints = Steps.rows(points, R.id.qxr_top_listview);
		assertEquals("修车小助手", byPoints.get(0).getNick());
		assertDescending(byPoints);
		// The row is matched by identity, u == byPoints.get(0), so the tap hits the very object
		// read above and not another row with the same nick.
		Steps.<TopUser> tapRow(points.getWindow().getDecorView(), R.id.qxr_top_listview, u -> u == byPoints.get(0));
		Intent page = Screen.next(points, UserMsgActivityNew.class);
		assertEquals("3", page.getStringExtra("cuid"));

		boards.performItemClick(null, 1, 1);
		TopListActivity praised = Robolectric.buildActivity(TopListActivity.class, Screen.next(home)).setup().get();
		Backend.waitFor(() -> !Steps.rows(praised, R.id.qxr_top_listview).isEmpty());
		List<TopUser> byPraises = Steps.rows(praised, R.id.qxr_top_listview);
		assertDescending(byPraises);
		assertTrue(byPraises.stream().anyMatch(u -> "小李".equals(u.getNick())));
		// Every praise value must parse as an integer above zero.
		assertTrue(byPraises.stream().allMatch(u -> Integer.parseInt(u.getRankvalue()) > 0));
	}

	/**
	 * Walks neighbouring pairs. The earlier value must be at least the later one, so ties pass,
	 * and row i must show rank i+1; for example the third row (i = 2) must show "3". Row 0's own
	 * rank is never checked, a list of zero or one rows passes with no check, and a rank value
	 * that is not an integer fails with NumberFormatException.
	 */
	private static void assertDescending(List<TopUser> rows) {
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(Integer.parseInt(rows.get(i - 1).getRankvalue()) >= Integer.parseInt(rows.get(i).getRankvalue()));
			assertEquals(String.valueOf(i + 1), rows.get(i).getRanksort());
		}
	}
}
