/*
 * Logs in and runs two phenomenon searches, so that each is stored in the local history. It then
 * switches to another module and opens the history, checking that the newer search comes first.
 * Finally it taps the older entry and waits until the search box holds its text again under the
 * phenomenon search title.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.MainActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen keeps each phenomenon search in the local history (diagnosehis); a row searches again. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void historyListsSearchesNewestFirstAndATapSearchesAgain() {
		Session.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText search = (EditText) main.findViewById(R.id.et_module_main_search);
		// Settling after each search stores them one at a time, so the second is the newer entry.
		for (String text : new String[] { "发动机抖动", "怠速不稳" }) {
			search.setText(text);
			main.findViewById(R.id.bt_module_main_search).performClick();
			Backend.settle();
		}

		// another module is open when a 诊断 entry is searched again
		main.findViewById(R.id.bt_main_case).performClick();
		main.findViewById(R.id.bt_main_history).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.lv_history_show) != null
				&& ((ListView) main.findViewById(R.id.lv_history_show)).getAdapter() != null);
		ListView list = (ListView) main.findViewById(R.id.lv_history_show);
		// Two rows, because each test starts with fresh app storage and only the two searches
		// above were stored.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("怠速不稳", rowText(list, 0));
		assertEquals("发动机抖动", rowText(list, 1));
		// Clicks position 1, the older search, passing its row view and 1 as the id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The search box is refilled from the entry, and the title changes back to phenomenon
		// search.
		Backend.waitFor(() -> "发动机抖动".equals(search.getText().toString()));
		assertEquals("查现象", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
	}

	/**
	 * Each history row is a single TextView, so the adapter's view is cast and read directly.
	 */
	private static String rowText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}
}
