/*
 * Exercises the invitation screen under Robolectric. A user's own code is read and copied, a
 * second user registers with it, and the first user, logged in again, sees the friend listed and
 * earns points by sharing. openInvitation builds a new good-car screen every time and follows its
 * invitation button, so each visit loads fresh data from the backend.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.XListView;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.GoodCarActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.goodcar.invitation.NewInvitationActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	@Test
	public void invitationCodeBringsAFriendIntoTheListAndSharingEarnsPoints() throws Exception {
		Session.register("13920000010", "123456");
		NewInvitationActivity mine = openInvitation();
		final EditText code = (EditText) mine.findViewById(R.id.invitation_code);
		// The code arrives asynchronously, and a value starting with HX marks it as loaded.
		Backend.waitFor(() -> code.getText().toString().startsWith("HX"));
		String exclusive = code.getText().toString();
		mine.findViewById(R.id.invitation_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts exactly the code shown on screen onto the clipboard.
		assertEquals(exclusive, clipboard.getText().toString());

		// a friend registers with the code
		Session.register("13920000011", "123456", exclusive);
		// Logging back in makes the inviting user current again after the friend's registration.
		Session.login("13920000010", "123456");
		final NewInvitationActivity again = openInvitation();
		final TextView count = (TextView) again.findViewById(R.id.id_invitation_num);
		Backend.waitFor(() -> count.getVisibility() == View.VISIBLE && count.length() > 0);
		assertEquals("您已经邀请了1个人", count.getText().toString());
		XListView list = (XListView) again.findViewById(R.id.listview);
		// Adapter position 1 is the first invited friend, and the first child of the row's first
		// column holds the friend's phone number.
		View group = list.getAdapter().getView(1, null, list);
		assertEquals("13920000011", ((TextView) ((LinearLayout) group.findViewById(R.id.column1)).getChildAt(0)).getText().toString());

		Backend.settle(); // the code (110111) is in the link before it is shared
		again.findViewById(R.id.invitation_weixin).performClick();
		// Sharing to WeChat awards points, which are reported in a toast.
		Screen.toast("获得积分:2");
		// the shared page (fault_app_share_code.html?code=) shows this code
		assertTrue(Screens.sharedPage().contains("注册时填写邀请码" + exclusive));
	}

	private static NewInvitationActivity openInvitation() {
		// A new good-car screen each time, so the invitation intent always comes from its button.
		GoodCarActivityNew car = Robolectric.buildActivity(GoodCarActivityNew.class).setup().get();
		car.findViewById(R.id.goodcar_invitation).performClick();
		return Robolectric.buildActivity(NewInvitationActivity.class, shadowOf(car).getNextStartedActivity()).setup().get();
	}
}
