/*
 * Robolectric tests that publish into the forum sections (questions, life posts, résumés and
 * recruitment) and check that each section's list is reloaded with the new post. Each test
 * registers or logs in through Session and opens a section activity. It follows the section's make
 * button into the new-post activity through the captured intent, fills the form with Screen, and
 * then polls page 0 of the section through Steps until the new row shows. listedOnce ends each
 * check by proving no tid repeats, so a reload that ran twice or appended rows would fail. follow
 * sets up the followed user whom the question test calls.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.learn.GalleryTest;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.Job196;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Recruitment190402;
import com.solbeto.haohaoxiuchesf.module.entry.TuTsau;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRQiuZhiActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRShengHuoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.MyQXRZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.user.UserMsgActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewAskActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewTuCaoActivity;
import com.solbeto.haohaoxiuchesf.module.ui.news.NewZhaoPinActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

	@Test
	public void aQuestionOffersARewardFromThePointsAndCallsFollowedUsers() {
		// The first account is only registered, to be followed and called later; called holds the
		// nick expected for it, whose phone ends in 0052. The second registration is the account
		// that signs in, follows and asks.
		int first = Session.register("13930000052", Steps.PWD).getUid();
		String called = "用户0052";
		Session.register("13930000051", Steps.PWD);
		// today's sign-in (my-car tab) gives the points to offer
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		car.findViewById(R.id.goodcar_sign).performClick();
		// Today's sign-in adds 5 points, enough for exactly the one reward the offer list then
		// shows.
		Screen.toast("签到成功,积分+5");
		follow(first);

		MyQXRAskActivity section = Robolectric.buildActivity(MyQXRAskActivity.class).setup().get();
		section.findViewById(R.id.tv_second_module_make).performClick();
		NewAskActivity ask = Robolectric.buildActivity(NewAskActivity.class, Screen.next(section)).setup().get();
		// the reward box lists what the points allow (190110); row 0 is the header
		CheckBox reward = (CheckBox) ask.findViewById(R.id.cb_register_reward);
		reward.performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list) != null);
		ListView offers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
		// Two rows: the header and a single offer for the 5 points.
		assertEquals(2, offers.getAdapter().getCount());
		// Position 1 is that offer; the box then shows its label with a leading space.
		offers.performItemClick(null, 1, 1);
		assertEquals(" 悬赏5", reward.getText().toString());
		// @: the followed users (240102), here one, who is called
		ask.findViewById(R.id.tv_call_user).performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_queren) != null);
		ListView users = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
		// The dialog lists the followed users, so the one to call is found by nick rather than by
		// position, and each match is clicked.
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			if (called.equals(((com.solbeto.haohaoxiuchesf.module.ui.attention.adapter.AttenBean) users.getAdapter()
					.getItem(i)).getNick())) {
				users.performItemClick(null, i, i);
			}
		}
		// bt_queren confirms the picked users before the title is typed.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_queren).performClick();
		Screen.type(ask, R.id.title, "空调压缩机异响");
		// a refused attempt does not lock publishing
		ask.findViewById(R.id.rl_bt_public).performClick();
		// The content is still empty here, so this publish is refused; the second click after
		// typing it must go through.
		Screen.toast("请详细填写您的问题。谢谢！");
		Screen.type(ask, R.id.et_ask_question_content, "开空调时发动机舱有咔咔声。");
		ask.findViewById(R.id.rl_bt_public).performClick();
		Screen.toast("提交成功");
		// the "wenda" broadcast reloads the section: the new question is first, with its reward
		View page = Steps.page(section, 0);
		Backend.waitFor(() -> {
			List<QXRAskA190102> rows = Steps.rows(page, R.id.mypublish_ask_listview);
			return !rows.isEmpty() && "空调压缩机异响".equals(rows.get(0).getTitle());
		});
		// The reward comes back as the string "5", the offer picked above.
		assertEquals("5", Steps.<QXRAskA190102> rows(page, R.id.mypublish_ask_listview).get(0).getRewardata());
		listedOnce(page, R.id.mypublish_ask_listview, QXRAskA190102::getTid);
	}

	@Test
	public void lifeAndJobPostsReloadTheirSectionsAndRecruitmentNeedsIdentification() {
		String nick = Session.register("13930000054", Steps.PWD).getNick();
		MyQXRShengHuoActivity life = Robolectric.buildActivity(MyQXRShengHuoActivity.class).setup().get();
		life.findViewById(R.id.tv_second_module_make).performClick();
		Intent newLife = Screen.next(life, NewTuCaoActivity.class);
		NewTuCaoActivity tucao = Robolectric.buildActivity(NewTuCaoActivity.class, newLife).setup().get();
		Screen.type(tucao, R.id.title, "第一次独立换变速箱");
		Screen.type(tucao, R.id.et_ask_question_content, "干了一整天，终于装好了。");
		// The checkbox is clicked before publishing; the row check below then finds no author's
		// nick on the post.
		tucao.findViewById(R.id.cb_register_xieyi).performClick();
		tucao.findViewById(R.id.rl_bt_public).performClick();
		View lifePage = Steps.page(life, 0);
		// The new post is matched anywhere in the list rather than at row 0.
		Backend.waitFor(() -> Steps.<TuTsau> rows(lifePage, R.id.listview).stream()
				.anyMatch(t -> "第一次独立换变速箱".equals(t.getTitle())));
		// posted anonymously: the list names no author
		List<String> row = Screen.texts(Steps.<TuTsau> rowView(lifePage, R.id.listview,
				t -> "第一次独立换变速箱".equals(t.getTitle())));
		// The row shows 汽修人 where an author would stand, and not the user's nick.
		assertTrue(row.contains("汽修人") && !row.contains(nick));

		// a résumé reloads the job section (its "qiuzhi" broadcast)
		MyQXRQiuZhiActivity jobs = Robolectric.buildActivity(MyQXRQiuZhiActivity.class).setup().get();
		View jobPage = Steps.page(jobs, 0);
		// settle lets the page's first load finish before the résumé is sent, so the row awaited
		// below comes from the broadcast's reload and not from that first load.
		Backend.settle();
		Steps.resume("机电", "杭州", "熟悉大众车系电控。");
		Backend.waitFor(() -> Steps.<Job196> rows(jobPage, R.id.listview).stream()
				.anyMatch(j -> "杭州".equals(j.getCity())));
		listedOnce(jobPage, R.id.listview, Job196::getTid);

		// recruiting asks for an identified account first
		MyQXRZhaoPinActivity recruit = Robolectric.buildActivity(MyQXRZhaoPinActivity.class).setup().get();
		recruit.findViewById(R.id.tv_second_module_make).performClick();
		// For an account that is not identified, the form opens behind a dialog offering 去认证 and
		// keeps its job field disabled.
		Activity form = Robolectric.buildActivity(NewZhaoPinActivity.class, Screen.next(recruit)).setup().get();
		assertTrue(Screen.dialogTexts().contains("去认证"));
		assertFalse(form.findViewById(R.id.cet_recruitment_job).isEnabled());
	}

	@Test
	public void anIdentifiedUsersFirstRecruitmentIsPostedAndReloadsTheSection() throws Exception {
		// A login, not a registration: this existing account is the identified one, and havzhaopin
		// shows it has no recruitment yet.
		Session.login("13930000090", Steps.PWD);
		assertFalse(BaseApplication.havzhaopin());
		MyQXRZhaoPinActivity recruit = Robolectric.buildActivity(MyQXRZhaoPinActivity.class).setup().get();
		View page = Steps.page(recruit, 0);
		// As in the job section, the first load settles before publishing, so only the broadcast
		// can bring the new post in.
		Backend.settle();
		recruit.findViewById(R.id.tv_second_module_make).performClick();
		Intent newRecruit = Screen.next(recruit, NewZhaoPinActivity.class);
		ActivityController<NewZhaoPinActivity> screen = Robolectric.buildActivity(NewZhaoPinActivity.class, newRecruit).setup();
		// a photo from the camera, which the form gets after being made anew while the camera was in front
		Robolectric.setupContentProvider(GalleryTest.Media.class, MediaStore.AUTHORITY);
		LinearLayout strip = (LinearLayout) screen.get().findViewById(R.id.Layout_image_list);
		// The strip's last child opens the picture dialog, and its item 0 starts the camera for a
		// result.
		strip.getChildAt(strip.getChildCount() - 1).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		File photo = new File(screen.get().getCacheDir(), "shop.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 60x40 PNG is written to the cache and put first in the media provider's paths, so
			// the camera result resolves to this file.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GalleryTest.Media.paths.add(0, photo.getPath());
		// recreate builds a new form instance, and the result reaches it with null data, so the
		// photo has to be found without anything carried in the result.
		NewZhaoPinActivity form = screen.recreate().get();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// "1/6": one picture out of the six the strip counts to.
		assertEquals("1/6", Screen.text(form, R.id.tv_conut_have));
		Screen.pick(form.findViewById(R.id.cet_recruitment_expiration), "3个月");
		Screen.type(form, R.id.cet_recruitment_job, "钣金喷漆师傅");
		Screen.type(form, R.id.cet_recruitment_salary, "8000-10000");
		Screen.type(form, R.id.cet_recruitment_headcount, "2");
		Screen.type(form, R.id.cet_recruitment_city, "广州");
		Screen.type(form, R.id.cet_recruitment_contactinfo, "13930000090");
		form.findViewById(R.id.rl_bt_public).performClick();
		Screen.toast("提交成功");
		// A successful post closes the form and marks the account as having a recruitment.
		assertTrue(form.isFinishing());
		assertTrue(BaseApplication.havzhaopin());
		// the "zhaopin" broadcast reloads the section: the new post is first
		Backend.waitFor(() -> {
			List<Recruitment190402> rows = Steps.rows(page, R.id.listview);
			return !rows.isEmpty() && "钣金喷漆师傅".equals(rows.get(0).getJob());
		});
		assertEquals("广州", Steps.<Recruitment190402> rows(page, R.id.listview).get(0).getCity());
		listedOnce(page, R.id.listview, Recruitment190402::getTid);
	}

	/** Once every reply has come, each post is listed once: the section reloads once on its broadcast. */
	private static <T> void listedOnce(View page, int listId, Function<T, String> tid) {
		// settle first, so that any second reload still on its way has landed before the rows are
		// counted.
		Backend.settle();
		List<T> rows = Steps.rows(page, listId);
		// Equal counts mean no tid repeats: rows with tids a, b, a give 3 against 2 and fail.
		assertEquals(rows.size(), rows.stream().map(tid).distinct().count());
	}

	/** Follows the user from the user's page, once the page knows (190008) that it is not followed yet. */
	private static void follow(int uid) {
		UserMsgActivityNew page = Robolectric.buildActivity(UserMsgActivityNew.class,
				new Intent().putExtra("cuid", uid + "")).setup().get();
		TextView button = (TextView) page.findViewById(R.id.rl_bt_guanzhu);
		// The button reads 关注 only once the follow state has been loaded, so the click waits for
		// it.
		Backend.waitFor(() -> "关注".contentEquals(button.getText()));
		button.performClick();
		Screen.toast("关注成功");
		// After following, the button offers 取消.
		assertEquals("取消", button.getText().toString());
	}
}
