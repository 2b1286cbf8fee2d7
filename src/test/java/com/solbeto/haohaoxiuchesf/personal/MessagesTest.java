/*
 * Each test registers users, makes posts through Steps or direct engine calls, then logs in as the
 * user whose mailbox is checked. It opens that screen with the intent Steps.menu builds.
 * Assertions read the adapter's beans with Screen.items after polling for the expected count. Taps
 * are checked by the intent they start. Registering switches the session, which is why each test
 * logs in again before opening its screen.
 */
package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAdaptAskA;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPostAskA196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRPriaiseJob196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepyRecruitment196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRRepytAskA196;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.adaptme.AdaptMyAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypostnew.MyPostNewAskFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypriaise.MyPriaiseQiuZhiFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyAskFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.myrepy.MyRepyZhaoPinFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRJobDatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private static ListView list(FragmentActivity a, Class<? extends android.support.v4.app.Fragment> page) {
		// Several tabs hold a list with this same id, so the lookup goes through the fragment
		// Steps.page finds.
		return (ListView) Steps.page(a, page).findViewById(R.id.mypublish_ask_listview);
	}

	@Test
	public void newRepliesToMyPostsOpenThePostAtTheReply() {
		User me = Session.register("13940000011", Steps.PWD);
		String tid = Steps.ask(me, "刹车踏板发软");
		User other = Session.register("13940000012", Steps.PWD);
		// The fourth and fifth arguments are 0 here. The reply-to-reply test below passes a uid
		// and a reply id in those places. The returned listid names this reply.
		String listid = Steps.reply(other, 1, tid, "0", "0", "先排空气再看总泵。");

		Session.login("13940000011", Steps.PWD);
		Intent i = Steps.menu(R.id.wo_de_tie_layout);
		MyPostNewActivity screen = Robolectric.buildActivity(MyPostNewActivity.class, i).setup().get();
		ListView asks = list(screen, MyPostNewAskFragment196.class);
		Backend.waitFor(() -> Screen.items(asks).size() == 1);
		QXRPostAskA196 row = (QXRPostAskA196) Screen.items(asks).get(0);
		assertEquals("刹车踏板发软", row.getQxraska().getTitle());
		assertEquals("先排空气再看总泵。", row.getRepy().getMessage());
		Screen.tap(asks, 0);
		Intent detail = Screen.next(screen, QXRAADatalitActivity196.class);
		// Tapping the row hands the reply's listid to the post detail, so the detail opens at that
		// reply.
		assertEquals(listid, detail.getStringExtra("listid"));
	}

	@Test
	public void repliesToMyRepliesShowBothSides() {
		User me = Session.register("13940000013", Steps.PWD);
		// The returned ids of these two replies, on seed posts 7 (type 1) and 6 (type 4), are what
		// the other user answers next.
		String mine = Steps.reply(me, 1, "7", "3", "0", "先测绝缘电阻。");
		String mineOnJob = Steps.reply(me, 4, "6", "3", "0", "请问包住吗？");
		User other = Session.register("13940000014", Steps.PWD);
		// Passing my uid and my reply's id makes these answers replies to my replies.
		Steps.reply(other, 1, "7", me.getUid() + "", mine, "还要看电池包的密封。");
		Steps.reply(other, 4, "6", me.getUid() + "", mineOnJob, "包住宿。");

		Session.login("13940000013", Steps.PWD);
		MyRepyActivity screen = Robolectric.buildActivity(MyRepyActivity.class, Steps.menu(R.id.at_wo_de_tie_layout))
				.setup().get();
		ListView asks = list(screen, MyRepyAskFragment196.class);
		Backend.waitFor(() -> Screen.items(asks).size() == 1);
		QXRRepytAskA196 ask = (QXRRepytAskA196) Screen.items(asks).get(0);
		assertEquals("还要看电池包的密封。", ask.getRrepy().getMessage());
		assertEquals("先测绝缘电阻。", ask.getMyrepy().getMessage());
		// getRrepy holds the other user's answer, and getMyrepy the reply of mine it answered.
		assertEquals(other.getNick(), ask.getRrepy().getUsernick());

		screen.findViewById(R.id.bt_second_recruitment).performClick();
		// The list is looked up again on each poll, after the recruitment tab is switched to,
		// because that tab's fragment list is a different one.
		Backend.waitFor(() -> Screen.items(list(screen, MyRepyZhaoPinFragment196.class)).size() == 1);
		QXRRepyRecruitment196 job = (QXRRepyRecruitment196) Screen.items(list(screen, MyRepyZhaoPinFragment196.class))
				.get(0);
		assertEquals("包住宿。", job.getRrepy().getMessage());
		assertEquals("请问包住吗？", job.getMyrepy().getMessage());
	}

	@Test
	public void praisesOfMyResumeOpenTheJobSeekingPost() {
		User me = Session.register("13940000015", Steps.PWD);
		String tid = Steps.qiuZhi(me, "机修");
		User other = Session.register("13940000016", Steps.PWD);
		// Sent as the other user, naming me and my job-seeking post tid.
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190005(me.getUid() + "", other.getUid() + "",
				other.getOpenid(), "3", "1", tid, Session.device(), h));

		Session.login("13940000015", Steps.PWD);
		MyPriaiseActivity screen = Robolectric
				.buildActivity(MyPriaiseActivity.class, Steps.menu(R.id.praises_wo_de_tie_layout)).setup().get();
		// The praises of the job-seeking post are on the bt_second_gjob tab, switched to before
		// its list is looked up.
		screen.findViewById(R.id.bt_second_gjob).performClick();
		Backend.waitFor(() -> Screen.items(list(screen, MyPriaiseQiuZhiFragment196.class)).size() == 1);
		ListView jobs = list(screen, MyPriaiseQiuZhiFragment196.class);
		QXRPriaiseJob196 row = (QXRPriaiseJob196) Screen.items(jobs).get(0);
		assertEquals(other.getNick(), row.getPraisedata().getUsernick());
		assertEquals("1", row.getPraisetype());
		assertEquals(tid, row.getJob().getTid());
		Screen.tap(jobs, 0);
		Intent detail = Screen.next(screen, QXRJobDatalitActivity196.class);
		// The detail gets tag 3 as an int extra; a missing extra would give the default 0 and
		// fail.
		assertEquals(3, detail.getIntExtra("tag", 0));
	}

	@Test
	public void myAdoptedAnswersListTheAskAndMyAnswer() {
		User asker = Session.register("13940000017", Steps.PWD);
		String tid = Steps.ask(asker, "机油灯常亮");
		User me = Session.register("13940000018", Steps.PWD);
		String listid = Steps.reply(me, 1, tid, "0", "0", "先换机油压力开关。");
		// Adopts my reply: made as the asker, naming the post tid, my uid and my reply's listid.
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190109("1", tid, asker.getUid() + "", asker.getOpenid(),
				me.getUid() + "", listid, "0", Session.device(), h));

		Session.login("13940000018", Steps.PWD);
		AdaptMyAskActivity screen = Robolectric
				.buildActivity(AdaptMyAskActivity.class, Steps.menu(R.id.adopt_wo_de_tie_layout)).setup().get();
		// This screen has no tabs, so its list is found on the activity directly.
		ListView rows = (ListView) screen.findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(rows).size() == 1);
		QXRAdaptAskA row = (QXRAdaptAskA) Screen.items(rows).get(0);
		assertEquals("机油灯常亮", row.getQxraska().getTitle());
		assertEquals("先换机油压力开关。", row.getRepydata().getMessage());
	}

	@Test
	public void aStaleSessionAsksToLogInAgain() {
		Session.register("13940000019", Steps.PWD);
		// The intent is built while the session is still valid; the password change then ends that
		// session on the server.
		Intent i = Steps.menu(R.id.wo_de_tie_layout);
		// then the password is changed elsewhere: the server ends the session
		Backend.send(h -> NetInterfaceEngine.getEngine().api_110105("13940000019", "", "another1", Session.device(), h));

		Robolectric.buildActivity(MyPostNewActivity.class, i).setup();
		// Opening the screen with the ended session brings up the relogin dialog and clears the
		// stored user.
		Dialog relogin = Screen.waitForDialog("重新登录");
		assertTrue(BaseApplication.getUser_2() == null);
		relogin.dismiss();
	}
}
