// Test support: runs the backend replacement (stubs/server) in-process, waits for the app's replies and sends one request of the app as from another device.
package com.solbeto.haohaoxiuchesf.support;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.solbeto.haohaoxiuchesf.module.engine.base.NetHelper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import backend.Server;

public final class Backend {

	private Backend() {
	}

	/**
	 * Starts one server per JVM on a free port, points app.server at it and returns that base URL. Its reset is kept
	 * beside it as a Runnable, which every sandbox's class loader shares.
	 */
	public static synchronized String start() {
		// A set property means this JVM already runs the server, so every later call, from any
		// sandbox, returns the same base URL.
		String base = System.getProperty("app.server");
		if (base != null) {
			return base;
		}
		try {
			// Port 0 lets the system pick a free port, which server.port() then reports.
			Server server = Server.start(0);
			base = "http://127.0.0.1:" + server.port();
			System.getProperties().put("app.server.reset", (Runnable) server::reset);
		} catch (Exception e) {
			throw new IllegalStateException("backend did not start", e);
		}
		// The property is set only after a successful start, so a failed start leaves it unset and
		// the next call tries again.
		System.setProperty("app.server", base);
		return base;
	}

	/** The server holds its seed data alone again, as if no other test had run before. */
	public static void reset() {
		// This is null until start() has run in this JVM, and then there is nothing to reset.
		Runnable reset = (Runnable) System.getProperties().get("app.server.reset");
		if (reset != null) {
			reset.run();
		}
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		await(cond, true);
	}

	/** Waits until cond holds, idling the main looper before each look if idle is set; fails after 10 s. */
	private static void await(BooleanSupplier cond, boolean idle) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (idle) {
				// Idling runs every task posted to the main looper, so replies handed over from
				// worker threads are handled before cond is looked at.
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			if (cond.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the look, so cond is always tested at least once, even
			// on a late call.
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

	/**
	 * Waits until no request of the app is on its way (the HTTP stand-in's workers are idle) and every reply has been
	 * handled on the main looper.
	 */
	public static void settle() {
		quiet(true);
	}

	/**
	 * Waits, with the main looper held, until no request of the app is on its way: every reply sent so far is posted,
	 * none handled, so a request that a handled reply sends is answered after them all.
	 */
	public static void answered() {
		quiet(false);
	}

	/** Waits until the HTTP stand-in's workers are idle, and if handled is set, the main looper too, twice in a row. */
	private static void quiet(boolean handled) {
		// The HTTP library's worker pool is read from its private static field WORKERS;
		// getActiveCount counts the threads running a request right now.
		ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(HttpUtils.class, "WORKERS");
		final int[] quiet = new int[1];
		await(() -> {
			boolean idle = workers.getActiveCount() == 0
					&& (!handled || Shadows.shadowOf(Looper.getMainLooper()).isIdle());
			// Two idle looks in a row are needed, because a request passing between looper and
			// workers can make a single look seem idle. For example, idle, busy, idle, idle
			// returns at the fourth look.
			quiet[0] = idle ? quiet[0] + 1 : 0;
			return quiet[0] >= 2;
		}, handled);
	}

	/** Sends a request through the app's engine (e.g. as another user or device) and returns the reply. */
	public static JSONObject send(Consumer<NetHelper> request) {
		// Slot 0 takes a success body and slot 1 a failure message; an array lets the anonymous
		// callback write them.
		final String[] reply = new String[2];
		request.accept(new NetHelper() {
			@Override
			public void onSuccess(String json) {
				reply[0] = json;
			}

			@Override
			public void onFail(HttpException e, String err) {
				reply[1] = err;
			}
		});
		waitFor(() -> reply[0] != null || reply[1] != null);
		// A failure is reported before any parsing; a body that is not JSON fails with the body as
		// the message.
		if (reply[1] != null) {
			throw new AssertionError("request failed: " + reply[1]);
		}
		try {
			return new JSONObject(reply[0]);
		} catch (JSONException e) {
			throw new AssertionError(reply[0], e);
		}
	}
}
