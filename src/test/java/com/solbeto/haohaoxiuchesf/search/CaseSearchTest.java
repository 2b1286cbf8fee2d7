/*
 * Robolectric tests of the repair case search. They pick a car, a category and a keyword in the
 * selector to reach the case list, then open a case to comment on it, collect it, rate it and
 * share it. A second test checks that collecting the same case twice takes it back out. Screens
 * are chained by building each activity from the intent the previous one started. Backend.waitFor
 * holds the test until a reply has filled a view, and the trailing numbers name the request code a
 * step triggers.
 */
package com.solbeto.haohaoxiuchesf.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseItemBean;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Repair cases: the keyword selector (flag 2), the case list, a case page with comment, collect, rating and share. */
@RunWith(RobolectricTestRunner.class)
public class CaseSearchTest {

	@Test
	public void aCaseFoundByKeywordsIsReadCommentedCollectedAndRated() {
		Session.register("13910000006", "123456");
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The case tile starts the selector; its intent is read from the home screen's shadow
		// rather than launched on its own.
		home.findViewById(R.id.rl_search_cal).performClick();
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// first_all_cars picks no particular car, which is why the first key asserted below is
		// 不限车型.
		section.findViewById(R.id.first_all_cars).performClick();
		final ListView categories = (ListView) section.findViewById(R.id.second_list_view);
		// The category list only gets an adapter once the reply arrives, so the click waits for
		// it.
		Backend.waitFor(() -> categories.getAdapter() != null);
		categories.performItemClick(null, 1, 1); // 变速箱
		final GridView words = (GridView) section.findViewById(R.id.third_grid); // 170304
		// Waiting for exactly one keyword makes sure the grid shows the chosen category's words,
		// not an earlier, empty state.
		Backend.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 1);
		words.performItemClick(words.getAdapter().getView(0, null, words), 0, 0);
		// The selector starts the case list for a result, so the intent comes from the for-result
		// queue; its keys extra holds the three choices in the order they were made.
		Intent search = shadowOf(section).getNextStartedActivityForResult().intent;
		assertEquals(SearchCaseActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Arrays.asList("不限车型", "变速箱", "换挡冲击"), search.getStringArrayListExtra("keys"));

		final SearchCaseActivity cases = Robolectric.buildActivity(SearchCaseActivity.class, search).setup().get();
		final ListView rows = (ListView) cases.findViewById(R.id.search_case_list); // 170101
		Backend.waitFor(() -> rows.getAdapter() != null);
		// Exactly one case is expected for these three keys, and the row clicked next is that
		// case.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0); // 170102
		SearchCaseDetailActivity detail = Robolectric.buildActivity(SearchCaseDetailActivity.class,
				Screen.waitForScreen(cases, SearchCaseDetailActivity.class)).setup().get();
		assertEquals("大众朗逸换挡冲击维修案例",
				((TextView) detail.findViewById(R.id.search_case_detail_title)).getText().toString());
		// The expected page is the app.server system property plus the case path with cid=1, so it
		// follows whichever server the run points at.
		String page = System.getProperty("app.server") + "/page/case1.html?cid=1";
		assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.search_case_detail_web)).getLastLoadedUrl());

		((EditText) detail.findViewById(R.id.search_case_detail_edittext)).setText("同样的车，加油后好了");
		detail.findViewById(R.id.search_case_detail_send).performClick(); // 170104
		Screen.toast("评论成功");

		detail.findViewById(R.id.search_case_detail_save).performClick(); // 170201
		// The collect dialog is dismissed so that, once the correction button is clicked, the
		// rating dialog is the latest one.
		Screen.waitForDialog("你可以点击“好好修车->报告”，找到对应的收藏信息").dismiss();

		detail.findViewById(R.id.search_case_detail_correction).performClick(); // 170203
		// The rating dialog is taken as the latest dialog; four stars are chosen before
		// committing.
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.correction_star_4).performClick();
		rate.findViewById(R.id.correction_commit).performClick();
		Screen.toast("提交成功,感谢您的评分");

		detail.findViewById(R.id.search_case_detail_share).performClick();
		// The share toast can come after the click returns, so the test waits for it instead of
		// asserting at once.
		Backend.waitFor(() -> ShadowToast.showedToast("分享成功"));
	}

	@Test
	public void collectingACaseTwiceTakesItOutAgain() {
		Session.register("13910000007", "123456");
		// Each openCase builds fresh list and detail screens, so the flag reflects the list reply
		// at that moment: "0", then "1" after one collect, then "0" after the second.
		assertEquals("0", collectFlag(openCase("卡罗拉空调不制冷")));
		collect(openCase("卡罗拉空调不制冷"));
		SearchCaseDetailActivity collected = openCase("卡罗拉空调不制冷");
		assertEquals("1", collectFlag(collected));
		collect(collected);
		assertEquals("0", collectFlag(openCase("卡罗拉空调不制冷")));
	}

	/**
	 * One tap on save toggles the collection, and the same dialog text appears both ways. The
	 * dialog therefore cannot tell the direction, and the tests read collectFlag for it.
	 */
	private static void collect(SearchCaseDetailActivity detail) {
		detail.findViewById(R.id.search_case_detail_save).performClick();
		Screen.waitForDialog("你可以点击“好好修车->报告”，找到对应的收藏信息").dismiss();
	}

	/** "1" when the case list said the user keeps the case. */
	private static String collectFlag(SearchCaseDetailActivity detail) {
		// The flag comes from the bean the list put in the intent, not from a detail reply, so it
		// shows the state as of the list load.
		return ((SearchCaseItemBean) detail.getIntent().getSerializableExtra("bean")).getCollection();
	}

	private static SearchCaseDetailActivity openCase(String text) {
		final SearchCaseActivity cases = Robolectric.buildActivity(SearchCaseActivity.class,
				new Intent().putExtra("search", text)).setup().get();
		final ListView rows = (ListView) cases.findViewById(R.id.search_case_list);
		Backend.waitFor(() -> rows.getAdapter() != null);
		// The first row is always opened, so the search text must find at least one case.
		rows.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(SearchCaseDetailActivity.class,
				Screen.waitForScreen(cases, SearchCaseDetailActivity.class)).setup().get();
	}
}
