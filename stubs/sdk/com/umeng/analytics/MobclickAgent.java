// Stand-in for the Umeng analytics SDK's MobclickAgent: sends nothing, writes each page and session event to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Every method here only writes a debug log, while Umeng's agent records these events and uploads
 * them.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "session resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "session pause " + context.getClass().getName());
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "online config: none (no analytics server)");
	}
}
