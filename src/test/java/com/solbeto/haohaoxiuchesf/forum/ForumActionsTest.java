/*
 * Drives the forum's reply actions through real screens against the test backend: one account
 * posts, a second account praises, collects, shares and replies, then the first logs back in to
 * praise and adopt that reply. The second account's nick, taken when it registers, is how the
 * tests later find its reply row among the replies. Logging in switches who acts, so every step
 * after a login or register runs as that user, and each post is reopened after a switch. The last
 * test also reads the stored replies straight from the detail call to check which one carries an @
 * target.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRTTDatalitActivity196;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumActionsTest {

	@Test
	public void praiseCollectShareAndAdoptAReply() {
		Session.register("13930000031", Steps.PWD);
		Steps.ask("刹车异响怎么处理", "前轮刹车吱吱响，刹车片还有一半。");

		// The nick of the replying account is kept because the asker must later pick that
		// account's reply row by nick, not by position.
		String helper = Session.register("13930000032", Steps.PWD).getNick();
		QXRAADatalitActivity196 post = Steps.open("刹车异响怎么处理");
		// As the replier, praise, two collect taps and share each end in a toast; the second
		// collect tap undoes the first, so collecting toggles.
		post.findViewById(R.id.rl_item_qxr_good).performClick();
		Screen.toast("点赞成功");
		// One praise on a fresh post makes the counter read "赞 1".
		assertEquals("赞 1", ((TextView) post.findViewById(R.id.tv_dian_zan)).getText().toString());
		post.findViewById(R.id.rl_item_qxr_sc).performClick();
		Screen.toast("收藏成功");
		post.findViewById(R.id.rl_item_qxr_sc).performClick();
		Screen.toast("已取消收藏");
		post.findViewById(R.id.rl_item_qxr_share).performClick();
		Screen.toast("分享成功");
		Steps.send(post, "打磨刹车盘，涂点消音膏");

		// the asker: no praise for one's own post; praises the reply and adopts it
		Session.login("13930000031", Steps.PWD);
		QXRAADatalitActivity196 mine = Steps.open("刹车异响怎么处理");
		// The reply arrives after the detail screen loads, so the test waits for it before any row
		// can be tapped.
		Backend.waitFor(() -> Steps.lastReply(mine) != null);
		// The asker's own praise is refused with a toast instead of counting.
		mine.findViewById(R.id.rl_item_qxr_good).performClick();
		Screen.toast("不能给自己点赞");
		Steps.<Repy> rowView(mine.getWindow().getDecorView(), R.id.lv_repys_list, r -> helper.equals(r.getUsernick()))
				.findViewById(R.id.tv_datailt_dian_zan).performClick();
		Screen.toast("点赞成功");
		// The praise count is a string, so a single praise on the reply reads "1".
		assertEquals("1", Steps.lastReply(mine).getPraises());
		// The row is looked up again after the praise rather than reused from the tap before.
		View row = Steps.<Repy> rowView(mine.getWindow().getDecorView(), R.id.lv_repys_list,
				r -> helper.equals(r.getUsernick()));
		// The asker sees the reward icon on the helper's reply, and tapping it opens the dialog
		// whose "采纳" button adopts that reply.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imv_reward).getVisibility());
		row.findViewById(R.id.imv_reward).performClick();
		Screen.click(ShadowDialog.getLatestDialog(), "采纳");
		Screen.toast("悬赏成功！");
		// Adoption is stored as the string "1" and shows only once the reload has come back, hence
		// the wait before checking the adopt icon.
		Backend.waitFor(() -> "1".equals(Steps.lastReply(mine).getAdopt()));
		assertEquals(View.VISIBLE, Steps.<Repy> rowView(mine.getWindow().getDecorView(), R.id.lv_repys_list,
				r -> helper.equals(r.getUsernick())).findViewById(R.id.imv_adopt).getVisibility());
	}

	@Test
	public void theAuthorOfALifePostAdoptsAReplyToo() throws Exception {
		Session.register("13930000033", Steps.PWD);
		Steps.life("求推荐好用的扭力扳手", "预算五百以内，修轮胎用。");
		// Life posts are TuTsau rows, so the match casts each row and compares titles; page 1 of
		// the sections is the life list.
		Predicate<Object> wrench = t -> "求推荐好用的扭力扳手".equals(((TuTsau) t).getTitle());

		String helper = Session.register("13930000034", Steps.PWD).getNick();
		Activity life = Steps.openPost(1, QXRTTDatalitActivity196.class, wrench);
		Steps.send(life, "买带刻度的预置式就行");

		Session.login("13930000033", Steps.PWD);
		Activity mine = Steps.openPost(1, QXRTTDatalitActivity196.class, wrench);
		Backend.waitFor(() -> Steps.lastReply(mine) != null);
		Steps.<Repy> rowView(mine.getWindow().getDecorView(), R.id.lv_repys_list, r -> helper.equals(r.getUsernick()))
				.findViewById(R.id.imv_reward).performClick();
		Screen.click(ShadowDialog.getLatestDialog(), "采纳");
		Screen.toast("悬赏成功！");
		Backend.waitFor(() -> "1".equals(Steps.lastReply(mine).getAdopt()));
		// a short text with no reply tapped goes to the post, not to the last reply loaded
		Steps.send(mine, "顶");
		// The post's tid comes from the TuTsau extra that opened the detail screen, and is then
		// used to ask the backend for the stored replies.
		String tid = ((TuTsau) mine.getIntent().getSerializableExtra("TuTsau")).getTid();
		JSONArray replies = Backend.send(h -> NetInterfaceEngine.getEngine().api_190203("0", "0", "1", tid, "0",
				Session.device(), h)).getJSONArray("data");
		// The newest stored reply is last, and its touid "0" shows it has no @ target.
		assertEquals("0", replies.getJSONObject(replies.length() - 1).getString("touid"));
	}
}
