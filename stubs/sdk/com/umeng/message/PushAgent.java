// Stand-in for the Umeng push SDK's PushAgent: connects to nothing, logs enable and app start.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

	private static final String TAG = "PushAgent";
	private static PushAgent instance;

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/**
	 * Only logs here; Umeng's PushAgent registers the device with its push service.
	 */
	public void enable() {
		Log.d(TAG, "push enabled for " + context.getPackageName());
	}

	public void onAppStart() {
		Log.d(TAG, "app start " + context.getPackageName());
	}
}
