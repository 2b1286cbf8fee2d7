/*
 * Sends all debug output through one public static DEBUG switch that any code can change at
 * runtime to silence all three outputs.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import android.util.Log;

/**
 * 日志工具: info/log 写入 android.util.Log, sysout 写到标准输出; DEBUG 为 false 时全部不输出。
 */
public class LogUtils {

	public static boolean DEBUG = true;

	public static void info(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf logs a null message as "null" instead of passing null to Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void sysout(String msg) {
		if (DEBUG) {
			System.out.println(msg);
		}
	}
}
