// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: connects to no push server and sends no broadcast; the app's receiver gets only what is broadcast with these actions.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		log("alias set to \"" + alias + "\"");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// This stub always reports code 0 with null tags, posted to the main looper; the
				// JPush SDK reports the outcome of its server call, which can be a nonzero error
				// code.
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void stopPush(Context context) {
		log("push stopped");
	}

	public static void resumePush(Context context) {
		log("push resumed");
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
