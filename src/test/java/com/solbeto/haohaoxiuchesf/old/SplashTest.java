/*
 * Follows a first start of SplashActivity: the guide pager shows, the version check raises its
 * dialog and toast, and the appconfig flags firstinstall and firstuse turn false. After the update
 * is declined, the guide's button opens SearchActivity once the wall-clock minimum has passed. A
 * second start then accepts the update, hands the downloaded APK to the installer and finishes.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.SearchActivity;
import com.solbeto.haohaoxiuchesf.module.ui.SplashActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Screen;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older launcher: guide on first use, device id (100103) once, version check (100101), then the search screen; the update download. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstStartShowsGuideRegistersDeviceChecksVersionAndOpensSearch() {
		Session.guest();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Taken right after setup, so the 2 s minimum below is measured from when the splash
		// appeared.
		long shown = System.currentTimeMillis();
		assertTrue(splash.findViewById(R.id.rl_splash_vp).isShown());
		SharedPreferences config = splash.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
		Screen.waitForDialog("检测到apk需要更新 , 是否更新?");
		assertEquals("需要更新", ShadowToast.getTextOfLatestToast());
		// the device id was recorded: later starts don't send it again
		Backend.waitFor(() -> !config.getBoolean("firstinstall", true));
		// Read without waiting: once firstinstall has turned false, firstuse already has too.
		assertFalse(config.getBoolean("firstuse", true));

		Screen.click("取消");
		// Idling the main looper for 2 s of virtual time runs delayed posts without moving the
		// wall clock. So the guide's staying up is checked apart from the real-time wait below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// the guide stays until the user leaves it
		assertTrue(splash.findViewById(R.id.rl_splash_vp).isShown());
		// the splash stays at least 2 s (wall clock)
		Backend.waitFor(() -> System.currentTimeMillis() - shown > 2000);
		splash.findViewById(R.id.bt_splash_tg).performClick();
		Intent next = Screen.next(splash, SearchActivity.class);
		assertTrue(splash.isFinishing());

		// the next start offers the update again: confirmed, the APK is downloaded and handed to the installer
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screen.waitForDialog("检测到apk需要更新 , 是否更新?");
		Screen.click("确认");
		final Intent[] installer = new Intent[1];
		// The same capture as above: the started intent is stored on the first non-null poll,
		// because getNextStartedActivity removes it.
		Backend.waitFor(() -> (installer[0] = shadowOf(again).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertTrue(new File(installer[0].getData().getPath()).length() > 0);
		// Accepting the update finishes this second splash as well as starting the installer.
		assertTrue(again.isFinishing());
	}
}
