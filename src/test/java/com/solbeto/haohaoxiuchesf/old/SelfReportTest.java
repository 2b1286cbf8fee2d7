/*
 * Collects a case from its detail screen, then opens SelfActivity directly on the report page's
 * case tab through the report extra. It waits until the report list has rows, then ties the saved
 * bean's search term and title to what the first row shows.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.SelfActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseItemBean;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 分析报告 of the older self centre, opened on its case tab (report=2): the cases the user collected (170201 → 170103). */
@RunWith(RobolectricTestRunner.class)
public class SelfReportTest {

	@Test
	public void collectedCaseIsListedUnderCaseReports() {
		Session.register("13960000009", "123456");
		// the case as the case search (170101) hands it to its detail screen
		SearchCaseItemBean bean = new SearchCaseItemBean();
		bean.setCid("1");
		bean.setSearch("换挡冲击");
		bean.setTitle("大众朗逸换挡冲击维修案例");
		// The bean starts uncollected (collection 0), so the save click is what collects it.
		bean.setCollection("0");
		bean.setWords("860");
		bean.setFromurl("维修帮");
		bean.setHavic("1");
		SearchCaseDetailActivity detail = Robolectric.buildActivity(SearchCaseDetailActivity.class,
				new Intent().putExtra("bean", bean)).setup().get();
		detail.findViewById(R.id.search_case_detail_save).performClick();
		Screen.waitForDialog("你可以点击“好好修车->报告”，找到对应的收藏信息");
		Screen.click("知道了");

		SelfActivity self = Robolectric.buildActivity(SelfActivity.class,
				new Intent().putExtra("report", 2)).setup().get();
		// The list is looked up again on each poll because the report page's views appear only
		// after the screen fills them. A missing list, a list without adapter and an empty adapter
		// all count as not ready.
		Backend.waitFor(() -> {
			ListView list = (ListView) self.findViewById(R.id.lv_report_phenomenon_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		List<String> row = Screen.row((ListView) self.findViewById(R.id.lv_report_phenomenon_listview), 0);
		// The search term is the row's first text; the title only has to appear somewhere in the
		// row.
		assertEquals("换挡冲击", row.get(0));
		assertTrue(row.contains("大众朗逸换挡冲击维修案例"));
	}
}
