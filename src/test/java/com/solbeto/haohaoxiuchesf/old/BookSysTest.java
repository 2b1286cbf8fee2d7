/*
 * Opens the system notice screen twice with one intent, first without a time extra and then with
 * one. Each run checks the text fields and the result that a close button leaves behind.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.BookSysActivity;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A system notice in the older message centre: title, time and text; back answers tag 1, the message button tag 8. */
@RunWith(RobolectricTestRunner.class)
public class BookSysTest {

	@Test
	public void noticeShowsAndAnswersWhichButtonClosedIt() {
		Session.guest();
		// This same Intent object is reused for the second launch, so the title and content carry
		// over.
		Intent notice = new Intent().putExtra("title", "系统维护通知").putExtra("content", "6月3日凌晨1点至3点系统维护。");
		BookSysActivity sys = Robolectric.buildActivity(BookSysActivity.class, notice).setup().get();
		assertEquals("系统维护通知", ((TextView) sys.findViewById(R.id.tv_sys_title)).getText().toString());
		assertEquals("6月3日凌晨1点至3点系统维护。", ((TextView) sys.findViewById(R.id.tv_sys_content)).getText().toString());
		// no time given: the fixed date
		assertEquals("2015.10.10", ((TextView) sys.findViewById(R.id.tv_sys_times)).getText().toString());
		// The message button finishes the screen with RESULT_OK and puts tag 8 in the result
		// intent.
		sys.findViewById(R.id.rl_bt_sys_book).performClick();
		assertTrue(sys.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sys).getResultCode());
		assertEquals(8, shadowOf(sys).getResultIntent().getIntExtra("tag", 0));

		// putExtra changes and returns the same intent, so this launch sees the title, the content
		// and now the time.
		BookSysActivity again = Robolectric.buildActivity(BookSysActivity.class,
				notice.putExtra("time", "2025-06-01 08:00")).setup().get();
		assertEquals("2025-06-01 08:00", ((TextView) again.findViewById(R.id.tv_sys_times)).getText().toString());
		// Back puts tag 1 in the result intent; only the tag is checked here.
		again.findViewById(R.id.rl_bt_sys_back).performClick();
		assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("tag", 0));
	}
}
