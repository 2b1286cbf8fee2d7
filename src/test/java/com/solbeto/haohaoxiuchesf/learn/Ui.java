// Test steps of the learn tests: the first text each item of a list or grid shows.
package com.solbeto.haohaoxiuchesf.learn;

import android.widget.AdapterView;

import com.solbeto.haohaoxiuchesf.support.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
final class Ui {

	private Ui() {
	}

	/** The first text each item of the adapter view shows, in order. */
	static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<String>();
		// Builds a fresh view for each position through the adapter, so items off screen are read
		// too; an item with no text yields an empty string.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			List<String> t = Screen.texts(view.getAdapter().getView(i, null, view));
			out.add(t.isEmpty() ? "" : t.get(0));
		}
		return out;
	}
}
