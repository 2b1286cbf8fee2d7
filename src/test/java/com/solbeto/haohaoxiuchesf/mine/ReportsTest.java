/*
 * Registers a user and saves one fault point found by a fault search and one found by a code
 * search, then checks the my-car count and the report screen. On the fault tab it opens the saved
 * report, shares it and checks the shared page, then opens the correction dialog. On the code tab
 * it deletes the one report. The two lists live in controllers that the screen keeps in private
 * fields, so the lists helper reads them by reflection and breaks if those fields are renamed.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseViewController;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.report.BreakdownCorrectionScoreDialog;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew.ReportActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.reportnew.ReportDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.SearchCodeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.code.SearchCodeDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultDetailActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@Test
	public void savedFaultAndCodeReportsAreListedShownSharedAndDeleted() throws Exception {
		Session.register("13920000040", "123456");
		// a fault point found by a fault search and one found by a code search, each saved (150104, 160105)
		SearchFaultActivity faults = Robolectric.buildActivity(SearchFaultActivity.class,
				new Intent().putExtra("search", "大众朗逸换挡冲击")).setup().get();
		final ListView phenomena = (ListView) faults.findViewById(R.id.search_fault_list);
		Backend.waitFor(() -> phenomena.getAdapter() != null);
		// The detail screen starts only after the list reacts to the click, so it is awaited
		// through Screen.waitForScreen rather than read at once.
		phenomena.performItemClick(null, 0, 0);
		Activity faultDetail = Screen.start(Screen.waitForScreen(faults, SearchFaultDetailActivity.class));
		Backend.waitFor(() -> Screen.text(faultDetail, R.id.search_fault_detail_ftitle).length() > 0);
		faultDetail.findViewById(R.id.search_fault_detail_save).performClick();
		// Dismisses the notice that saving shows, so later dialog lookups do not find it first.
		Screen.click("知道了");

		SearchCodeActivity codes = Robolectric.buildActivity(SearchCodeActivity.class,
				new Intent().putExtra("search", "P0300")).setup().get();
		final ListView points = (ListView) codes.findViewById(R.id.code_list_right);
		// Waits for more than one point, because the next line opens position 1, the second point.
		Backend.waitFor(() -> points.getAdapter() != null && points.getAdapter().getCount() > 1);
		points.performItemClick(null, 1, 0);
		Activity codeDetail = Screen.start(Screen.waitForScreen(codes, SearchCodeDetailActivity.class));
		codeDetail.findViewById(R.id.search_common_detail_save).performClick();
		Screen.click("知道了");

		// the my-car tab counts them and opens the reports
		final GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		// 共2条 counts both saves, the fault one and the code one together.
		Backend.waitFor(() -> "共2条".equals(Screen.text(car, R.id.goodcar_num_1)));
		car.findViewById(R.id.goodcar_item_1).performClick();
		ReportActivityNew reports = Screen.start(shadowOf(car).getNextStartedActivity());
		final ListView[] lists = lists(reports);
		// rows is 1, yet the report is read at adapter position 1, so position 0 of this adapter
		// holds something other than a report row.
		Backend.waitFor(() -> Screen.rows(lists[0]) == 1);
		View row = lists[0].getAdapter().getView(1, null, lists[0]);
		assertEquals("大众朗逸换挡冲击", ((TextView) row.findViewById(R.id.report_item_search)).getText().toString());

		lists[0].performItemClick(row, 1, 0);
		ReportDetailActivity detail = Screen.start(shadowOf(reports).getNextStartedActivity());
		// The detail title must repeat the information text that the list row shows.
		assertEquals(((TextView) row.findViewById(R.id.report_item_information)).getText().toString(),
				Screen.text(detail, R.id.pheno_detail_title));
		assertEquals("大众朗逸换挡冲击", Screen.text(detail, R.id.pheno_detail_search));
		assertTrue(Screen.text(detail, R.id.pheno_detail_solution).startsWith("步骤1:"));
		detail.findViewById(R.id.pheno_detail_share).performClick();
		// The share is expected to report 2 points gained.
		Screen.toast("获得积分:2");
		// the shared page (search_fault.html?id=) shows the report's fault point
		assertTrue(Screens.sharedPage().contains(Screen.text(detail, R.id.pheno_detail_baike)));

		// correction of a saved fault point
		row.findViewById(R.id.report_item_correction).performClick();
		// The dialog is dismissed at once so that the later delete confirmation is the one the
		// clicks reach.
		assertTrue(ShadowDialog.getLatestDialog() instanceof BreakdownCorrectionScoreDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// the code tab: delete its one report
		reports.findViewById(R.id.report_button_code).performClick();
		Backend.waitFor(() -> Screen.rows(lists[1]) == 1);
		// This switches the list into delete mode; the row is built after the switch, so its
		// delete control must already show as VISIBLE.
		reports.findViewById(R.id.report_delete).performClick();
		View codeRow = lists[1].getAdapter().getView(1, null, lists[1]);
		assertEquals(View.VISIBLE, codeRow.findViewById(R.id.report_item_delete).getVisibility());
		codeRow.findViewById(R.id.report_item_delete).performClick();
		Screen.click("删除");
		Screen.toast("删除成功！");
		// Zero report rows after the confirmed delete, even though the adapter may still hold its
		// leading position.
		assertEquals(0, Screen.rows(lists[1]));
	}

	/** The fault and the code report lists: the pages of the report screen's two controllers. */
	private static ListView[] lists(ReportActivityNew reports) {
		ListView[] lists = new ListView[2];
		String[] controllers = { "mController_fault", "mController_code" };
		for (int i = 0; i < 2; i++) {
			// ReflectionHelpers reads the private controller fields by name; both roots hold a
			// list with the same id report_list, so each is looked up in its own controller's view
			// rather than on the activity.
			BaseViewController c = ReflectionHelpers.getField(reports, controllers[i]);
			lists[i] = (ListView) c.getRootView().findViewById(R.id.report_list);
		}
		return lists;
	}
}
