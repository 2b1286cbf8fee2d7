/*
 * Stores strings and longs in one private SharedPreferences file so callers can cache a response
 * text and the time it was fetched. Every call opens the file by its fixed name. Each setter
 * commits synchronously before it returns, so a read made right after a write sees the new value.
 */
package com.solbeto.haohaoxiuchesf.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 接口结果与请求时间的本地缓存(SharedPreferences)
 */
public class BaseCacheUtil {

	private static final String FILE_NAME = "base_cache";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 没有时返回 "" */
	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		// commit() blocks until the value is written, which is why a following getString in the
		// same process already sees it.
		sp(context).edit().putString(key, value).commit();
	}

	/** 没有时返回 0 */
	public static long getLong(Context context, String key) {
		// A stored 0 and a missing key both come back as 0, so a caller cannot tell them apart.
		return sp(context).getLong(key, 0);
	}

	public static void setLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}
}
