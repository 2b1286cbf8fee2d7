/*
 * Runs the app's first launch under Robolectric with native graphics. A guest session starts on
 * the welcome screen, which hands off to the guide; the guide returns to welcome, and welcome
 * opens the tab host, whose current child is SearchActivity. The test then waits for backend data
 * to show on the tab host. It also checks that the splash picture the tab host saved is what the
 * next welcome screen draws. Each screen is built from the intent the previous one started, so the
 * screens run one at a time rather than through a real back stack.
 */
package com.solbeto.haohaoxiuchesf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solbeto.haohaoxiuchesf.common.util.SharedPrefManager;
import com.solbeto.haohaoxiuchesf.module.ui.GuideActivity;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.TabActivityGroup;
import com.solbeto.haohaoxiuchesf.module.ui.WelcomeActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The first run as the host drives it: launcher → guide → welcome → tab host with tab 0 filled from the backend.
 * With -Dapp.start.show=&lt;file.png&gt; it also prints the texts the tab host shows and saves a picture of it
 * (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void firstRunGoesThroughGuideAndWelcomeToTheTabHost() throws Exception {
		// Set before any activity is built, so every screen sees the logged-out state from its
		// first onCreate.
		Session.guest();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent guideIntent = Screen.next(welcome, GuideActivity.class);
		// Once welcome has sent the user to the guide, the first-run flag reads false. That is why
		// the second welcome below goes on to the tab host.
		assertFalse(SharedPrefManager.getInstance().isExecuteFirst());

		Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.into_main_activity).performClick();
		Intent welcomeIntent = Screen.next(guide, WelcomeActivity.class);
		assertTrue(guide.isFinishing());

		final Activity welcomeAgain = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
		final Intent[] tabIntent = new Intent[1];
		// The intent is not there right after setup, so the test polls getNextStartedActivity
		// until one appears. The one-element array lets the lambda hand that intent out.
		Backend.waitFor(() -> (tabIntent[0] = shadowOf(welcomeAgain).getNextStartedActivity()) != null);
		assertEquals(TabActivityGroup.class.getName(), tabIntent[0].getComponent().getClassName());

		final TabActivityGroup tabs = Robolectric.buildActivity(TabActivityGroup.class, tabIntent[0]).setup().get();
		LocalActivityManager children = tabs.getLocalActivityManager();
		// The child stored under the current tab id is the activity of the selected tab.
		assertTrue(children.getActivity(children.getCurrentId()) instanceof SearchActivity);
		// headlines (120101) roll into the ticker of tab 0
		Backend.waitFor(() -> Screen.texts(tabs).contains("新能源车高压安全操作要点"));
		// the next start shows the splash picture that the tab host downloaded (100102)
		Backend.waitFor(() -> new File(SharedPrefManager.getInstance().getWelcomeImageDir()).isFile());
		// A fresh welcome is built only after the file exists, so it has to pick up the downloaded
		// picture.
		Activity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) next.findViewById(R.id.im_welcome).getBackground()).getBitmap();
		Bitmap splash = BitmapFactory.decodeFile(SharedPrefManager.getInstance().getWelcomeImageDir());
		// Matching the first pixel of the decoded file against the drawn background ties what is
		// shown to the saved file.
		assertEquals(splash.getPixel(0, 0), shown.getPixel(0, 0));

		String show = System.getProperty("app.start.show");
		if (show != null) {
			View root = tabs.getWindow().getDecorView();
			System.out.println("Tab host shows: " + Screen.texts(root));
			// createBitmap needs a size that is not zero, which the decor view has once setup()
			// has laid it out.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(show).getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the tab host: " + png);
		}
	}
}
