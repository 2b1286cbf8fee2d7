/*
 * Browses the four forum sections as a guest or a fresh user: the all-posts screen with its four
 * pages, the label tabs of the job and ask sections, word and city search, and paging with the
 * list footer. Each check waits on the backend first and then reads the list adapters' rows. Rows
 * of asks, life posts, jobs and recruitments are compared by tid or title through small helpers
 * that copy one field out of each row. Ordering is checked by comparing tids as integers, since
 * tids grow with each new post.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRAskSearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRZhaoPinSearchActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumBrowseTest {

	@Test
	public void allFourKindsNewestFirstWithPinnedPostsOnTop() {
		Session.guest();
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		// At least three seeded questions must load before order can be checked.
		Backend.waitFor(() -> Steps.rows(all, R.id.mypublish_ask_listview).size() >= 3);
		List<QXRAskA190102> asks = Steps.rows(all, R.id.mypublish_ask_listview);
		for (int i = 1; i < asks.size(); i++) {
			// Tids are parsed to ints so that, for example, 10 sorts above 9; as strings "10"
			// would compare below "9".
			assertTrue(Integer.parseInt(asks.get(i - 1).getTid()) > Integer.parseInt(asks.get(i).getTid()));
		}
		assertTrue(titles(asks).contains("空调不制冷怎么办"));

		all.findViewById(R.id.bt_second_ttlist).performClick();
		View life = Steps.page(all, 1);
		Backend.waitFor(() -> Steps.rows(life, R.id.listview).size() >= 2);
		TuTsau first = Steps.<TuTsau> rows(life, R.id.listview).get(0);
		// The pinned post is first although the rest of the list runs newest first.
		assertEquals("社区公约", first.getTitle());

		all.findViewById(R.id.bt_second_gjob).performClick();
		View jobs = Steps.page(all, 2);
		Backend.waitFor(() -> !Steps.rows(jobs, R.id.listview).isEmpty());
		assertTrue(tids(Steps.<Job196> rows(jobs, R.id.listview)).contains("5"));

		all.findViewById(R.id.bt_second_recruitment).performClick();
		View recruits = Steps.page(all, 3);
		Backend.waitFor(() -> !Steps.rows(recruits, R.id.listview).isEmpty());
		// find throws if post 6 is missing, so an absent recruitment fails with its tid in the
		// message.
		assertEquals("广州", find(Steps.<Recruitment190402> rows(recruits, R.id.listview), "6").getCity());
	}

	@Test
	public void sectionsFilterByLabelsAndSearchByWordsOrCity() {
		Session.guest();
		// the job section's labels come from 190307 and show from the next visit on
		Robolectric.buildActivity(MyQXRQiuZhiActivity.class).setup();
		Backend.waitFor(() -> !SharedPrefManager.getInstance().getCacheApi134Data().isEmpty());
		// A second screen reads the cached labels, so its tabs include the one tapped below.
		MyQXRQiuZhiActivity jobs = Robolectric.buildActivity(MyQXRQiuZhiActivity.class).setup().get();
		tab(jobs, "电工");
		// After the tab tap, that label's list sits on page 4 of the screen.
		View electricians = Steps.page(jobs, 4);
		Backend.waitFor(() -> !Steps.rows(electricians, R.id.listview).isEmpty());
		assertTrue(tids(Steps.<Job196> rows(electricians, R.id.listview)).contains("5"));
		tab(jobs, "机修");
		View mechanics = Steps.page(jobs, 1);
		// Settling instead of waiting, because the check is for absence: a wait for a non-empty
		// list could pass before job 5's absence is known.
		Backend.settle();
		assertFalse(tids(Steps.<Job196> rows(mechanics, R.id.listview)).contains("5"));

		// ask labels (190107) are states: 已解决 holds the question with an adopted answer
		Robolectric.buildActivity(MyQXRAskActivity.class).setup();
		Backend.waitFor(() -> !SharedPrefManager.getInstance().getCacheApi130Data().isEmpty());
		// As with jobs, this second screen builds its tabs from the cache filled by the first.
		MyQXRAskActivity asks = Robolectric.buildActivity(MyQXRAskActivity.class).setup().get();
		tab(asks, "已解决");
		View solved = Steps.page(asks, 1);
		Backend.waitFor(() -> !Steps.rows(solved, R.id.mypublish_ask_listview).isEmpty());
		List<String> solvedTitles = titles(Steps.<QXRAskA190102> rows(solved, R.id.mypublish_ask_listview));
		assertTrue(solvedTitles.contains("发动机怠速抖动"));
		// A question with no adopted answer stays out of the solved tab.
		assertFalse(solvedTitles.contains("空调不制冷怎么办"));
		// and searched by words of the title or text
		asks.findViewById(R.id.btn_action_search).performClick();
		// The search screen is built from the intent the search button started.
		MyQXRAskSearchActivity words = Robolectric.buildActivity(MyQXRAskSearchActivity.class, Screen.next(asks))
				.setup().get();
		Backend.settle();
		Screen.type(words, R.id.search_code_edittext, "怠速");
		words.findViewById(R.id.btn_action_right).performClick();
		View results = Steps.page(words, 0);
		// Both matching titles must come back, in this exact order.
		Backend.waitFor(() -> titles(Steps.rows(results, R.id.mypublish_ask_listview)).equals(
				java.util.Arrays.asList("捷达怠速抖动，换了火花塞还是抖", "发动机怠速抖动")));
		Screen.type(words, R.id.search_code_edittext, "磁悬浮");
		words.findViewById(R.id.btn_action_right).performClick();
		// A word found in no title or text leaves the result list empty.
		Backend.waitFor(() -> Steps.rows(results, R.id.mypublish_ask_listview).isEmpty());

		// recruitments: search → city picker → the city's posts
		MyQXRZhaoPinActivity recruit = Robolectric.buildActivity(MyQXRZhaoPinActivity.class).setup().get();
		recruit.findViewById(R.id.btn_action_search).performClick();
		Intent searchIntent = Screen.next(recruit);
		MyQXRZhaoPinSearchActivity search = Robolectric.buildActivity(MyQXRZhaoPinSearchActivity.class, searchIntent)
				.setup().get();
		// Tapping the search field opens the city picker, and its result is delivered by hand with
		// a "city" extra.
		search.findViewById(R.id.search_code_edittext).performClick();
		Intent picker = Screen.next(search);
		shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("city", "广州"));
		// the cached first page shows until the city's reply has come
		Backend.settle();
		View found = Steps.page(search, 0);
		Backend.waitFor(() -> !Steps.rows(found, R.id.listview).isEmpty());
		// The earlier wait makes sure the list is not empty, so this loop cannot pass with no
		// rows.
		for (Recruitment190402 r : Steps.<Recruitment190402> rows(found, R.id.listview)) {
			assertEquals("广州", r.getCity());
		}
	}

	@Test
	public void listsPageByTidAndShowThePinnedPostOnce() {
		Session.register("13930000071", Steps.PWD);
		// Adds a full page of life posts, so the first page holds only new posts below the pinned
		// one.
		for (int i = 1; i <= PAGE; i++) {
			Steps.life("修车日常" + i, "今天的第" + i + "台车。");
		}
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		all.findViewById(R.id.bt_second_ttlist).performClick();
		View life = Steps.page(all, 1);
		Backend.waitFor(() -> !Steps.rows(life, R.id.listview).isEmpty());
		List<TuTsau> first = Steps.rows(life, R.id.listview);
		// One page gives PAGE posts plus the pinned post on top: 10 + 1 = 11 rows.
		assertEquals(PAGE + 1, first.size());
		assertEquals("社区公约", first.get(0).getTitle());
		assertEquals("修车日常" + PAGE, first.get(1).getTitle());
		// Newest first: the last post made is row 1 and the first one made is row PAGE.
		assertEquals("修车日常1", first.get(PAGE).getTitle());

		// the footer at the end of the list loads the next page
		Screen.tapFooter((ListView) life.findViewById(R.id.listview), "查看更多");
		// More than PAGE + 1 rows means the second page has been appended to the first.
		Backend.waitFor(() -> Steps.rows(life, R.id.listview).size() > PAGE + 1);
		List<TuTsau> more = Steps.rows(life, R.id.listview);
		// The older seeded post can show only on the second page.
		assertTrue(more.stream().anyMatch(t -> "今天修了一台老捷达".equals(t.getTitle())));
		// Starting at 2 skips the comparison with the pinned row at 0, whose tid is not in order
		// with the rest.
		for (int i = 2; i < more.size(); i++) {
			assertTrue(Integer.parseInt(more.get(i - 1).getTid()) > Integer.parseInt(more.get(i).getTid()));
		}
	}

	/** Posts per page the backend answers. */
	private static final int PAGE = 10;

	/** Taps the label tab with this name. */
	private static void tab(Activity a, String label) {
		// Finds the view whose text is the label and clicks its parent rather than the text view
		// itself.
		View text = Screen.find(a.getWindow().getDecorView(), label);
		((View) text.getParent()).performClick();
	}

	/**
	 * Copies titles in row order, so callers can check both what is present and the exact order.
	 */
	private static List<String> titles(List<QXRAskA190102> rows) {
		List<String> out = new ArrayList<String>();
		for (QXRAskA190102 r : rows) {
			out.add(r.getTitle());
		}
		return out;
	}

	private static List<String> tids(List<Job196> rows) {
		List<String> out = new ArrayList<String>();
		for (Job196 r : rows) {
			out.add(r.getTid());
		}
		return out;
	}

	/**
	 * Linear search for the first row with this tid; a missing post raises AssertionError instead
	 * of returning null.
	 */
	private static Recruitment190402 find(List<Recruitment190402> rows, String tid) {
		for (Recruitment190402 r : rows) {
			if (tid.equals(r.getTid())) {
				return r;
			}
		}
		throw new AssertionError("no post " + tid);
	}
}
