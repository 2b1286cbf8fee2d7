/*
 * Drives HelpActivity's three tabs: waiting, in progress and helped. Each tab's list is reached
 * through the fragment Steps.page finds. A new account reads questions, sees load-more add
 * nothing, raises one question's difficulty and takes another. Taking it moves the question from
 * the waiting list to the in-progress list, which a fresh HelpActivity also shows. A seeded user
 * who already has a question in progress is refused a second one, and their helped tab lists only
 * the solved question.
 */
package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.entry.HelpPl;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpActivity;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpWillFragment;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpedFragment;
import com.solbeto.haohaoxiuchesf.module.ui.help.HelpingFragment;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help centre's own tabs (HelpActivity's fragments); the older screens' HelpTest goes through their own classes. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

	/** The question (the ask post that holds it) that the row's tap opened. */
	private static QXRAskA190102 opened(HelpActivity help) {
		// Taps here open the ask post through an intent to QXRAADatalitActivity196. The question
		// is read back from that intent's serialized QXRAskA extra.
		return (QXRAskA190102) Screen.next(help, QXRAADatalitActivity196.class).getSerializableExtra("QXRAskA");
	}

	private static ListView list(HelpActivity help, Class<? extends Fragment> page) {
		// Every tab's list has the id mypublish_ask_listview, so the lookup goes through the
		// page's own view and not the activity's.
		return (ListView) Steps.page(help, page).findViewById(R.id.mypublish_ask_listview);
	}

	@Test
	public void aHelperReadsQuestionsTakesOneAndAddsDifficulty() {
		Session.register("13960000020", Steps.PWD);
		// nothing in the program opens the help centre; the manifest declares it
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView waiting = list(help, HelpWillFragment.class);
		Backend.waitFor(() -> Screen.items(waiting).size() == 5);
		// 进行中 seen before the take: nothing in progress
		help.findViewById(R.id.bt_second_doing).performClick();
		ListView doing = list(help, HelpingFragment.class);
		Backend.settle();
		// Settle, then count, because zero rows is the expected end state: a wait for 0 could pass
		// before the list had loaded at all.
		assertEquals(0, Screen.rows(doing));
		help.findViewById(R.id.bt_second_plist).performClick();

		// reading a question (its text, or its row) opens the ask post that holds it and takes nothing
		Screen.rowView(waiting, 0).findViewById(R.id.helpcontent).performClick();
		assertEquals("下雨后报绝缘故障，晴天自己消失。", opened(help).getContext());
		// Row 1 opens a different question from row 0, so each row opens its own post.
		Screen.tap(waiting, 1);
		assertEquals("捷达怠速抖动，换了火花塞还是抖", opened(help).getTitle());
		// load more: code 4 has no further page
		Screen.tapFooter(waiting, "查看更多");
		Backend.settle();
		// Still 5 rows after the footer load, so the further page added nothing.
		assertEquals(5, Screen.rows(waiting));

		Screen.rowView(waiting, 1).findViewById(R.id.addconut).performClick();
		Screen.toast("难度加一成功");
		// The waiting row itself shows the raised count, so the list is refreshed in place after
		// the vote.
		Backend.waitFor(() -> Screen.row(waiting, 1).contains("4人觉得很难"));

		Screen.rowView(waiting, 0).findViewById(R.id.cando).performClick();
		Screen.toast("申请成功");
		// Taking a question moves it: the in-progress list gains it and the waiting list drops
		// from 5 to 4.
		Backend.waitFor(() -> Screen.items(doing).size() == 1 && Screen.items(waiting).size() == 4);
		// In-progress items are QXRAskA190102 beans, while waiting items are HelpPl, as the next
		// test casts them.
		assertEquals("新能源车仪表报绝缘故障", ((QXRAskA190102) Screen.items(doing).get(0)).getTitle());
		// its row opens and collects the question's own post
		Screen.tap(doing, 0);
		assertEquals("下雨后报绝缘故障，晴天自己消失。", opened(help).getContext());
		Screen.rowView(doing, 0).findViewById(R.id.rl_item_qxr_sc).performClick();
		Screen.toast("收藏成功");
		HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
		again.findViewById(R.id.bt_second_doing).performClick();
		ListView doingAgain = list(again, HelpingFragment.class);
		Backend.waitFor(() -> Screen.items(doingAgain).size() == 1);
		// A new HelpActivity loads the list again, so a collect flag of 1 shows the collection was
		// stored, not only drawn.
		assertEquals("1", ((QXRAskA190102) Screen.items(doingAgain).get(0)).getCollect());
	}

	@Test
	public void aHelperWithAQuestionInProgressTakesNoOtherAndPraisesWhatTheyHelpedWith() {
		// seed user 1 helps with question 3, solved question 4 and gave question 1 up
		Session.login("13800000001", "123456");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ListView waiting = list(help, HelpWillFragment.class);
		Backend.waitFor(() -> Screen.items(waiting).size() == 5);
		assertEquals("新能源车仪表报绝缘故障", ((HelpPl) Screen.items(waiting).get(0)).getQuestion());
		Screen.rowView(waiting, 0).findViewById(R.id.cando).performClick();
		// This one toast covers both an already-taken question and an unfinished one; here the
		// seeded question in progress triggers it.
		Screen.toast("该问题已经被抢答或您还有尚未完成的问题。");

		help.findViewById(R.id.bt_second_histroy).performClick();
		ListView helped = list(help, HelpedFragment.class);
		// only what the user solved
		Backend.waitFor(() -> Screen.items(helped).size() == 1);
		// The helped row opens its ask post the same way as a waiting row does.
		Screen.tap(helped, 0);
		assertEquals("轻踩刹车时吱吱响。", opened(help).getContext());
		Screen.rowView(helped, 0).findViewById(R.id.rl_item_qxr_good).performClick();
		Screen.toast("点赞成功");
	}
}
