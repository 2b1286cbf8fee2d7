// Test helper of the search tests: what a screen or a dialog shows.
package com.solbeto.haohaoxiuchesf.search;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solbeto.haohaoxiuchesf.support.Backend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

final class Screens {

	private Screens() {
	}

	/** The texts of the visible TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The texts the latest dialog shows, after dismissing it ("" when none is showing). */
	static String closeLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return "";
		}
		String shown = String.join("|", texts(dialog.getWindow().getDecorView()));
		dialog.dismiss();
		return shown;
	}

	/** Waits for the screen to be started (for a result) and returns its intent; other screens started meanwhile are passed over. */
	static ShadowActivity.IntentForResult waitForScreen(final android.app.Activity from, final Class<?> screen) {
		final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		Backend.waitFor(() -> {
			ShadowActivity.IntentForResult next = Shadows.shadowOf(from).getNextStartedActivityForResult();
			if (next != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits for a dialog showing text, closes it and returns all it showed. */
	static String waitForDialog(final String text) {
		Backend.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing()
					&& String.join("|", texts(dialog.getWindow().getDecorView())).contains(text);
		});
		return closeLatestDialog();
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
