/*
 * Robolectric tests of the fault analysis search. They cover the car, category and keyword
 * selector leading to the phenomenon list and a fault-point detail that is saved, and praising,
 * rating, correcting and complaining on a detail. They also cover the login and daily-quota checks
 * before a detail opens, adding the user's own cause and solution, and voice input with the
 * separate fault and case histories. Each screen is built from the intent the previous screen
 * started. Results are handed back with receiveResult so the calling screen reacts as it would on
 * a device.
 */
package com.solbeto.haohaoxiuchesf.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.cases.SearchCaseActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultDetailActivity;
import com.solbeto.haohaoxiuchesf.module.ui.search.fault.SearchFaultNewPosibility;
import com.solbeto.haohaoxiuchesf.module.ui.search.section.SectionActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fault analysis: the three-step keyword selector, the phenomenon list, the fault-point detail, own causes. */
@RunWith(RobolectricTestRunner.class)
public class FaultSearchTest {

	@Test
	public void guidedSearchLeadsToAFaultPointThatIsSavedToTheReport() {
		Session.register("13910000001", "123456");
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		home.findViewById(R.id.rl_search_cxx).performClick();
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();

		// Step one lists car brands; each brand row holds a grid of its models.
		final ListView cars = (ListView) section.findViewById(R.id.first_list_view); // step 1: 150301
		Backend.waitFor(() -> cars.getAdapter() != null);
		View brand = cars.getAdapter().getView(0, null, cars);
		assertEquals("大众", ((TextView) brand.findViewById(R.id.catalog)).getText().toString());
		((GridView) brand.findViewById(R.id.gridview)).performItemClick(null, 0, 0); // 大众朗逸
		// Picking a model fills the category list, whose adapter arrives with the reply.
		final ListView categories = (ListView) section.findViewById(R.id.second_list_view); // step 2: 150302
		Backend.waitFor(() -> categories.getAdapter() != null);
		categories.performItemClick(null, 1, 1); // 变速箱
		final GridView words = (GridView) section.findViewById(R.id.third_grid); // step 3: 150304
		Backend.waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 1);
		words.performItemClick(words.getAdapter().getView(0, null, words), 0, 0); // 换挡冲击
		Intent search = shadowOf(section).getNextStartedActivityForResult().intent;
		// The keys extra holds model, category and keyword in the order they were picked.
		assertEquals(Arrays.asList("大众朗逸", "变速箱", "换挡冲击"), search.getStringArrayListExtra("keys"));

