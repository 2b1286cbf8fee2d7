package com.solbeto.haohaoxiuchesf.learn;

import static org.junit.Assert.assertEquals;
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
import com.solbeto.haohaoxiuchesf.support.Session;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J15, J16: the school's books and ranks; a book's chapters, its test and its rank. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Test
	public void schoolListsTheBooksOnTheShelfAndTheRanks() {
		Session.guest();
		SchoolHomeActivity school = Robolectric.buildActivity(SchoolHomeActivity.class).setup().get();
		ListView books = (ListView) school.findViewById(R.id.school_list_main);
		ListView cheer = (ListView) school.findViewById(R.id.school_list_cheer);
		Backend.waitFor(() -> Ui.rows(books) > 0);
		// the course taken off the shelf (化油器调校) is not listed
		assertEquals(2, Ui.rows(books));
		assertTrue(Ui.row(books, 1).contains("汽车电路识图"));
		assertTrue(Ui.row(cheer, 0).contains("新能源汽车高压安全"));
		Ui.tapRow(books, 0);
		Intent book = Ui.started(school, SchoolBookActivity.class);
		assertEquals("1", book.getStringExtra("tid"));
		assertEquals("发动机原理入门", book.getStringExtra("title"));

		school.findViewById(R.id.school_learn_good).performClick();
		SchoolRankActivity rank = Robolectric.buildActivity(SchoolRankActivity.class,
				Ui.started(school, SchoolRankActivity.class)).setup().get();
		ListView ranks = (ListView) rank.findViewById(R.id.school_rank_list);
		Backend.waitFor(() -> Ui.rows(ranks) >= 2);
		assertTrue(Ui.texts(rank).contains("排行榜-学得好"));
		assertTrue(Ui.row(ranks, 0).contains("修车小助手"));
		assertTrue(Ui.row(ranks, 1).contains("老王修车"));
		assertTrue(Ui.row(ranks, 1).contains("90"));
		Ui.tapRow(ranks, 0);
		assertEquals("3", Ui.started(rank, UserMsgActivityNew.class).getStringExtra("cuid"));
	}

	@Test
	public void aBookIsReadThenTestedOnceAgainstTheClockAndRanked() {
		Session.guest();
		SchoolBookActivity book = Robolectric.buildActivity(SchoolBookActivity.class,
				new Intent().putExtra("tid", "1").putExtra("title", "发动机原理入门")).setup().get();
		ListView chapters = (ListView) book.findViewById(R.id.knowledge_listview);
		Backend.waitFor(() -> Ui.rows(chapters) > 0);
		// the first chapter and its first section stand open
		assertEquals("进气冲程", Ui.row(chapters, 2).get(0));
		Ui.tapRow(chapters, 2);
		assertTrue(Ui.texts(Ui.dialog().getWindow().getDecorView()).contains("您还没登录,是否登录?"));
		Ui.dialog().dismiss();

		User me = Ui.register("13950000005", "sch005");
		Ui.tapRow(chapters, 2);
		assertTrue(Ui.started(book, SchoolBookPageActivity.class).getStringExtra("url")
				.endsWith("/page/school1_1_1.html"));

		// the test: three of four right, a minute and more spent
		book.findViewById(R.id.book_text_2).performClick();
		Ui.tap(Ui.dialog(), "开始");
		answer(book, "2圈", "做功冲程", "储存电能", "进排气门开闭");
		Backend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Ui.texts(book).contains("抱歉,得了15分!"));
		assertTrue(Ui.texts(book).toString().contains("耗时1分"));
		// a second go is not counted again
		book.findViewById(R.id.test_last_again).performClick();
		answer(book, "2圈", "做功冲程", "把低压电变成高压电", "进排气门开闭");
		Backend.waitFor(() -> "重复提交".equals(ShadowToast.getTextOfLatestToast()));

		book.findViewById(R.id.book_text_3).performClick();
		ListView rank = (ListView) book.findViewById(R.id.test_rank_list);
		Backend.waitFor(() -> Ui.rows(rank) > 0);
		assertTrue(Ui.row(rank, 0).contains("用户0005"));
		assertTrue(Ui.row(rank, 0).contains("15"));
		Ui.tapRow(rank, 0);
		assertEquals(String.valueOf(me.getUid()), Ui.started(book, UserMsgActivityNew.class).getStringExtra("cuid"));
	}

	/** Picks each answer on its page and goes on; the last one hands the paper in. */
	private static void answer(SchoolBookActivity book, String... answers) {
		Backend.waitFor(() -> Ui.find(book.getWindow().getDecorView(), answers[0]) != null);
		for (int i = 0; i < answers.length; i++) {
			Ui.find(book.getWindow().getDecorView(), answers[i]).performClick();
			if (i == answers.length - 1) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
				assertEquals("提交", ((TextView) book.findViewById(R.id.test_commit)).getText().toString());
				book.findViewById(R.id.test_commit).performClick();
			} else {
				book.findViewById(R.id.test_next).performClick();
			}
		}
	}
}
