/*
 * Drives the two post detail screens of the older message centre with a post the test user really
 * created on the backend, so that replies have a real tid to attach to. Each test registers a
 * fresh user and creates the post through the engine. It builds the matching entry object by hand
 * around the returned tid and starts the detail activity with it. Once the post is shown, it types
 * and sends a reply and waits for that reply to become the first row of the reply list. The job
 * test also checks that the reload after sending does not list the reply twice.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumJob;
import com.solbeto.haohaoxiuchesf.module.entry.BookForumQa;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.BookAaActivity;
import com.solbeto.haohaoxiuchesf.module.ui.BookJobActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older message centre's post screens, as its (missing) list of my posts would open them with one of the user's
 * posts: the post, its replies (190103 / 190303), and a reply sent from there (190003).
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	@Test
	public void myQuestionShowsAndTakesAReply() {
		// A newly registered account, so the post and its reply list hold nothing from earlier
		// runs or other users.
		User me = Session.register("13960000011", "123456");
		// Backend.send runs the engine call with its handler and returns the reply as JSON; its
		// "data" field is the new post's tid, which the screen needs for loading and sending
		// replies.
		String tid = Backend.send(h -> NetInterfaceEngine.getEngine().api_190101("1", me.getUid() + "", me.getOpenid(),
				"刹车踏板发软", "0", "踩到底才有制动力。", null, RuntimeEnvironment.getApplication(), "0", "",
				Session.device(), h)).optString("data");
		// Only the fields the screen shows or reads are set; the tid ties this object to the post
		// just created.
		BookForumQa post = new BookForumQa();
		post.setTid(tid);
		post.setTitle("刹车踏板发软");
		post.setContext("踩到底才有制动力。");
		post.setPosttime("2026-01-01 10:00:00");
		post.setMessages("0");
		post.setNewreply("0");
		// Tag 1 with a BookForumQa extra opens the question variant, whose header text is checked
		// below.
		BookAaActivity detail = Robolectric.buildActivity(BookAaActivity.class,
				new Intent().putExtra("tag", 1).putExtra("BookForumQa", post)).setup().get();
		// The title is filled after the screen's own load, so the test waits for it before reading
		// the header.
		Backend.waitFor(() -> "刹车踏板发软".equals(((TextView) detail.findViewById(R.id.aatitle)).getText().toString()));
		assertEquals("我的帖（问答）", ((TextView) detail.findViewById(R.id.iv_main_toptext)).getText().toString());

		((EditText) detail.findViewById(R.id.et_repy_content)).setText("先排空气再看总泵");
		detail.findViewById(R.id.bt_send_search).performClick();
		ListView replies = (ListView) detail.findViewById(R.id.lv_repys_list);
		// The reply list fills only after the send has gone round the backend, so row 0 is read
		// after waiting.
		Backend.waitFor(() -> Screen.rows(replies) > 0);
		assertTrue(Screen.row(replies, 0).contains("先排空气再看总泵"));
	}

	@Test
	public void myJobPostShowsAndTakesAReply() {
		User me = Session.register("13960000012", "123456");
		String tid = Backend.send(h -> NetInterfaceEngine.getEngine().api_190301(me.getUid() + "", me.getOpenid(), "技师",
				"8年", "成都", "丰田", "机修", "熟悉丰田混动系统。", "8000", "13960000012", RuntimeEnvironment.getApplication(),
				null, Session.device(), h)).optString("data");
		BookForumJob post = new BookForumJob();
		post.setTid(tid);
		post.setPosttime("2026-01-01 10:00:00");
		post.setLevel("技师");
		post.setExperience("8年");
		post.setCity("成都");
		post.setMessages("0");
		post.setNewreply("0");
		// Tag 3 with a BookForumJob extra opens the job post variant.
		BookJobActivity detail = Robolectric.buildActivity(BookJobActivity.class,
				new Intent().putExtra("tag", 3).putExtra("BookForumJob", post)).setup().get();
		// The introduction text was only sent to the backend and never set on the entry, so seeing
		// it proves the screen loaded the post by its tid.
		Backend.waitFor(() -> Screens.shows(detail.getWindow().getDecorView(), "熟悉丰田混动系统。"));

		((EditText) detail.findViewById(R.id.et_repy_content)).setText("欢迎来面试");
		detail.findViewById(R.id.bt_send_search).performClick();
		ListView replies = (ListView) detail.findViewById(R.id.lv_repys_list);
		Backend.waitFor(() -> Screen.rows(replies) > 0);
		assertTrue(Screen.row(replies, 0).contains("欢迎来面试"));
		// the reload after the send continues after the sent reply, so it shows once
		Backend.settle();
		assertEquals(1, Screen.rows(replies));
	}
}
