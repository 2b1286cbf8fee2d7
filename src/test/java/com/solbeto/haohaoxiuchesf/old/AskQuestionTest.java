/*
 * Opens the older main screen as a guest and opens the ask form. It checks that committing is
 * refused first for the missing login and then, after logging in, for a question that is too
 * short.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 提问 on the older main screen checks the question before anything is sent: a login, more than three characters. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

	@Test
	public void questionNeedsALoginAndMoreThanThreeCharacters() {
		Session.guest();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_main_ask).performClick();
		// The form's views only exist after the ask button has acted, so the commit button is
		// awaited instead of looked up at once.
		Backend.waitFor(() -> main.findViewById(R.id.bt_ask_question_commit) != null);
		main.findViewById(R.id.bt_ask_question_commit).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		Session.login("13800000001", "123456");
		((EditText) main.findViewById(R.id.et_ask_question_content)).setText(" 抖动 ");
		main.findViewById(R.id.bt_ask_question_commit).performClick();
		assertEquals("请详细填写您的问题。谢谢！", ShadowToast.getTextOfLatestToast());
	}
}
