/*
 * Opens a screen and feeds an exception straight into the process's default uncaught exception
 * handler. It then closes every screen as the handler's dialog buttons would, and waits until the
 * backend's reply to the crash report appears in the log.
 */
package com.solbeto.haohaoxiuchesf.old;

import android.app.Activity;

import com.solbeto.haohaoxiuchesf.module.base.AppManager;
import com.solbeto.haohaoxiuchesf.module.ui.BookSysActivity;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A crash while a screen is open goes to the handler BaseApplication installs (AppException): code 16 reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtCrashIsReportedWithCode16() {
		Session.guest();
		// Any screen will do; it only needs to be open so that exitApp has a screen to close.
		Activity screen = Robolectric.buildActivity(BookSysActivity.class).setup().get();
		// the screen's thread dies of an exception: the runtime hands it to the default handler
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("测试崩溃"));
		// Robolectric shows no window from the handler's own dialog thread; its buttons close every screen
		AppManager.getInstance().exitApp(screen);
		// the app only logs the reply to code 16
		Backend.waitFor(() -> ShadowLog.getLogsForTag("data").stream().anyMatch(l -> l.msg.contains("错误报告已收到")));
	}
}
