/*
 * Walks phenomenon search on the older main screen. A registered user searches, picks the first
 * phenomenon and presses next three times. The first press shows the fault points and their fixes,
 * the second the possible fault points, and the third saves the report, ending in a dialog that
 * points to the saved copy. A guest on the same path is stopped at the first next by the login
 * prompt.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** 查现象 on the older main screen: phenomena (150101) → fault points (150102, 150103) → report → saved (150104). */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

	@Test
	public void phenomenonToSolutionToSavedReport() {
		Session.register("13960000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		((EditText) main.findViewById(R.id.et_module_main_search)).setText("换挡冲击");
		main.findViewById(R.id.bt_module_main_search).performClick();
		// The list view exists before its data arrives, so the wait also requires an adapter.
		Backend.waitFor(() -> main.findViewById(R.id.lv_phe_show) != null
				&& ((ListView) main.findViewById(R.id.lv_phe_show)).getAdapter() != null);
		ListView phenomena = (ListView) main.findViewById(R.id.lv_phe_show);
		// Screen.row gives the row's texts in order; the first is the phenomenon title.
		assertEquals("大众朗逸换挡冲击", Screen.row(phenomena, 0).get(0));

		Screen.tap(phenomena, 0);
		main.findViewById(R.id.bt_module_main_next).performClick();
		Backend.waitFor(() -> Screens.shows(screen, "变速箱油液位过低"));
		assertTrue(Screens.shows(screen, "检查变速箱油液位和油质"));

		// The second press moves on to the possible fault points, and the third saves the report.
		main.findViewById(R.id.bt_module_main_next).performClick();
		Backend.waitFor(() -> Screens.shows(screen, "可能的故障点"));
		main.findViewById(R.id.bt_module_main_next).performClick();
		Screen.waitForDialog("你可以点击“我->分析报告”，找到对应的收藏信息");
		Screen.click("知道了");
	}

	@Test
	public void guestIsAskedToLogInBeforeTheSolutions() {
		Session.guest();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.et_module_main_search)).setText("换挡冲击");
		main.findViewById(R.id.bt_module_main_search).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.lv_phe_show) != null
				&& ((ListView) main.findViewById(R.id.lv_phe_show)).getAdapter() != null);
		Screen.tap((ListView) main.findViewById(R.id.lv_phe_show), 0);
		// For a guest, next stops at a login question instead of loading fault points.
		main.findViewById(R.id.bt_module_main_next).performClick();
		Screen.waitForDialog("您还没登录,是否登录?");
		// Declining leaves the guest on the main screen without opening a login screen.
		Screen.click("稍后再说");
	}
}
