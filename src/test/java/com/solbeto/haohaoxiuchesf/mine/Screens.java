// Test support for the mine tests: the tab host as a login leaves it, a picture file to pick, the page a share sent.
package com.solbeto.haohaoxiuchesf.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

final class Screens {

	private Screens() {
	}

	/**
	 * Starts the tab host as the app does after a login, and awaits the tab host's own login (110102 with the saved
	 * phone and password). The update the tab host offers when it starts (100101: version 2 on the server, 1 here) is
	 * declined.
	 */
	static TabActivityGroup tabHost() {
		// The user held before the start is kept so that the wait below can tell when the tab
		// host's login has replaced it with another object.
		final User before = BaseApplication.getUser_2();
		ActivityController<TabActivityGroup> start = Robolectric.buildActivity(TabActivityGroup.class).create();
		// tab 0's own count (120106, asked as the user the start found) is answered before the login's reply is
		// handled, so the count that the login asks for again is the one that stays
		Backend.answered();
		// The lifecycle steps are driven one by one after create, so the answered call above runs
		// between onCreate and onStart.
		TabActivityGroup tabs = start.start().postCreate(null).resume().visible().get();
		// With no user before the start there is no login to wait for, and the replacement
		// condition could never become true.
		if (before != null) {
			Backend.waitFor(() -> BaseApplication.getUser_2() != before);
		}
		// Declines the update offer so it does not stay the shown dialog for the caller's own
		// dialog clicks.
		Screen.click("取消");
		return tabs;
	}

	/** A small one-colour PNG in the app's cache, as a picture from the gallery or the camera. */
	static File picture(Activity activity, String name, int color) throws Exception {
		// A 60x40 ARGB_8888 bitmap filled with one colour; the quality of 100 is ignored, since
		// PNG is lossless.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(activity.getCacheDir(), name);
		// try-with-resources closes the stream, so the file is complete before it is returned.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The page the app's last share sent (the share stand-in logs its link), as a recipient opens it. */
	static String sharedPage() throws Exception {
		// Takes the newest entry logged under this tag, and throws an index error if no share was
		// logged.
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("UMSocialService");
		String share = shares.get(shares.size() - 1).msg;
		// Cuts out the text between ", url=" (6 characters) and the next ", ": for a message "a,
		// url=X, b" the result is X; if the url is the last field, indexOf gives -1 and substring
		// throws.
		String url = share.substring(share.indexOf(", url=") + 6, share.indexOf(", ", share.indexOf(", url=") + 6));
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token.
			return page.useDelimiter("\\A").next();
		}
	}

	static final int ORANGE = Color.rgb(230, 126, 34);
	static final int BLUE = Color.rgb(41, 128, 185);
}
