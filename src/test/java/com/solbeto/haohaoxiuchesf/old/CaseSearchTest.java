/*
 * Robolectric tests of 查案例 on the older MainActivity against the backend's case search. search
 * opens the case module, types the words, runs the search and waits until the case list exists.
 * The first test checks the count, the row texts and the expanding of a row, then that 下一步 shows
 * the case's text. The second picks a case, presses 下一步 three times on a fresh account and reads
 * SelfActivity's list to check that exactly one case was collected.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.module.ui.SelfActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 查案例 on the older main screen: the cases matching the words (170101), a case's text (170102) and its collecting (170201). */
@RunWith(RobolectricTestRunner.class)
public class CaseSearchTest {

	@Test
	public void caseSearchListsTheMatchingCases() {
		Session.login("13800000001", "123456");
		MainActivity main = search("换挡冲击");
		// "共1条": exactly one case matches 换挡冲击.
		assertEquals("共1条", Screen.text(main, R.id.tv_case_count));
		ListView cases = (ListView) main.findViewById(R.id.lv_case);
		assertTrue(Screen.row(cases, 0).containsAll(Arrays.asList("大众朗逸换挡冲击维修案例", "变速箱油液位低导致升挡冲击")));
		// Rows start with their detail part hidden.
		assertEquals(View.GONE, Screen.rowView(cases, 0).findViewById(R.id.ll_item_case_showhide).getVisibility());
		// the detail step (170102) shows the case's text; 详情 opens the row
		Screen.tap(cases, 0);
		Screen.rowView(cases, 0).findViewById(R.id.iv_item_case_showdetail).performClick();
		assertEquals(View.VISIBLE, Screen.rowView(cases, 0).findViewById(R.id.ll_item_case_showhide).getVisibility());
		main.findViewById(R.id.bt_module_main_next).performClick();
		// The case text is looked for anywhere in the window after the next step, not in the list.
		Backend.waitFor(() -> Screens.shows(main.getWindow().getDecorView(), "故障现象：1挡升2挡冲击明显。"));
	}

	@Test
	public void nextCollectsOnlyThePickedCase() {
		// A fresh account, so its collection holds only what this test adds.
		Session.register("13960000011", "123456");
		MainActivity main = search("发动机抖动");
		Screen.tap((ListView) main.findViewById(R.id.lv_case), 0);
		// 下一步 alternates: the case's text, then collecting it; the text again collects nothing
		for (int step = 0; step < 3; step++) {
			// The button is looked up again on each round among the views shown, and settle lets
			// each step's reply land before the next press.
			Screens.shown(main.getWindow().getDecorView(), R.id.bt_module_main_next).performClick();
			Backend.settle();
		}
		SelfActivity self = Robolectric.buildActivity(SelfActivity.class,
				new Intent().putExtra("report", 2)).setup().get();
		Backend.waitFor(() -> Screens.list(self, R.id.lv_report_phenomenon_listview) != null);
		ListView reports = Screens.list(self, R.id.lv_report_phenomenon_listview);
		// One row: the three presses collected the picked case once.
		assertEquals(1, reports.getAdapter().getCount());
		assertTrue(Screen.row(reports, 0).contains("奥迪A4L发动机抖动维修案例"));
	}

	/** The older main screen with 查案例's list of the cases matching the words. */
	private static MainActivity search(String words) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_main_case).performClick();
		// The search box exists only once the case module is shown, so it is waited for.
		Backend.waitFor(() -> main.findViewById(R.id.et_module_main_search) != null);
		((EditText) main.findViewById(R.id.et_module_main_search)).setText(words);
		main.findViewById(R.id.bt_module_main_search).performClick();
		// The list appears only after the search reply is handled, which is what the caller relies
		// on.
		Backend.waitFor(() -> Screens.list(main, R.id.lv_case) != null);
		return main;
	}
}
