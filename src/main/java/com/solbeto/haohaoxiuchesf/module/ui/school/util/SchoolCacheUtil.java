/*
 * Lazily creates one shared instance and one SharedPreferences file, opened with the first context
 * passed in and then kept in a static field. setString has an empty body, so getString returns
 * only values already in that file, or an empty string for an absent key.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 学院缓存工具
 */
public class SchoolCacheUtil {
	private static SharedPreferences sp;
	private static final String SP_SCHOOL = "school";
	private static SchoolCacheUtil mUtil;
	private static final boolean isCache = false;

	private SchoolCacheUtil() {}

	public static SchoolCacheUtil getInstance() {
		if (mUtil == null)
			mUtil = new SchoolCacheUtil();
		return mUtil;
	}

	/**
	 * 获取SharedPreferences
	 */
	private SharedPreferences getSp(Context context) {
		// Once set, the static field is reused for every later call, whatever context those calls
		// pass.
		if (sp == null)
			sp = context. getSharedPreferences(SP_SCHOOL, Context.MODE_PRIVATE);
		return sp;
	}

	/**
	 * 缓存已关闭，不保存任何值
	 */
	public void setString(Context context, String key, String value) {
	}

	/**
	 * 从缓存获取String值
	 */
	public String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}
}
