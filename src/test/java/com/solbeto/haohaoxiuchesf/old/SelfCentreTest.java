/*
 * Runs SelfActivity with a fresh account in each test, so every test starts from a new user's
 * points, nick and job. Each step clicks a row by id, then polls with Backend.waitFor until the
 * page or the backend's reply has reached the views, because findViewById returns null until the
 * page is there. Submissions are checked twice: by the success toast, and by logging in again
 * through Session.login to read what the backend stored.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.SelfActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older self centre (SelfActivity): standing, update download, log out; personal and profession info; feedback. */
@RunWith(RobolectricTestRunner.class)
public class SelfCentreTest {

	@Test
	public void standingUpdateCheckAndLogOut() {
		Session.register("13960000005", "123456");
		SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
		// 110108: a new account has 0 points, grade L1
		Backend.waitFor(() -> "0".equals(Screen.text(self, R.id.tv_point_self_default)));
		assertEquals("1", Screen.text(self, R.id.tv_grade_self_default));
		assertEquals("用户0005", Screen.text(self, R.id.tv_self_00_user_name));

		// 100101: the backend has a newer version than the app's; confirmed, the APK is downloaded and handed to the installer
		self.findViewById(R.id.rl_self_6).performClick();
		Screen.waitForDialog("检测到apk需要更新 , 是否更新?");
		Screen.click("确认");
		// A one-element array lets the lambda keep the intent, since lambdas capture only
		// effectively final locals. getNextStartedActivity removes the intent it returns, so the
		// first non-null result must be stored.
		final Intent[] installer = new Intent[1];
		Backend.waitFor(() -> (installer[0] = shadowOf(self).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// A non-zero length shows the file the data URI points at was written before the installer
		// was started.
		assertTrue(new File(installer[0].getData().getPath()).length() > 0);

		SelfActivity again = Robolectric.buildActivity(SelfActivity.class).setup().get();
		again.findViewById(R.id.rl_self_8).performClick();
		Screen.click("退出登陆");
		// Finishing is polled for here, while SelfActivity002Test asserts it straight after the
		// click.
		Backend.waitFor(() -> again.isFinishing());
		assertNull(BaseApplication.getUser_2());
	}

	@Test
	public void personalInfoIsSavedToTheAccount() {
		Session.register("13960000006", "123456");
		SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
		self.findViewById(R.id.rl_self_1).performClick();
		// The personal-info page appears only after the row click, so the edit field is waited for
		// before it is typed into.
		Backend.waitFor(() -> self.findViewById(R.id.et_self_user_name) != null);
		((EditText) self.findViewById(R.id.et_self_user_name)).setText("王师傅");
		self.findViewById(R.id.bt_self_01_commit).performClick();
		Screen.click("  提交  ");
		Screen.toast("提交成功");
		// back on the default page with the new nick; the backend keeps it for the next login
		Backend.waitFor(() -> "王师傅".equals(Screen.text(self, R.id.tv_self_00_user_name)));
		// A new login reads the account back from the backend, so this checks the stored nick and
		// not the screen's copy.
		assertEquals("王师傅", Session.login("13960000006", "123456").getNick());
	}

	@Test
	public void professionInfoIsSavedToTheAccount() {
		Session.register("13960000007", "123456");
		SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
		self.findViewById(R.id.rl_self_2).performClick();
		Backend.waitFor(() -> self.findViewById(R.id.et_self_profession02_workstyle) != null);
		self.findViewById(R.id.et_self_profession02_workstyle).performClick();
		// The work-style click opens a picker dialog; it is the latest dialog, and its list holds
		// the choices.
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) picker.findViewById(R.id.lv_dialog_list);
		// Tapping row 1, the second choice, fills the field with 机电 at once, before anything is
		// submitted.
		Screen.tap(choices, 1);
		assertEquals("机电", ((TextView) self.findViewById(R.id.et_self_profession02_workstyle)).getText().toString());
		self.findViewById(R.id.bt_self02_commit).performClick();
		Screen.click("  提交  ");
		Screen.toast("提交成功");
		assertEquals("机电", Session.login("13960000007", "123456").getJob());
	}

	@Test
	public void feedbackIsSent() {
		Session.register("13960000008", "123456");
		SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
		self.findViewById(R.id.rl_self_5).performClick();
		Backend.waitFor(() -> self.findViewById(R.id.bt_suggestion_commit) != null);
		self.findViewById(R.id.bt_suggestion_commit).performClick();
		// An empty submit is refused on the spot: the toast is read straight away, with no wait.
		// The later success toast goes through Screen.toast.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) self.findViewById(R.id.et_suggestion_edittext)).setText("希望增加更多车型的故障码。");
		self.findViewById(R.id.bt_suggestion_commit).performClick();
		Screen.toast("提交成功");
	}
}
