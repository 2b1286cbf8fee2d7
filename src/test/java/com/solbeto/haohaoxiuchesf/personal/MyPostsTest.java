/*
 * Checks the user's own posts and collections, each reached two ways. One is the intent Steps.menu
 * builds for the forum home menu. The other is AllQXRActivity's menu dialog, whose entry click
 * starts MyPublicActivity with the intent Screen.next returns. Posts and collections are made
 * through Steps and direct engine calls. The tests check the screen lists, and after the deletion
 * also a fresh api_190102 query.
 */
package com.solbeto.haohaoxiuchesf.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.AllQXRActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectAskFragment;
import com.solbeto.haohaoxiuchesf.module.ui.mycollect.MyCollectTuCaoFragment;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.MyHostActivity;
import com.solbeto.haohaoxiuchesf.module.ui.myhost.MyHostAskFragment;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublicActivity;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublishAskFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublishTuCaoFragment196;
import com.solbeto.haohaoxiuchesf.module.ui.mypublish.MyPublishZhaoPinFragment196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Test
	public void myPostsAreListedAndOneIsDeleted() {
		User me = Session.register("13940000001", Steps.PWD);
		Steps.ask(me, "变速箱换挡冲击");
		Steps.zhaoPin(me, "钣金师傅");

		// 我发的贴 (forum home menu): delete mode, then delete the ask post
		Intent i = Steps.menu(R.id.tie_manager_layout);
		// The menu entry tells MyHostActivity which list to show through statetype, 2 here.
		assertEquals("2", i.getStringExtra("statetype"));
		MyHostActivity host = Robolectric.buildActivity(MyHostActivity.class, i).setup().get();
		ListView asks = (ListView) Steps.page(host, MyHostAskFragment.class).findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(asks).size() == 1);
		assertEquals("变速箱换挡冲击", ((QXRAskA190102) Screen.items(asks).get(0)).getTitle());
		// Delete mode is turned on before the row's delete image is clicked; the confirmation is
		// then the latest dialog.
		host.findViewById(R.id.rl_bt_main_delet).performClick();
		Screen.rowView(asks, 0).findViewById(R.id.deletimage).performClick();
		Screen.click(ShadowDialog.getLatestDialog(), "删除");
		Screen.toast("删除成功");
		// Asks the backend directly for the user's ask posts. An empty data array shows the
		// deletion was stored, not only taken off the screen.
		assertEquals(0, Backend.send(h -> NetInterfaceEngine.getEngine().api_190102("0", "2", me.getUid() + "", "1",
				me.getOpenid(), me.getUid() + "", "0", "", Session.device(), h)).optJSONArray("data").length());
		assertEquals(0, Screen.items(asks).size());

		// 我发的贴 from the all-posts screen's menu: the recruitment tab lists only mine
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		all.findViewById(R.id.rl_main_book).performClick();
		// The dialog's entries use the same ids that Steps.menu takes, yet this route opens
		// MyPublicActivity and not MyHostActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.tie_manager_layout).performClick();
		// Robolectric does not launch the next activity itself, so the intent the click started is
		// used to build it here.
		MyPublicActivity mine = Robolectric.buildActivity(MyPublicActivity.class, Screen.next(all)).setup().get();
		mine.findViewById(R.id.bt_second_recruitment).performClick();
		ListView jobs = (ListView) Steps.page(mine, MyPublishZhaoPinFragment196.class).findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.items(jobs).size() == 1);
		assertEquals("钣金师傅", ((Recruitment190402) Screen.items(jobs).get(0)).getJob());
	}

	@Test
	public void myCollectionsAreListedAndOneIsDropped() {
		User other = Session.register("13940000003", Steps.PWD);
		// A life post by the other user; its data field is the new post's tid, kept so its row can
		// be found later.
		String secret = Backend.send(h -> NetInterfaceEngine.getEngine().api_190201("1", other.getUid() + "",
				other.getOpenid(), "不想署名的吐槽", "1", "客户总是自带配件。", null, RuntimeEnvironment.getApplication(),
				"0", Session.device(), h)).optString("data");
		User me = Session.register("13940000002", Steps.PWD);
		// Collected as type 2, the same type as life post 4 below.
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190004(me.getUid() + "", me.getOpenid(), "2", "1", secret,
				Session.device(), h));
		// the seed ask post 7 and life post 4 of other users, collected (190004)
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190004(me.getUid() + "", me.getOpenid(), "1", "1", "7",
				Session.device(), h));
		Backend.send(h -> NetInterfaceEngine.getEngine().api_190004(me.getUid() + "", me.getOpenid(), "2", "1", "4",
				Session.device(), h));

		// 我的收藏 from the all-posts screen's menu lists them too
		AllQXRActivity all = Robolectric.buildActivity(AllQXRActivity.class).setup().get();
		all.findViewById(R.id.rl_main_book).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.collect_manager_layout).performClick();
		MyPublicActivity mine = Robolectric.buildActivity(MyPublicActivity.class, Screen.next(all)).setup().get();
		ListView mineAsks = (ListView) Steps.page(mine, MyPublishAskFragment196.class).findViewById(R.id.mypublish_ask_listview);
		// One collected ask: seed post 7.
		Backend.waitFor(() -> Screen.items(mineAsks).size() == 1);
		mine.findViewById(R.id.bt_second_ttlist).performClick();
		ListView mineLife = (ListView) Steps.page(mine, MyPublishTuCaoFragment196.class).findViewById(R.id.listview);
		// Two collected life posts, the anonymous one and seed post 4. Only the seed post's title
		// is checked here; the anonymous row is checked on MyCollectActivity below.
		Backend.waitFor(() -> Screen.items(mineLife).size() == 2);
		assertTrue(Screen.<TuTsau> items(mineLife).stream().anyMatch(t -> "今天修了一台老捷达".equals(t.getTitle())));

		Intent i = Steps.menu(R.id.collect_manager_layout);
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, i).setup().get();
		ListView asks = (ListView) Steps.page(collect, MyCollectAskFragment.class)
				.findViewById(R.id.mypublish_ask_listview);
		Backend.waitFor(() -> Screen.items(asks).size() == 1);
		assertEquals("新能源车高压电池怎么检测", ((QXRAskA190102) Screen.items(asks).get(0)).getTitle());
		Screen.rowView(asks, 0).findViewById(R.id.rl_item_qxr_sc).performClick();
		Screen.toast("已取消收藏");
		// Dropping the collection sets the bean's collect flag to 0 but keeps the row, so index 0
		// still holds it.
		assertEquals("0", ((QXRAskA190102) Screen.items(asks).get(0)).getCollect());
		// the anonymous life post names no author
		collect.findViewById(R.id.bt_second_ttlist).performClick();
		ListView lives = (ListView) Steps.page(collect, MyCollectTuCaoFragment.class).findViewById(R.id.listview);
		Backend.waitFor(() -> Screen.items(lives).size() == 2);
		// The anonymous post's row index is looked up by its tid among the beans, so the check
		// does not depend on the backend's order.
		List<String> row = Screen.row(lives, Screen.<TuTsau> items(lives).stream().map(TuTsau::getTid)
				.collect(Collectors.toList()).indexOf(secret));
		// Both conditions must hold: the 匿名 label is shown, and the author's nick is nowhere in
		// the row's texts.
		assertTrue(row.contains("匿名") && !row.contains(other.getNick()));
	}
}
