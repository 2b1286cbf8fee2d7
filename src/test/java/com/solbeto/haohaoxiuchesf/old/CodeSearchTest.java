/*
 * Logs in, opens fault code search on the older main screen and searches one code. It then waits,
 * by text on the whole window, first for the code's records and then for the first record's
 * detail.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 查故障码 on the older main screen: the code's records (160101), one choice each; the first one's detail (160102).
 */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

	@Test
	public void codeSearchOffersTheCodesRecords() {
		Session.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The module button switches the main screen to code search; the search box that follows
		// is the one the other modules also use.
		main.findViewById(R.id.bt_main_code).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.et_module_main_search) != null);
		((EditText) main.findViewById(R.id.et_module_main_search)).setText("P0300");
		main.findViewById(R.id.bt_module_main_search).performClick();
		View screen = main.getWindow().getDecorView();
		// Both records come in the same reply, so the second is checked without another wait.
		Backend.waitFor(() -> Screens.shows(screen, "故障码1"));
		assertTrue(Screens.shows(screen, "故障码2"));
		// The first record's detail comes from a second request, so it gets its own wait.
		Backend.waitFor(() -> Screens.shows(screen, "大众朗逸 1.6L"));
		assertTrue(Screens.shows(screen, "依次检查点火线圈、火花塞和喷油嘴"));
	}
}
