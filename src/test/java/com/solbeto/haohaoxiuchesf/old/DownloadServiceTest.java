/*
 * Starts the local backend and lets the download manager ask for the download service. It then
 * runs that service by hand with the recorded intent, since Robolectric only records started
 * services. It waits for the installer intent and checks its action, type and path, that the file
 * has content, and finally that no second installer was started.
 */
package com.solbeto.haohaoxiuchesf.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solbeto.haohaoxiuchesf.common.download.DowloadApkManager;
import com.solbeto.haohaoxiuchesf.common.download.DownloadServices;
import com.solbeto.haohaoxiuchesf.support.Backend;
import com.solbeto.haohaoxiuchesf.support.Session;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update download: DowloadApkManager starts DownloadServices, which fetches the file and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void serviceDownloadsTheFileAndStartsTheInstaller() {
		// Backend.start returns the base URL, so the download points at a file the local backend
		// serves.
		String base = Backend.start();
		Session.guest();
		Application app = RuntimeEnvironment.getApplication();
		File target = new File(app.getFilesDir(), "hhxcjsb.apk");
		DowloadApkManager.getInstance().startDowloadService(app, base + "/upload/banner1.png", target.getPath());
		// The manager's start is only recorded; nothing downloads until the service is built and
		// run below.
		Intent start = shadowOf(app).getNextStartedService();
		// Runs the service with flags 0 and start id 1, as the system would for a first start.
		Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);

		// A one-element array lets the lambda keep the intent it found.
		final Intent[] installer = new Intent[1];
		Backend.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals(target.getPath(), installer[0].getData().getPath());
		// A length above zero shows that the fetched content was written to the target path.
		assertTrue(target.length() > 0);
		Backend.settle();
		assertNull(shadowOf(app).getNextStartedActivity()); // the installer opens once
	}
}
