/*
 * Exercises the identity form under Robolectric with native graphics. The form is opened from the
 * me tab, filled with a name, an id number and three photos, submitted, and then opened again to
 * check the read-only review state. The photo helper drives each slot's source dialog and answers
 * the queued camera or gallery request itself. Before answering, it puts the drawn file at the
 * front of GalleryTest.Media's paths so the media provider can find it. Finally each photo is
 * fetched over HTTP from the URLs the reopened form holds.
 */
package com.solbeto.haohaoxiuchesf.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.learn.GalleryTest;
import com.solbeto.haohaoxiuchesf.module.ui.IdentificationActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentificationTest {

	@Test
	public void identityWithNameNumberAndThreePhotosWaitsForReview() throws Exception {
		Session.register("13920000080", "123456");
		TabActivityGroup tabs = Screens.tabHost();
		tabs.findViewById(R.id.main_bottom_nav_tab5_ll).performClick();
		Activity me = tabs.getLocalActivityManager().getActivity(TabActivityGroup.CONTENT_4);
		me.findViewById(R.id.self_4_identification).performClick();
		Intent open = shadowOf(tabs).getNextStartedActivity();
		// This same intent is used later to open the form a second time.
		final IdentificationActivity form = Screen.start(open);
		// The media provider must be registered before any photo is answered, because a camera
		// answer is resolved through the media store.
		Robolectric.setupContentProvider(GalleryTest.Media.class, MediaStore.AUTHORITY);
		Backend.waitFor(() -> Screen.text(form, R.id.tv_msg_show).equals("你尚未提交资料，请您尽快提交相关资料！"));

		((EditText) form.findViewById(R.id.et_name_content)).setText("张建华");
		((EditText) form.findViewById(R.id.et_iden_content)).setText("330102199001011234");
		// The first slot uses the camera (0) and the two certificate slots use the gallery (1), so
		// both result paths are covered.
		photo(form, R.id.ll_idenpic, 0, "idcard.png");
		photo(form, R.id.ll_rz_pic, 1, "cert1.png");
		photo(form, R.id.ll_rz_pic2, 1, "cert2.png");
		form.findViewById(R.id.rl_bt_public).performClick();
		Screen.toast("提交成功");
		// A successful submit closes the form.
		assertEquals(true, form.isFinishing());

		// opened again: under review, not editable, the three photos on the server
		final IdentificationActivity again = Screen.start(open);
		Backend.waitFor(() -> Screen.text(again, R.id.tv_msg_show).startsWith("资料已提交"));
		assertEquals("张建华", Screen.text(again, R.id.et_name_content));
		assertFalse(again.findViewById(R.id.et_name_content).isEnabled());
		assertEquals("已上传", Screen.text(again, R.id.tv_rz2_updata));
		// Each getter is called by name, through reflection, on the form's private identified
		// field, and each must return a URL the server answers with 200.
		for (String photo : new String[] { "getFileid", "getFilerz1", "getFilerz2" }) {
			Object identified = ReflectionHelpers.getField(again, "identified");
			String url = ReflectionHelpers.callInstanceMethod(identified, photo);
			assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		}
	}

	/**
	 * Taps the photo slot, takes the camera (0) or the gallery (1), and returns a picture from it: the camera saves it
	 * at the media store's new entry and answers with no data, the gallery answers with its Uri.
	 */
	private static void photo(IdentificationActivity form, int slot, int source, String name) throws Exception {
		form.findViewById(slot).performClick();
		// Item 0 of the slot's dialog picks the camera and item 1 picks the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		Uri picture = Uri.fromFile(Screens.picture(form, name, Screens.ORANGE));
		// Added at the front of the list, so that this picture is the newest entry a camera answer
		// without data is looked up from.
		GalleryTest.Media.paths.add(0, picture.getPath());
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, source == 0 ? null : new Intent().setData(picture));
	}
}
