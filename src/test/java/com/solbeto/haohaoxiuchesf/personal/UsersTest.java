/*
 * Robolectric tests of following between users. One test covers a user's profile page, with its
 * follow button, follower count, follows tab and posts tab. The other covers the follows and fans
 * lists reached from the forum home's message menu. Users are registered through Session, and
 * setup data such as posts and follows is sent straight to the backend with the same engine calls
 * the app makes, before any screen is built. Each screen is built from the intent the previous one
 * started, and Backend.waitFor holds a step until an asynchronous reply has reached the view.
 */
package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserThirdAttenAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.adapter.UserTwoAdapter;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.forum.UserAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.attention.MyAttentionActivity;
import com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FanBean;
import com.solbeto.haohaoxiuchesf.module.ui.myfuns.FansActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	/**
	 * Sends 240101 as u with "1" as the fourth argument, so this helper only starts a follow; the
	 * second test ends one by sending "0" to the same call.
	 */
	private static void follow(User u, String touid) {
		Backend.send(h -> NetInterfaceEngine.getEngine().api_240101(u.getUid() + "", u.getOpenid(), touid, "1",
				Session.device(), h));
	}

	@Test
	public void aProfileIsFollowedAndUnfollowedAndShowsTheUsersPostsAndFollows() {
		User author = Session.register("13940000021", Steps.PWD);
		Steps.ask(author, "轮胎偏磨");
		// The author follows uid 3, which the follows tab later shows as its single row, 修车小助手.
		follow(author, "3");
		// Registering a second user makes that user the current one, as the fan case below relies
		// on, so the author's page is viewed by someone else and shows the follow button.
		Session.register("13940000022", Steps.PWD);

		// an avatar opens the author's page (cuid)
		UserMsgActivityNew page = Robolectric.buildActivity(UserMsgActivityNew.class,
				new Intent().putExtra("cuid", author.getUid() + "")).setup().get();
		TextView button = (TextView) page.findViewById(R.id.rl_bt_guanzhu);
		TextView fans = (TextView) page.findViewById(R.id.tv_show_attention);
		// Waiting for the count first makes sure the page's profile reply has arrived before the
		// nick is read and the button is clicked.
		Backend.waitFor(() -> "被关注: 0".contentEquals(fans.getText()));
		assertEquals(author.getNick(), ((TextView) page.findViewById(R.id.user_nick)).getText().toString());
		button.performClick();
		Backend.waitFor(() -> "被关注: 1".contentEquals(fans.getText()));
		// The toast is checked only after the count reached 1, so the follow reply has already
		// been handled.
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消", button.getText().toString());

		// unfollowing asks first
		button.performClick();
		// The confirm label is matched with its padding spaces exactly as the dialog shows it; the
		// follow is only ended after this confirmation.
		Screen.click(ShadowDialog.getLatestDialog(), "  确认  ");
		Backend.waitFor(() -> "被关注: 0".contentEquals(fans.getText()));
		assertEquals("关注", button.getText().toString());

		// whom the author follows
		page.findViewById(R.id.user_button_3).performClick();
		// The follows tab's list is found across the whole window by its adapter type, so it
		// matches even when the adapter is wrapped for a header.
		ListView follows = Steps.listOf(page.getWindow().getDecorView(), UserThirdAttenAdapter.class);
		Backend.waitFor(() -> Screen.items(follows).size() == 1);
		assertEquals("修车小助手", ((AttenBean) Screen.items(follows).get(0)).getNick());

		// the author's posts: the ask row counts one and opens that user's asks
		page.findViewById(R.id.user_button_2).performClick();
		ListView topics = Steps.listOf(page.getWindow().getDecorView(), UserTwoAdapter.class);
		// The first row of the posts tab is the ask row, and its text carries the count of the
		// single ask posted above.
		assertTrue(Screen.texts(Screen.rowView(topics, 0)).contains("共1条"));
		topics.performItemClick(Screen.rowView(topics, 0), 0, 0);
		// The row click starts UserAskActivity, and that intent, holding whose asks to show, is
		// used to build the list screen.
		Intent asks = Screen.next(page, UserAskActivity.class);
		UserAskActivity list = Robolectric.buildActivity(UserAskActivity.class, asks).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.user_forum_listview);
		Backend.waitFor(() -> Screen.items(rows).size() == 1);
		assertEquals("轮胎偏磨", ((QXRAskA190102) Screen.items(rows).get(0)).getTitle());
	}

	@Test
	public void myFollowsAreListedAndAFansPushesCanBeTurnedOff() {
		User me = Session.register("13940000023", Steps.PWD);
		User fan = Session.register("13940000024", Steps.PWD);
		// The follow is made before any screen is built, so both the fan's follows and my fans are
		// expected to hold exactly one row.
		follow(fan, me.getUid() + "");

		// the fan's follows (message menu, logged in as the fan)
		MyAttentionActivity follows = Robolectric
				.buildActivity(MyAttentionActivity.class, Steps.menu(R.id.fl_wo_de_attention_layout)).setup().get();
		// Steps.menu runs as the current session user, here the fan, who was registered last.
		ListView followed = (ListView) follows.findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.items(followed).size() == 1);
		assertEquals(me.getNick(), ((AttenBean) Screen.items(followed).get(0)).getNick());
		// The header count agrees with the single row, which is me.
		assertEquals("共关注1位技师", ((TextView) follows.findViewById(R.id.atten_nums)).getText().toString());

		// the fan's own page (我的资料) offers no follow button
		UserMsgActivityNew own = Robolectric
				.buildActivity(UserMsgActivityNew.class, Steps.menu(R.id.wo_de_xinxi_layout)).setup().get();
		// The own page loads the profile asynchronously; matching the fan's nick shows it has
		// loaded before the button's visibility is checked.
		Backend.waitFor(() -> fan.getNick().contentEquals(((TextView) own.findViewById(R.id.user_nick)).getText()));
		assertEquals(View.GONE, own.findViewById(R.id.rl_bt_guanzhu).getVisibility());
		// On the viewer's own page the third tab is labelled as the viewer's own follows.
		assertEquals("我的关注", ((TextView) own.findViewById(R.id.user_button_3)).getText().toString());

		// my fans: the fan's pushes are on, and turned off
		Session.login("13940000023", Steps.PWD);
		// Logging in as me switches the session, so the fans row of the menu lists my fans rather
		// than the fan's.
		FansActivity fans = Robolectric.buildActivity(FansActivity.class, Steps.menu(R.id.fl_wo_de_fans_layout))
				.setup().get();
		ListView rows = (ListView) fans.findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.items(rows).size() == 1);
		FanBean row = (FanBean) Screen.items(rows).get(0);
		assertEquals(fan.getNick(), row.getNick());
		// A nopush of "1" marks this fan's pushes as on; the switch flips the same bean object, so
		// row is checked again without reloading the list.
		assertEquals("1", row.getNopush());
		assertEquals("共有1位粉丝", ((TextView) fans.findViewById(R.id.fans_nums)).getText().toString());
		Screen.rowView(rows, 0).findViewById(R.id.view_switch).performClick();
		Screen.toast("已关闭推送");
		assertEquals("0", row.getNopush());

		// once the fan has stopped following, the switch is refused and stays off
		Backend.send(h -> NetInterfaceEngine.getEngine().api_240101(fan.getUid() + "", fan.getOpenid(), me.getUid() + "",
				"0", Session.device(), h));
		// The list is not reloaded after the follow ends, so the row is still shown; this tap asks
		// to turn pushes back on, the server refuses, and the bean keeps "0".
		Screen.rowView(rows, 0).findViewById(R.id.view_switch).performClick();
		Screen.toast("该用户不是您的粉丝");
		assertEquals("0", row.getNopush());
	}
}
