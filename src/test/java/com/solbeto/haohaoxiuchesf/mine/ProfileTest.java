/*
 * Covers two flows on the personal-information screen opened from the Me tab. The first sets nick,
 * city and hometown through the city picker, picks a gallery picture and crops it, and submits. It
 * then checks that the uploaded avatar is served, that the Me tab shows the new nick, and that a
 * new login returns every field. The second edits the nick, leaves with cancel, and checks that
 * the Me tab keeps the old nick and keeps running. Results between screens are passed by hand with
 * receiveResult, each with the intent saved when that screen was started.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.common.view.cityfastnav.base.BaseItem;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.constance.NetInterface;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.crop.CropImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.self.SelfPersonalActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	@Test
	public void profileWithCityHometownAndCroppedAvatarIsStoredAndShown() throws Exception {
		Session.register("13920000030", "123456");
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		final Activity me = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4);
		assertEquals(View.VISIBLE, me.findViewById(R.id.self_personal_point).getVisibility());
		me.findViewById(R.id.self_2_information).performClick();
		ShadowActivity.IntentForResult open = shadowOf(tabs).getNextStartedActivityForResult();
		// This fresh user has no profile yet, so the Me tab is expected to pass isCompletePersonal
		// as true, in line with the point shown above.
		assertTrue(open.intent.getBooleanExtra("isCompletePersonal", false));
		final SelfPersonalActivity personal = Robolectric.buildActivity(SelfPersonalActivity.class, open.intent).setup().get();

		((EditText) personal.findViewById(R.id.self_personal_nick)).setText("小张师傅");
		pickCity(personal, R.id.self_personal_city, "杭州");
		pickCity(personal, R.id.self_personal_hometown, "温州");

		// avatar: a gallery picture, cropped to a 200 px square
		personal.findViewById(R.id.self_personal_head_icon).performClick();
		// Item 1 of the avatar dialog must be the gallery entry, as the GET_CONTENT check below
		// confirms, so reordering that dialog changes this index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The gallery's reply is given as a file URI to a 60x40 picture written into the cache,
		// and RESULT_OK is what makes the screen go on to start the cropper.
		shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Screens.picture(personal, "picked.png", Screens.BLUE))));
		ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
		// The crop intent is built into a real CropImageActivity so that its done button produces
		// the result code and intent passed back below.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		Screen.button(cropper.getWindow().getDecorView(), "完成").performClick();
		shadowOf(personal).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The cropped avatar is expected under the file name ".png" in the app's files directory;
		// it appears only later, so the wait holds until the file has content.
		final File icon = personal.getFileStreamPath(".png");
		Backend.waitFor(() -> icon.length() > 0);

		personal.findViewById(R.id.self_personal_commit).performClick();
		// The confirmation button's text includes the two spaces on each side, so the match must
		// keep them.
		Screen.click("  提交  ");
		Screen.toast("提交成功");
		String image = BaseApplication.getUser_2().getImage();
		// Fetches the avatar from the image server by the name the logged-in user now holds; a 200
		// shows the upload reached the server, not just the local file.
		HttpURLConnection avatar = (HttpURLConnection) new URL(NetInterface.SERVER_IMG_user + image).openConnection();
		assertEquals(200, avatar.getResponseCode());

		// back to the Me tab, which reloads the profile
		personal.findViewById(R.id.self_personal_back).performClick();
		assertTrue(personal.isFinishing());
		shadowOf(me).receiveResult(open.intent, shadowOf(personal).getResultCode(), shadowOf(personal).getResultIntent());
		assertEquals("小张师傅", Screen.text(me, R.id.self_nick));
		assertEquals(View.GONE, me.findViewById(R.id.self_personal_point).getVisibility());

		// the server keeps it: a new login brings it back
		User again = Session.login("13920000030", "123456");
		assertEquals("小张师傅", again.getNick());
		assertEquals("杭州", again.getCity());
		assertEquals("温州", again.getHometown());
		assertEquals(image, again.getImage());
	}

	@Test
	public void leavingWithoutSubmittingKeepsTheMeTabWorking() {
		// Logs in an existing user whose stored nick is 小李, which the last assertion expects to
		// see again.
		Session.login("13800000002", "654321");
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		Activity me = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4);
		me.findViewById(R.id.self_2_information).performClick();
		ShadowActivity.IntentForResult open = shadowOf(tabs).getNextStartedActivityForResult();
		SelfPersonalActivity personal = Robolectric.buildActivity(SelfPersonalActivity.class, open.intent).setup().get();
		((EditText) personal.findViewById(R.id.self_personal_nick)).setText("改了没提交");

		personal.findViewById(R.id.self_personal_back).performClick();
		// Leaving with an unsent change asks first; the finishing check shows that 取消 is the
		// choice that leaves without submitting.
		Screen.click("取消");
		assertTrue(personal.isFinishing());
		shadowOf(me).receiveResult(open.intent, shadowOf(personal).getResultCode(), shadowOf(personal).getResultIntent());
		// The old nick shows that the typed change was never sent and that the Me tab's reload
		// after the result still works.
		assertEquals("小李", Screen.text(me, R.id.self_nick));
		assertFalse(me.isFinishing());
	}

	/** Opens the city picker from the field and taps the city. */
	private static void pickCity(SelfPersonalActivity personal, int field, String city) {
		// The picker is built from the started intent, its list is searched by each item's display
		// text, and the matching row is clicked; if no row matches, nothing is clicked and the
		// final check fails with the field's old text.
		personal.findViewById(field).performClick();
		ShadowActivity.IntentForResult go = shadowOf(personal).getNextStartedActivityForResult();
		Activity picker = Screen.start(go.intent);
		ListView list = (ListView) picker.findViewById(R.id.lv_citylist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (city.equals(((BaseItem) list.getAdapter().getItem(i)).getDisplayInfo())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				break;
			}
		}
		shadowOf(personal).receiveResult(go.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(city, ((EditText) personal.findViewById(field)).getText().toString());
	}
}
