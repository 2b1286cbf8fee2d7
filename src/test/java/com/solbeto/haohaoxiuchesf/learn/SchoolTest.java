/*
 * Exercises the school screens under Robolectric against the test backend. It covers the home
 * screen's course list and cheer list, the two ranking screens reached from it, and a book
 * screen's chapters, paper and rank. Each screen is built with Robolectric.buildActivity, usually
 * from the intent the previous screen queued, and Backend.waitFor holds the assertions until list
 * rows have loaded. The second test walks the paper with answer, which depends on RIGHT matching
 * the paper's question order, and advances the main looper's clock before handing in.
 */
package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolBookActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolBookPageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolHomeActivity;
import com.solbeto.haohaoxiuchesf.module.ui.school.SchoolRankActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15, J16: the school's books and ranks; a book's chapters, its test and its rank. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Test
	public void schoolListsTheBooksOnTheShelfAndTheRanks() {
		Session.guest();
		SchoolHomeActivity school = Robolectric.buildActivity(SchoolHomeActivity.class).setup().get();
		ListView books = (ListView) school.findViewById(R.id.school_list_main);
		ListView cheer = (ListView) school.findViewById(R.id.school_list_cheer);
		// Rows arrive asynchronously, so the test first waits for any row and only then asserts
		// the exact count of two.
		Backend.waitFor(() -> Screen.rows(books) > 0);
		// the course taken off the shelf (化油器调校) is not listed
		assertEquals(2, Screen.rows(books));
		assertTrue(Screen.row(books, 1).contains("汽车电路识图"));
		assertTrue(Screen.row(cheer, 0).contains("新能源汽车高压安全"));
		Screen.tap(books, 0);
		// The tapped first row's course travels to the book screen as the tid and title extras.
		Intent book = Screen.next(school, SchoolBookActivity.class);
		assertEquals("1", book.getStringExtra("tid"));
		assertEquals("发动机原理入门", book.getStringExtra("title"));

		school.findViewById(R.id.school_learn_more).performClick();
		// Both rank buttons start the same SchoolRankActivity, and each screen is built from the
		// intent its button queued, so which ranking it shows comes from that intent alone.
		SchoolRankActivity more = Robolectric.buildActivity(SchoolRankActivity.class,
				Screen.next(school, SchoolRankActivity.class)).setup().get();
		ListView active = (ListView) more.findViewById(R.id.school_rank_list);
		Backend.waitFor(() -> Screen.rows(active) >= 2);
		// 学得多 shows the papers handed in
		assertTrue(Screen.row(active, 0).contains("修车小助手"));
		// A substring check over the row's texts, so any text in the row that holds a 2 passes.
		assertTrue(Screen.row(active, 0).contains("2"));
		school.findViewById(R.id.school_learn_good).performClick();
		SchoolRankActivity rank = Robolectric.buildActivity(SchoolRankActivity.class,
				Screen.next(school, SchoolRankActivity.class)).setup().get();
		ListView ranks = (ListView) rank.findViewById(R.id.school_rank_list);
		Backend.waitFor(() -> Screen.rows(ranks) >= 2);
		// The title tells this ranking apart from the one opened just before it.
		assertTrue(Screen.texts(rank).contains("排行榜-学得好"));
		assertTrue(Screen.row(ranks, 0).contains("修车小助手"));
		assertTrue(Screen.row(ranks, 1).contains("老王修车"));
		// The score is expected as a decimal, 90.0, not 90.
		assertTrue(Screen.row(ranks, 1).contains("90.0"));
		Screen.tap(ranks, 0);
		assertEquals("3", Screen.next(rank, UserMsgActivityNew.class).getStringExtra("cuid"));
	}

	@Test
	public void aBookIsReadThenTestedOnceAgainstTheClockAndRanked() {
		Session.guest();
		// Built directly with the same tid and title extras the home screen passes, so the home
		// screen is not needed.
		SchoolBookActivity book = Robolectric.buildActivity(SchoolBookActivity.class,
				new Intent().putExtra("tid", "1").putExtra("title", "发动机原理入门")).setup().get();
		ListView chapters = (ListView) book.findViewById(R.id.knowledge_listview);
		Backend.waitFor(() -> Screen.rows(chapters) > 0);
		// the first chapter and its first section stand open
		assertEquals("进气冲程", Screen.row(chapters, 2).get(0));
		Screen.tap(chapters, 2);
		// As a guest, the tap only raises the login question.
		assertTrue(Screen.dialogTexts().contains("您还没登录,是否登录?"));
		Screen.dialog().dismiss();

		// After registering, the same row opens the page; the returned user is kept so its uid can
		// be matched against the rank row at the end.
		User me = Session.register("13950000005", "sch005");
		Screen.tap(chapters, 2);
		// Only the URL's ending is checked, so the host part of the address may be anything.
		assertTrue(Screen.next(book, SchoolBookPageActivity.class).getStringExtra("url")
				.endsWith("/page/school1_1_1.html"));

		// the test: all twenty right earn the medal, a minute and more spent
		book.findViewById(R.id.book_text_2).performClick();
		// The paper starts only after the dialog's 开始 button is clicked; answer then waits for its
		// first page.
		Screen.click(Screen.dialog(), "开始");
		answer(book, RIGHT);
		Screen.toast("提交成功");
		assertTrue(Screen.texts(book).contains("恭喜您,得了100分!"));
		assertTrue(Screen.texts(book).contains("勋章"));
		// The minute in this text comes from the 65 seconds that answer advances the clock before
		// handing in.
		assertTrue(Screen.texts(book).toString().contains("耗时1分"));
		// a second go, from the result page's button, with the first answer wrong: 95 and no medal, not counted again
		book.findViewById(R.id.test_last_commit).performClick();
		// A clone, so that RIGHT itself stays unchanged.
		String[] oneWrong = RIGHT.clone();
		oneWrong[0] = "3圈";
		answer(book, oneWrong);
		Screen.toast("重复提交");
		assertTrue(Screen.texts(book).contains("非常棒,得了95分!"));
		assertFalse(Screen.texts(book).contains("勋章"));

		book.findViewById(R.id.book_text_3).performClick();
		ListView rank = (ListView) book.findViewById(R.id.test_rank_list);
		Backend.waitFor(() -> Screen.rows(rank) > 0);
		// Only the first attempt's 100 appears in the rank; the later 95 did not replace it.
		assertTrue(Screen.row(rank, 0).contains("用户0005"));
		assertTrue(Screen.row(rank, 0).contains("100"));
		Screen.tap(rank, 0);
		assertEquals(String.valueOf(me.getUid()), Screen.next(book, UserMsgActivityNew.class).getStringExtra("cuid"));
	}

	/** The right answers of book 1's paper, in its order. */
	private static final String[] RIGHT = { "2圈", "做功冲程", "把低压电变成高压电", "进排气门开闭",
			"气缸总容积与燃烧室容积之比", "从上止点向下止点", "压缩冲程末", "气门关闭不严", "1:2", "所有气缸工作容积之和", "压燃",
			"气门与活塞相撞", "刮除缸壁多余机油", "控制冷却液大小循环", "跳火困难、易缺火", "爆震", "CO、HC、NOx", "立即停车检查",
			"按工况调整气门开闭时刻", "排气能量" };

	/** Picks each answer on its page and goes on; the last one hands the paper in. */
	private static void answer(SchoolBookActivity book, String... answers) {
		// The paper loads asynchronously after 开始 or the retry button, so the test waits until the
		// first option is on screen.
		Backend.waitFor(() -> Screen.find(book.getWindow().getDecorView(), answers[0]) != null);
		for (int i = 0; i < answers.length; i++) {
			// Searches the whole window, so an option is found wherever on the page it is shown.
			Screen.find(book.getWindow().getDecorView(), answers[i]).performClick();
			if (i == answers.length - 1) {
				// Advances the main looper's fake clock by 65 seconds so the handed-in paper
				// reports more than a minute spent; the commit button must still read 提交 after
				// that wait.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
				assertEquals("提交", ((TextView) book.findViewById(R.id.test_commit)).getText().toString());
				book.findViewById(R.id.test_commit).performClick();
			} else {
				// Every page except the last moves on with the next button.
				book.findViewById(R.id.test_next).performClick();
			}
		}
	}
}
