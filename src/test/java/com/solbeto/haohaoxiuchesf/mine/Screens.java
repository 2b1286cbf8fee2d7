// Test support for the mine tests: starting the screen an intent names, reading texts, finding a dialog's button, a picture file to pick.
package com.solbeto.haohaoxiuchesf.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.support.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

final class Screens {

	private Screens() {
	}

	/**
	 * Starts the tab host as the app does after a login. SharedPrefManager keeps, in a static field, the preferences of
	 * the application it was first made in (an earlier test's); it is made again here so that the tab host's own login
	 * (110102 with the saved phone and password) uses this test's, and that login is awaited. The update the tab host
	 * offers when it starts (100101: version 2 on the server, 1 here) is declined.
	 */
	static TabActivityGroup tabHost() {
		ReflectionHelpers.setStaticField(SharedPrefManager.class, "instance", null);
		final User before = BaseApplication.getUser_2();
		TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class).setup().get();
		if (before != null) {
			Backend.waitFor(() -> BaseApplication.getUser_2() != before);
		}
		dialogButton("取消").performClick();
		return tabs;
	}

	/** Starts (create, start, resume) the screen the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The button with this text in the dialog. */
	static Button button(Dialog dialog, String text) {
		return button(dialog.getWindow().getDecorView(), text);
	}

	/** Waits for the latest dialog to show a button with this text and returns the button. */
	static Button dialogButton(final String text) {
		final Button[] found = new Button[1];
		Backend.waitFor(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			return latest != null && latest.isShowing() && (found[0] = button(latest, text)) != null;
		});
		return found[0];
	}

	static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static void dismissDialogs() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
	}

	/** A small one-colour PNG in the app's cache, as a picture from the gallery or the camera. */
	static File picture(Activity activity, String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static final int ORANGE = Color.rgb(230, 126, 34);
	static final int BLUE = Color.rgb(41, 128, 185);
}
