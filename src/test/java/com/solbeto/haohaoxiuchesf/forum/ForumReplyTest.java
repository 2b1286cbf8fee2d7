/*
 * Drives a forum reply end to end with three registered users on one question. One user asks, a
 * second replies, and a third taps that reply to address it, adds an album picture and an emoji
 * code, and sends. The checks read back the sent reply's message and media count, fetch the
 * uploaded picture's URL, and query the post's replies through api_190103 to see that an
 * unaddressed reply carries touid "0". Last, the test logs in as the addressed user and opens the
 * forum home's message menu until its at-me marker is visible.
 */
package com.solbeto.haohaoxiuchesf.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.engine.NetInterfaceEngine;
import com.solbeto.haohaoxiuchesf.module.entry.QXRAskA190102;
import com.solbeto.haohaoxiuchesf.module.entry.Repy;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.allqxr.index.QXRIndexActivityNew;
import com.solbeto.haohaoxiuchesf.module.ui.img_select.multi.MultiSelectImageActivity;
import com.solbeto.haohaoxiuchesf.module.ui.qxrdatalit.QXRAADatalitActivity196;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumReplyTest {

	@Test
	public void repliesWithAPictureAndEmojiCodesToAnotherReply() throws Exception {
		// Each register call is followed by actions done as that user, so the order of the
		// register and Steps calls decides who writes each post and reply.
		Session.register("13930000023", Steps.PWD);
		Steps.ask("变速箱换挡冲击", "自动挡二挡升三挡时有明显冲击。");
		// B's nick is kept so that rows can be matched by author, through getUsernick, later in
		// the test.
		String bNick = Session.register("13930000021", Steps.PWD).getNick();
		QXRAADatalitActivity196 first = Steps.open("变速箱换挡冲击");
		Steps.send(first, "我也遇到过");

		String aNick = Session.register("13930000022", Steps.PWD).getNick();
		QXRAADatalitActivity196 ask = Steps.open("变速箱换挡冲击");
		// The condition needs a last row to exist and that row to be written by B, so the tap
		// below cannot miss B's reply.
		Backend.waitFor(() -> Steps.lastReply(ask) != null && bNick.equals(Steps.lastReply(ask).getUsernick()));
		// tapping B's reply starts the text with "@B:"
		Steps.<Repy> tapRow(ask.getWindow().getDecorView(), R.id.lv_repys_list, r -> bNick.equals(r.getUsernick()));
		EditText edit = (EditText) ask.findViewById(R.id.emoji_edit);
		assertEquals("@" + bNick + ":", edit.getText().toString());
		// append keeps the "@B:" prefix that the tap put in the box, and the message check below
		// expects that prefix in front of this text.
		edit.append("换个压力开关试试[微笑]");
		// a picture from the album picker
		ask.findViewById(R.id.tv_add_pic).performClick();
		// Item 1 of the picture-source dialog starts the album picker, whose intent is the one the
		// result below must answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent picker = Screen.next(ask, MultiSelectImageActivity.class);
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture());
		// The result copies what the picker hands back: an OK result whose "mSelectedImage" extra
		// lists one local file path, matched to the intent the screen started.
		shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("mSelectedImage", chosen));
		ask.findViewById(R.id.bt_send_emoji).performClick();
		// This condition keys on A being the author of the last row, because B's earlier reply
		// stays last until A's reply arrives.
		Backend.waitFor(() -> Steps.lastReply(ask) != null && aNick.equals(Steps.lastReply(ask).getUsernick()));
		Repy mine = Steps.lastReply(ask);
		assertEquals("@" + bNick + ":换个压力开关试试[微笑]", mine.getMessage());
		// getMedias holds the picture count as a string, so one picture reads "1".
		assertEquals("1", mine.getMedias());
		// the upload is served back where the app looks for it
		HttpURLConnection c = (HttpURLConnection) new URL(mine.getMedialist().get(0).getMpic() + ".png")
				.openConnection();
		// The URL is the first media's mpic with ".png" added. Only the response code is checked,
		// and the body is never read before disconnecting.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
		// a short text with no reply tapped goes to the post, not as an @ reply
		Steps.send(ask, "导轨照片");
		// The tid comes from the QXRAskA190102 entry in the intent that opened this screen, so the
		// query below is for the same post.
		String tid = ((QXRAskA190102) ask.getIntent().getSerializableExtra("QXRAskA")).getTid();
		// The last element of "data" is taken as the newest reply, the one just sent by
		// Steps.send.
		JSONArray replies = Backend.send(h -> NetInterfaceEngine.getEngine().api_190103("0", "0", "1", tid, "0",
				Session.device(), h)).getJSONArray("data");
		assertEquals("0", replies.getJSONObject(replies.length() - 1).getString("touid"));

		// B sees the @ in the forum home's message menu (120105)
		Session.login("13930000021", Steps.PWD);
		// Logging in as B before the tab group is built makes the forum home load B's messages.
		// Tab index 1 puts that home under CONTENT_1, where it is looked up next.
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class,
				new Intent().putExtra("index", 1)).setup().get();
		QXRIndexActivityNew home = (QXRIndexActivityNew) tabs.getLocalActivityManager()
				.getActivity(TabActivityGroup.CONTENT_1);
		Backend.settle();
		// Each attempt opens the menu, reads the red spot's visibility and dismisses the dialog
		// again. This keeps dialogs from stacking, so getLatestDialog refers to the menu just
		// opened.
		Backend.waitFor(() -> {
			home.findViewById(R.id.btn_action_right).performClick();
			boolean shown = ShadowDialog.getLatestDialog().findViewById(R.id.at_me_red_spot)
					.getVisibility() == View.VISIBLE;
			ShadowDialog.getLatestDialog().dismiss();
			return shown;
		});
	}

	/** A PNG on the device, as the album would hand it over. */
	static String picture() throws Exception {
		// The file has a fixed name in the app's cache dir, so each call overwrites the same file.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album1.png");
		// The picture is read from /images/qxr1.png at the root of the test classpath.
		try (InputStream in = ForumReplyTest.class.getResourceAsStream("/images/qxr1.png");
				FileOutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[4096];
			// The copy ends when read returns -1 at end of stream. With a non-empty buffer, read
			// does not return 0.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		// The absolute path is the form that goes into the picker's result list.
		return f.getAbsolutePath();
	}
}
