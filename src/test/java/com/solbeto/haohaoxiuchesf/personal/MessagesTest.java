package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private static ListView list(FragmentActivity a, Class<? extends android.support.v4.app.Fragment> page) {
		return (ListView) Steps.page(a, page).findViewById(R.id.mypublish_ask_listview);
	}

	@Test
	public void newRepliesToMyPostsOpenThePostAtTheReply() {
		User me = Steps.register("13940000011");
		String tid = Steps.ask(me, "刹车踏板发软");
		User other = Steps.register("13940000012");
		String listid = Steps.reply(other, 1, tid, "0", "0", "先排空气再看总泵。");

		Steps.login("13940000011");
		Intent i = Steps.menu(R.id.wo_de_tie_layout);
		MyPostNewActivity screen = Robolectric.buildActivity(MyPostNewActivity.class, i).setup().get();
		ListView asks = list(screen, MyPostNewAskFragment196.class);
		Backend.waitFor(() -> Steps.items(asks).size() == 1);
		QXRPostAskA196 row = (QXRPostAskA196) Steps.items(asks).get(0);
		assertEquals("刹车踏板发软", row.getQxraska().getTitle());
		assertEquals("先排空气再看总泵。", row.getRepy().getMessage());
		Steps.tap(asks, 0);
		Intent detail = Steps.next(screen);
		assertEquals(QXRAADatalitActivity196.class.getName(), detail.getComponent().getClassName());
		assertEquals(listid, detail.getStringExtra("listid"));
	}

	@Test
	public void repliesToMyRepliesShowBothSides() {
		User me = Steps.register("13940000013");
		String mine = Steps.reply(me, 1, "7", "3", "0", "先测绝缘电阻。");
		String mineOnJob = Steps.reply(me, 4, "6", "3", "0", "请问包住吗？");
		User other = Steps.register("13940000014");
		Steps.reply(other, 1, "7", me.getUid() + "", mine, "还要看电池包的密封。");
		Steps.reply(other, 4, "6", me.getUid() + "", mineOnJob, "包住宿。");

		Steps.login("13940000013");
		MyRepyActivity screen = Robolectric.buildActivity(MyRepyActivity.class, Steps.menu(R.id.at_wo_de_tie_layout))
				.setup().get();
		ListView asks = list(screen, MyRepyAskFragment196.class);
		Backend.waitFor(() -> Steps.items(asks).size() == 1);
		QXRRepytAskA196 ask = (QXRRepytAskA196) Steps.items(asks).get(0);
		assertEquals("还要看电池包的密封。", ask.getRrepy().getMessage());
		assertEquals("先测绝缘电阻。", ask.getMyrepy().getMessage());
		assertEquals(other.getNick(), ask.getRrepy().getUsernick());

		screen.findViewById(R.id.bt_second_recruitment).performClick();
		Backend.waitFor(() -> Steps.items(list(screen, MyRepyZhaoPinFragment196.class)).size() == 1);
		QXRRepyRecruitment196 job = (QXRRepyRecruitment196) Steps.items(list(screen, MyRepyZhaoPinFragment196.class))
				.get(0);
		assertEquals("包住宿。", job.getRrepy().getMessage());
		assertEquals("请问包住吗？", job.getMyrepy().getMessage());
	}

	@Test
	public void praisesOfMyResumeOpenTheJobSeekingPost() {
		User me = Steps.register("13940000015");
		String tid = Steps.qiuZhi(me, "机修");
		User other = Steps.register("13940000016");
		Steps.send(h -> NetInterfaceEngine.getEngine().api_190005(me.getUid() + "", other.getUid() + "",
				other.getOpenid(), "3", "1", tid, Steps.device(), h));

		Steps.login("13940000015");
		MyPriaiseActivity screen = Robolectric
				.buildActivity(MyPriaiseActivity.class, Steps.menu(R.id.praises_wo_de_tie_layout)).setup().get();
		screen.findViewById(R.id.bt_second_gjob).performClick();
		Backend.waitFor(() -> Steps.items(list(screen, MyPriaiseQiuZhiFragment196.class)).size() == 1);
		ListView jobs = list(screen, MyPriaiseQiuZhiFragment196.class);
		QXRPriaiseJob196 row = (QXRPriaiseJob196) Steps.items(jobs).get(0);
		assertEquals(other.getNick(), row.getPraisedata().getUsernick());
		assertEquals("1", row.getPraisetype());
		assertEquals(tid, row.getJob().getTid());
		Steps.tap(jobs, 0);
		Intent detail = Steps.next(screen);
		assertEquals(QXRJobDatalitActivity196.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("tag", 0));
	}

	@Test
	public void myAdoptedAnswersListTheAskAndMyAnswer() {
		User asker = Steps.register("13940000017");
		String tid = Steps.ask(asker, "机油灯常亮");
		User me = Steps.register("13940000018");
		String listid = Steps.reply(me, 1, tid, "0", "0", "先换机油压力开关。");
		Steps.send(h -> NetInterfaceEngine.getEngine().api_190109("1", tid, asker.getUid() + "", asker.getOpenid(),
				me.getUid() + "", listid, "0", Steps.device(), h));

		Steps.login("13940000018");
		AdaptMyAskActivity screen = Robolectric
				.buildActivity(AdaptMyAskActivity.class, Steps.menu(R.id.adopt_wo_de_tie_layout)).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Steps.items(rows).size() == 1);
		QXRAdaptAskA row = (QXRAdaptAskA) Steps.items(rows).get(0);
		assertEquals("机油灯常亮", row.getQxraska().getTitle());
		assertEquals("先换机油压力开关。", row.getRepydata().getMessage());
	}

	@Test
	public void aStaleSessionAsksToLogInAgain() {
		Steps.register("13940000019");
		Intent i = Steps.menu(R.id.wo_de_tie_layout);
		// then the password is changed elsewhere: the server ends the session
		Steps.send(h -> NetInterfaceEngine.getEngine().api_110105("13940000019", "", "another1", Steps.device(), h));

		Robolectric.buildActivity(MyPostNewActivity.class, i).setup();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& Steps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重新登录"));
		assertTrue(BaseApplication.getUser_2() == null);
		ShadowDialog.getLatestDialog().dismiss();
	}
}
