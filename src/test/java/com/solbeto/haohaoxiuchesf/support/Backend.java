// Test support: runs the backend replacement (stubs/server) in-process and waits for the app's replies.
package com.solbeto.haohaoxiuchesf.support;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import backend.Server;

public final class Backend {

	private Backend() {
	}

	/** Starts one server per JVM on a free port, points app.server at it and returns that base URL. */
	public static synchronized String start() {
		String base = System.getProperty("app.server");
		if (base != null) {
			return base;
		}
		try {
			base = "http://127.0.0.1:" + Server.start(0).port();
		} catch (Exception e) {
			throw new IllegalStateException("backend did not start", e);
		}
		System.setProperty("app.server", base);
		return base;
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