		final SearchFaultActivity faults = Robolectric.buildActivity(SearchFaultActivity.class, search).setup().get();
		final ListView rows = (ListView) faults.findViewById(R.id.search_fault_list); // 150101
		Backend.waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		// The count line reports one match out of a display cap of 20.
		assertEquals("共1条,展示前20条", ((TextView) faults.findViewById(R.id.search_fault_number)).getText().toString());
		rows.performItemClick(null, 0, 0); // 150102
		SearchFaultDetailActivity detail = Robolectric.buildActivity(SearchFaultDetailActivity.class,
				Screen.waitForScreen(faults, SearchFaultDetailActivity.class)).setup().get();
		final TextView cause = (TextView) detail.findViewById(R.id.search_fault_detail_ftitle); // 150103
		// The cause title arriving shows the detail has loaded; the group holds one radio button
		// per fault point, two here.
		Backend.waitFor(() -> "变速箱油液位过低".equals(cause.getText().toString()));
		assertEquals(2, ((RadioGroup) detail.findViewById(R.id.search_fault_official_group)).getChildCount());
		detail.findViewById(R.id.search_fault_detail_save).performClick(); // 150104
		Screen.waitForDialog("收藏成功").dismiss();
		// The save answers with a dialog first, and the toast is checked after it is dismissed.
		assertTrue(ShadowToast.showedToast("保存成功"));
	}

	@Test
	public void aFaultPointIsPraisedOnceRatedAndComplainedAbout() {
		Session.register("13910000002", "123456");
		SearchFaultDetailActivity detail = openFirstDetail("大众朗逸换挡冲击");
		final TextView ups = (TextView) detail.findViewById(R.id.search_fault_up_number);
		// The count is read from the screen, so the check is relative: before plus one after the
		// first praise, and unchanged after the second.
		final int before = Integer.parseInt(ups.getText().toString());
		detail.findViewById(R.id.search_fault_button_up).performClick(); // 150201
		Screen.toast("点赞成功!");
		assertEquals(String.valueOf(before + 1), ups.getText().toString());
		detail.findViewById(R.id.search_fault_button_up).performClick();
		// A second praise by the same user is refused and leaves the count as it was.
		Screen.toast("已经点赞了");
		assertEquals(String.valueOf(before + 1), ups.getText().toString());
		// opened again, the official point shows the user's praise and no author line
		SearchFaultDetailActivity again = openFirstDetail("大众朗逸换挡冲击");
		assertEquals(R.drawable.search_good_click,
				shadowOf(((ImageView) again.findViewById(R.id.search_fault_up_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, again.findViewById(R.id.search_fault_from_user).getVisibility());

		// One commit with both a star and text sends a rating and a correction; the wait accepts
		// the two toasts in either order.
		detail.findViewById(R.id.search_fault_detail_solution_correction).performClick(); // 150105 + 150106
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.correction_star_2).performClick();
		((EditText) rate.findViewById(R.id.correction_edittext)).setText("第二步应先清除学习值");
		rate.findViewById(R.id.correction_commit).performClick();
		Backend.waitFor(() -> ShadowToast.showedToast("提交成功,感谢您的评分") && ShadowToast.showedToast("提交成功,感谢您的纠错"));

		detail.findViewById(R.id.search_fault_button_complaint).performClick(); // 150203
		Dialog complaint = ShadowDialog.getLatestDialog();
		ListView reasons = (ListView) complaint.findViewById(R.id.profession_dialog_list);
		// Six reasons are offered; picking position 2 submits the complaint and closes the dialog.
		assertEquals(6, reasons.getAdapter().getCount());
		reasons.performItemClick(null, 2, 2);
		Screen.toast("提交成功");
		assertFalse(complaint.isShowing());
	}

	@Test
	public void detailsNeedALiveLoginAndStopAtTheDailyQuota() {
		Session.guest();
		final SearchFaultActivity faults = Robolectric.buildActivity(SearchFaultActivity.class,
				new Intent().putExtra("search", "发动机")).setup().get();
		final ListView rows = (ListView) faults.findViewById(R.id.search_fault_list);
		Backend.waitFor(() -> rows.getAdapter() != null);
		// The search for 发动机 gives four phenomena, one more than the L1 daily quota used below.
		assertEquals(4, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0); // a guest is asked to log in, nothing is sent
		Screen.waitForDialog("您还没登录,是否登录?").dismiss();

		Session.register("13910000003", "123456").setOpenid("stale"); // 150102 answers 验证失败！
		rows.performItemClick(null, 0, 0);
		Screen.waitForDialog("您的登录已失效或已在别的设备上登录,请重新登录。").dismiss();
		// After the stale login is rejected, the app no longer holds a current user.
		assertNull(BaseApplication.getUser_2());

		// grade L1 sees 3 details a day: the fourth phenomenon answers 103
		Session.login("13910000003", "123456");
		// The first three phenomena each open a detail, using up grade L1's three views for the
		// day.
		for (int i = 0; i < 3; i++) {
			rows.performItemClick(null, i, i);
			Screen.waitForScreen(faults, SearchFaultDetailActivity.class);
		}
		// The fourth phenomenon, at position 3, is refused with the quota dialog instead of
		// opening a detail.
		rows.performItemClick(null, 3, 3);
		Screen.waitForDialog("您的等级是L1级，每天查阅详细信息是3条。马上获取更多积分，升级权限！").dismiss();
		// No further screen is queued, so the refused click started nothing.
		assertNull(shadowOf(faults).getNextStartedActivityForResult());
	}

	@Test
	public void ownCauseAndSolutionJoinTheFaultPointsAsATechniciansOne() {
		User me = Session.register("13910000004", "123456");
		SearchFaultDetailActivity detail = openFirstDetail("发动机异响");
		// The add button starts the cause form for a result, whose request is kept for handing the
		// result back.
		detail.findViewById(R.id.search_fault_add_cross).performClick();
		ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
		SearchFaultNewPosibility form = Robolectric.buildActivity(SearchFaultNewPosibility.class, add.intent).setup().get();
		((EditText) form.findViewById(R.id.fault_posibility_point)).setText("正时链条松旷");
		((EditText) form.findViewById(R.id.fault_posibility_solution)).setText("检查链条张紧器，更换正时链条");
		form.findViewById(R.id.fault_posibility_publish).performClick(); // 150403
		// The form finishes once 150403 answers, so its toast is read only after that.
		Backend.waitFor(form::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// Robolectric does not deliver the form's result, so it is passed back by hand; the detail
		// then adds the new point as the last radio button and selects it.
		shadowOf(detail).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		RadioGroup points = (RadioGroup) detail.findViewById(R.id.search_fault_official_group);
		RadioButton own = (RadioButton) points.getChildAt(points.getChildCount() - 1);
		// The own point is labelled 技师1, while the user's nick appears in the author line checked
		// below.
		assertEquals("技师1", own.getText().toString());
		assertTrue(own.isChecked());
		final TextView cause = (TextView) detail.findViewById(R.id.search_fault_detail_ftitle);
		Backend.waitFor(() -> "正时链条松旷".equals(cause.getText().toString()));
		assertEquals(me.getNick(), ((TextView) detail.findViewById(R.id.search_fault_user_nick)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.search_fault_from_user).getVisibility());
	}

	@Test
	public void voiceSearchGoesToTheFaultHistoryOnlyAndItsResultClosesTheSelector() {
		Session.guest();
		SectionActivity section = Robolectric.buildActivity(SectionActivity.class).setup().get();
		final EditText edit = (EditText) section.findViewById(R.id.section_edittext);
		// The text set here comes back in the edit box without its trailing full stop, as the wait
		// shows.
		System.setProperty("app.voice.text", "发动机异响。");
		try {
			section.findViewById(R.id.section_voice).performClick();
			Backend.waitFor(() -> "发动机异响".equals(edit.getText().toString()));
		} finally {
			// Cleared in finally so later tests never see the voice text, even when the wait
			// fails.
			System.clearProperty("app.voice.text");
		}
		section.findViewById(R.id.section_search).performClick();
		ShadowActivity.IntentForResult search = shadowOf(section).getNextStartedActivityForResult();
		assertEquals("发动机异响", search.intent.getStringExtra("search"));
		edit.performClick(); // the fault history pops up (and is loaded)
		// The popup lists the clear entry first, followed by the one fault search made so far.
		assertEquals(Arrays.asList("清除记录", "发动机异响"), popupTexts());

		// a case search right after keeps its own history
		SearchCaseActivity cases = Robolectric.buildActivity(SearchCaseActivity.class,
				new Intent().putExtra("search", "空调不制冷")).setup().get();
		// Searching on the case screen records 空调不制冷 in the case history, and the fault search
		// above does not appear there.
		cases.findViewById(R.id.search_case_search).performClick();
		cases.findViewById(R.id.search_case_edittext).performClick();
		assertEquals(Arrays.asList("清除记录", "空调不制冷"), popupTexts());

		// "go to the cases" on the search screen answers 1, which closes the selector too
		SearchFaultActivity faults = Robolectric.buildActivity(SearchFaultActivity.class, search.intent).setup().get();
		// The button sets the result the selector then receives; on it the selector finishes.
		faults.findViewById(R.id.search_fault_click_me).performClick();
		shadowOf(section).receiveResult(search.intent, shadowOf(faults).getResultCode(), shadowOf(faults).getResultIntent());
		assertTrue(section.isFinishing());
	}

	/** The texts of the history popup shown last, which is then closed. */
	private static java.util.List<String> popupTexts() {
		// The application shadow keeps the latest popup window; it is dismissed after reading so
		// the next check reads a newly shown one.
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		java.util.List<String> shown = Screen.texts(popup.getContentView());
		popup.dismiss();
		return shown;
	}

	/** The first fault point of the first phenomenon found for text, as the user reaches it. */
	private static SearchFaultDetailActivity openFirstDetail(String text) {
		final SearchFaultActivity faults = Robolectric.buildActivity(SearchFaultActivity.class,
				new Intent().putExtra("search", text)).setup().get();
		final ListView rows = (ListView) faults.findViewById(R.id.search_fault_list);
		Backend.waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		final SearchFaultDetailActivity detail = Robolectric.buildActivity(SearchFaultDetailActivity.class,
				Screen.waitForScreen(faults, SearchFaultDetailActivity.class)).setup().get();
		final TextView cause = (TextView) detail.findViewById(R.id.search_fault_detail_ftitle);
		// A non-empty cause title shows the detail's reply has arrived before the caller acts on
		// the screen.
		Backend.waitFor(() -> cause.getText().length() > 0);
		return detail;
	}
}
