/*
 * Robolectric tests of 求助 on the older MainActivity, moving through its three tabs: open
 * questions, the help in progress and the help history. A freshly registered user sees open
 * questions and an empty in-progress tab. A logged-in helper sees a conversation and its answers,
 * is refused an empty reply, and reads the history, including the replies of one question and the
 * empty replies of a question given up.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 求助 on the older main screen: free-help questions (code 4), the one I am helping with (6), my help history (9, 10). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void newUserSeesOpenQuestionsAndNothingInProgress() {
		// A fresh account, so it has no help in progress.
		Session.register("13960000013", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_main_help).performClick();
		Backend.waitFor(() -> Screens.list(main, R.id.lv_help_list) != null);
		ListView open = Screens.list(main, R.id.lv_help_list);
		assertTrue(Screen.rows(open) > 0);
		// Each open question carries a count shown as "…人觉得很难".
		assertTrue(Screen.row(open, 0).stream().anyMatch(t -> t.endsWith("人觉得很难")));

		Screens.shown(main.getWindow().getDecorView(), R.id.bt_second_main_tab2).performClick();
		// The in-progress tab shows its no-data view, waited for since it appears after the reply.
		Backend.waitFor(() -> Screens.shown(main.getWindow().getDecorView(), R.id.tv_helpding_nodata) != null);
	}

	@Test
	public void helperSeesTheConversationInProgressAndTheHistory() {
		Session.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		main.findViewById(R.id.bt_main_help).performClick();
		// The tab buttons exist only once the help module is shown.
		Backend.waitFor(() -> Screens.shown(screen, R.id.bt_second_main_tab2) != null);
		Screens.shown(screen, R.id.bt_second_main_tab2).performClick();
		Backend.waitFor(() -> Screens.shows(screen, "卡罗拉空调出风不凉"));
		assertTrue(Screen.row(Screens.list(main, R.id.lv_helpding_answers), 0).contains("低压表读数只有0.1MPa。"));
		Screens.shown(screen, R.id.bt_helpding_send).performClick();
		// An empty reply is refused at once, with no wait on the backend.
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());

		Screens.shown(screen, R.id.bt_second_main_tab3).performClick();
		Backend.waitFor(() -> Screens.list(main, R.id.lv_helphis_list) != null);
		ListView history = Screens.list(main, R.id.lv_helphis_list);
		// the whole history (qid "0"): also the question the user gave up
		assertTrue(Screen.row(history, 1).containsAll(Arrays.asList("捷达怠速抖动，换了火花塞还是抖", "未解决")));
		// The question is found by its text, so the test does not depend on the order of the
		// history.
		int row = 0;
		while (!Screen.row(history, row).contains("宝来刹车异响")) {
			row++;
		}
		Screen.tap(history, row);
		Backend.waitFor(() -> Screens.list(main, R.id.lv_helphis_repys) != null);
		assertTrue(Screen.row(Screens.list(main, R.id.lv_helphis_repys), 0).contains("换刹车片时把消音片装上，再打磨一下刹车盘。"));

		// back to the history: the question given up before anyone answered shows no replies
		main.onBackPressed();
		Screen.tap(history, 1);
		// settle lets the replies request finish before the empty list is counted.
		Backend.settle();
		assertEquals(0, Screen.rows((ListView) main.findViewById(R.id.lv_helphis_repys)));
	}
}
