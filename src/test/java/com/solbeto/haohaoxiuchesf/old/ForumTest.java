/*
 * Covers the three forum tabs of the older main screen: questions, tu tsau and jobs. Each test
 * registers a new user, opens the forum and picks a tab. It creates a post through that tab's form
 * and waits for the post in the tab's list. It then opens the post in place and sends a reply,
 * waiting until the reply row shows. The helpers look views up among what is shown on the window,
 * because the module swaps layouts and the tu tsau and job details share reply ids. They also find
 * rows by text instead of by fixed position.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 汽修人 on the older main screen: post (发帖), find the post in the list, open it and reply. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Test
	public void askPostListDetailAndReply() {
		Session.register("13960000002", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		// The question tab opens first, so its list is awaited without choosing a tab.
		main.findViewById(R.id.bt_main_qxr).performClick();
		Backend.waitFor(() -> Screens.list(main, R.id.lv_qxraa_list) != null);
		// The new button swaps the list for the question form.
		shown(main, R.id.bt_second_main_new).performClick();
		Backend.waitFor(() -> shown(main, R.id.bt_new_qxraa_commit) != null);
		((EditText) shown(main, R.id.et_new_qxraa_title)).setText("冷车启动困难");
		((EditText) shown(main, R.id.et_new_qxraa_content)).setText("冬天早上要打三次火才着。");
		shown(main, R.id.bt_new_qxraa_commit).performClick();
		Screen.toast("提交成功");

		// the list comes back with the new post
		Backend.waitFor(() -> rowShows(main, R.id.lv_qxraa_list, "冷车启动困难"));
		ListView list = Screens.list(main, R.id.lv_qxraa_list);
		// each post once: no separate pinned list in front of the first page
		assertEquals(1, count(list, "冷车启动困难"));
		// A post that existed before this test is checked as well, so older rows are not repeated
		// either.
		assertEquals(1, count(list, "新能源车高压电池怎么检测"));

		// The row is found by its title, because other posts can sit before the new one.
		Screen.tap(list, rowOf(list, "冷车启动困难"));
		// the post opens in place of the list, with its reply box
		Backend.waitFor(() -> shown(main, R.id.et_qxraa_repy) != null
				&& Screens.shows(screen, "冬天早上要打三次火才着。"));
		((EditText) shown(main, R.id.et_qxraa_repy)).setText("先查火花塞和油压");
		shown(main, R.id.bt_qxraa_send).performClick();
		Backend.waitFor(() -> rowShows(main, R.id.lv_qxraa_repys, "先查火花塞和油压"));
	}

	@Test
	public void tuTsauPostListDetailAndReply() {
		Session.register("13960000003", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		main.findViewById(R.id.bt_main_qxr).performClick();
		// The tab buttons appear only once the forum is shown, so they are awaited before tab 2 is
		// chosen.
		Backend.waitFor(() -> shown(main, R.id.bt_second_main_tab1) != null);
		shown(main, R.id.bt_second_main_tab2).performClick();
		Backend.waitFor(() -> Screens.list(main, R.id.lv_fault_list) != null);
		shown(main, R.id.bt_second_main_new).performClick();
		Backend.waitFor(() -> shown(main, R.id.bt_new_tutsau_commit) != null);
		((EditText) shown(main, R.id.et_new_tutsau_title)).setText("配件又涨价了");
		((EditText) shown(main, R.id.et_new_tutsau_content)).setText("刹车片一个月涨了两次。");
		shown(main, R.id.bt_new_tutsau_commit).performClick();
		Screen.toast("提交成功");

		Backend.waitFor(() -> rowShows(main, R.id.lv_fault_list, "配件又涨价了"));
		ListView list = Screens.list(main, R.id.lv_fault_list);
		// The community rules post must appear exactly once in this tab too.
		assertEquals(1, count(list, "社区公约"));
		Screen.tap(list, rowOf(list, "配件又涨价了"));
		// the post opens in place of the list, with its reply box
		Backend.waitFor(() -> shown(main, R.id.et_repy_content) != null
				&& Screens.shows(screen, "刹车片一个月涨了两次。"));
		((EditText) shown(main, R.id.et_repy_content)).setText("我们这边也是");
		shown(main, R.id.bt_send_search).performClick();
		Backend.waitFor(() -> rowShows(main, R.id.lv_repys_list, "我们这边也是"));
	}

	@Test
	public void jobPostListDetailAndReply() {
		Session.register("13960000004", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		main.findViewById(R.id.bt_main_qxr).performClick();
		Backend.waitFor(() -> shown(main, R.id.bt_second_main_tab1) != null);
		shown(main, R.id.bt_second_main_tab3).performClick();
		Backend.waitFor(() -> Screens.list(main, R.id.lv_fault_list) != null);
		shown(main, R.id.bt_second_main_new).performClick();
		Backend.waitFor(() -> shown(main, R.id.bt_new_job_commit) != null);
		// Submitting the empty form is refused with the toast checked below, before any field is
		// filled.
		shown(main, R.id.bt_new_job_commit).performClick();
		assertEquals("请填写期望职位和联系电话。谢谢！", ShadowToast.getTextOfLatestToast());
		((EditText) shown(main, R.id.et_new_job_level)).setText("技师");
		((EditText) shown(main, R.id.et_new_job_experience)).setText("5年");
		((EditText) shown(main, R.id.et_new_job_city)).setText("杭州");
		((EditText) shown(main, R.id.et_new_job_job)).setText("机修");
		((EditText) shown(main, R.id.et_new_job_phone)).setText("13960000004");
		((EditText) shown(main, R.id.et_new_job_introduce)).setText("擅长大众车系发动机维修。");
		shown(main, R.id.bt_new_job_commit).performClick();
		Screen.toast("提交成功");

		// Job rows are found by city, since the city is text a job row shows and the post has no
		// title.
		Backend.waitFor(() -> rowShows(main, R.id.lv_fault_list, "杭州"));
		ListView list = Screens.list(main, R.id.lv_fault_list);
		Screen.tap(list, rowOf(list, "杭州"));
		// the post opens in place of the list, with its reply box
		Backend.waitFor(() -> shown(main, R.id.et_repy_content) != null
				&& Screens.shows(screen, "擅长大众车系发动机维修。"));
		((EditText) shown(main, R.id.et_repy_content)).setText("我们店招机修");
		shown(main, R.id.bt_send_search).performClick();
		Backend.waitFor(() -> rowShows(main, R.id.lv_repys_list, "我们店招机修"));
	}

	/**
	 * Finds the view with this id among those shown on the window, so a layout that is present but
	 * not shown is skipped.
	 */
	private static View shown(MainActivity main, int id) {
		return Screens.shown(main.getWindow().getDecorView(), id);
	}

	/**
	 * Returns false while the list is not there yet, so it can be polled inside waitFor.
	 */
	private static boolean rowShows(MainActivity main, int id, String text) {
		ListView list = Screens.list(main, id);
		return list != null && count(list, text) > 0;
	}

	/**
	 * Index of the first row holding this exact text; it fails the test with the text named
	 * instead of tapping a wrong row.
	 */
	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < Screen.rows(list); i++) {
			if (Screen.row(list, i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Counts rows whose texts include this exact string: a row with the title matches, while a row
	 * with a longer text that merely starts with it does not.
	 */
	private static int count(ListView list, String text) {
		int n = 0;
		for (int i = 0; i < Screen.rows(list); i++) {
			if (Screen.row(list, i).contains(text)) {
				n++;
			}
		}
		return n;
	}
}
