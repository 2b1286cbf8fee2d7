/*
 * Covers two session rules. After a login, the user's openid is swapped for a value the server
 * rejects. The next authenticated request then logs the user out and offers a new login, both from
 * the Me tab and from the invitation screen, where a share then reports the phone as logged in
 * elsewhere. A guest, by contrast, sees the my-car tab load with no re-login dialog and is asked
 * to log in only on opening the reports.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.ui.LoginActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation.NewInvitationActivity;
import com.solbeto.haohaoxiuchesf.module.util.BaseCacheUtil;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

	@Test
	public void aStaleSessionLogsOutAndAsksToLogInAgain() {
		Session.login("13800000002", "654321");
		TabActivityGroup tabs = Screens.tabHost();
		// Only the in-memory user's openid changes, so the next request carries a value the server
		// rejects while the app still holds a user.
		BaseApplication.getUser_2().setOpenid("stale");
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		// 110108: 100 "验证失败！"
		Backend.waitFor(() -> BaseApplication.getUser_2() == null);
		Dialog again = ShadowDialog.getLatestDialog();
		Screen.button(again, "重新登录").performClick();
		Screen.next(tabs, LoginActivity.class);
		// Clears leftover dialogs so the second part's dialog and toast lookups start fresh.
		Screen.dismissDialogs();

		// 110110 after a share: 102 "验证失败！", the phone is in use on another device
		Session.login("13800000002", "654321");
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		BaseApplication.getUser_2().setOpenid("stale");
		car.findViewById(R.id.goodcar_invitation).performClick();
		NewInvitationActivity invite = Screen.start(shadowOf(car).getNextStartedActivity());
		Backend.waitFor(() -> BaseApplication.getUser_2() == null); // 110111 said the same
		invite.findViewById(R.id.invitation_qq).performClick();
		Screen.toast("验证失败,您的手机号已在别的设备上登录");
	}

	@Test
	public void aGuestSeesTheMyCarTabWithoutBeingToldTheLoginFailed() {
		Session.guest();
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab3_ll).performClick();
		final Activity car = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_2);
		// 200102 answered (the tab keeps each answer) and the notices counted
		Backend.waitFor(() -> "3".equals(Screen.text(car, R.id.num)) && !BaseCacheUtil.getString(car, "api_200102").isEmpty());
		// Every dialog ever shown is checked: one still showing must have no 重新登录 button, and
		// dismissed ones pass.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue(!shown.isShowing() || Screen.button(shown, "重新登录") == null);
		}

		car.findViewById(R.id.goodcar_item_1).performClick();
		// The reports entry needs a login, so a guest gets a prompt whose 马上登录 button leads to
		// LoginActivity.
		Screen.click("马上登录");
		Screen.next(tabs, LoginActivity.class);
	}
}
