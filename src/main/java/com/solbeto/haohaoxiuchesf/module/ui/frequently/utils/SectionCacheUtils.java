/*
 * Caches JSON strings for eight sections under fixed keys in one private SharedPreferences file,
 * next to per-section millisecond timestamps. Each get/set pair reads or writes one section's
 * string. setTime stamps a section by integer flag, and isTimeOver checks that stamp against a
 * seven-day window. All methods share one lazily cached SharedPreferences instance through getSp,
 * and every write uses commit.
 */
package com.solbeto.haohaoxiuchesf.module.ui.frequently.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;

public class SectionCacheUtils {
	/**
	 * Name of the preferences file that holds every key below. Renaming any of these key strings
	 * orphans values already stored under the old name.
	 */
	private static final String SP_SECTION = "section";
	private static final String SECTION_CARS = "cars";
	private static final String SECTION_FAULTS = "faults";
	private static final String SECTION_KEYS = "keys";
	private static final String SECTION_WIKI = "wiki";
	private static final String SECTION_Material = "material";
	private static final String SECTION_MANUAL = "manual";
	private static final String SECTION_CODES = "codes";
	private static final String SECTION_PROBLEMS = "problems";
	/**
	 * Seven days in milliseconds: 24*60*60*7*1000 = 604,800,000. This still fits in int arithmetic
	 * before it is widened to long.
	 */
	private static final long TIMEOUT = 24 * 60 * 60 * 7 * 1000;
	private static final String TIME_CARS = "time_cars";
	private static final String TIME_FAULTS = "time_faults";
	private static final String TIME_KEYS = "time_keys";
	private static final String TIME_WIKI = "time_wiki";
	private static final String TIME_MANUAL = "time_manual";
	private static final String TIME_CODES = "time_codes";
	private static final String TIME_Material = "time_material";
	private static final String TIME_PROBLEMS = "day_problems";
	private static Calendar calendar;
	/**
	 * Set on the first getSp call and reused after that, so the context passed on that first call
	 * is the one used to open the file.
	 */
	private static SharedPreferences sp;

	private SectionCacheUtils() {
	}

	private static SharedPreferences getSp(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(SP_SECTION, Context.MODE_PRIVATE);
		}
		return sp;
	}

	// 协车类型
	/** 协车类型 */
	public static String getCars(Context context) {
		sp = getSp(context);
		// Returns null when nothing has been stored for this section yet.
		String carStr = sp.getString(SECTION_CARS, null);
		return carStr;
	}

	/** 协车类型 */
	public static void setCars(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_CARS, resultJson);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	// 常见故障
	/** 常见故障 */
	public static String getFaults(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_FAULTS, null);
		return keysJson;
	}

	/** 常见故障 */
	public static void setFaults(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_FAULTS, resultJson);
		editor.commit();
	}

	// 钥匙
	/** 钥匙 */
	public static String getKeys(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_KEYS, null);
		return keysJson;
	}

	/** 钥匙 */
	public static void setKeys(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_KEYS, resultJson);
		editor.commit();

	}


	// 今日问题
	/** 今日问题 */
	public static String getProblems(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_PROBLEMS, null);
		return keysJson;
	}

	/** 今日问题 */
	public static void setProblems(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_PROBLEMS, resultJson);
		editor.commit();

	}
	// 故障码
	/** 故障码 */
	public static String getCodes(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_CODES, null);
		return keysJson;
	}

	/** 故障码 */
	public static void setCodes(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_CODES, resultJson);
		editor.commit();

	}
	// 物料
	/** 物料 */
	public static String getMaterial(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_Material, null);
		return keysJson;
	}

	/** 物料 */
	public static void setMaterial(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_Material, resultJson);
		editor.commit();

	}

	// 维修百科
	/** 维修百科 */
	public static String getWike(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_WIKI, null);
		return keysJson;
	}

	/** 维修百科 */
	public static void setWiki(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_WIKI, resultJson);
		editor.commit();
	}

	// 车辆手册
	/** 车辆手册 */
	public static String getManual(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_MANUAL, null);
		return keysJson;
	}

	/** 车辆手册 */
	public static void setManual(Context context, String resultJson) {
		SharedPreferences sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_MANUAL, resultJson);
		editor.commit();
	}

	/**
	 * Returns the stored stamp for flags 1 to 7. A flag with no case, or a section that was never
	 * stamped, yields 0.
	 */
	private static long getTime(Context context, int flag) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		sp = getSp(context);
		long time = 0;
		switch (flag) {
		case 1:// 协车类型
			time = sp.getLong(TIME_CARS, 0);
			break;
		case 2:// 常见故障
			time = sp.getLong(TIME_FAULTS, 0);
			break;
		case 3:// 钥匙
			time = sp.getLong(TIME_KEYS, 0);
			break;
		case 4:// 问题
			time = sp.getLong(TIME_PROBLEMS, 0);
			break;
		case 5:// 故障码
			time = sp.getLong(TIME_CODES, 0);
			break;
		case 6:// 物料
			time = sp.getLong(TIME_Material, 0);
			break;
		case 7:// 维修百科
			time = sp.getLong(TIME_WIKI, 0);
			break;

		default:
			break;
		}
		return time;
	}

	/**
	 * Stamps the section chosen by flag with the current time. A flag outside 1 to 8 writes
	 * nothing, but commit still runs on the empty edit.
	 */
	public static void setTime(Context context, int flag) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		sp = getSp(context);
		Editor editor = sp.edit();
		switch (flag) {
		case 1:// 协车类型
			editor.putLong(TIME_CARS, System.currentTimeMillis());
			break;
		case 2:// 常见故障
			editor.putLong(TIME_FAULTS, System.currentTimeMillis());
			break;
		case 3:// 钥匙
			editor.putLong(TIME_KEYS, System.currentTimeMillis());
			break;
		case 4:// 今日问题
			editor.putLong(TIME_PROBLEMS, System.currentTimeMillis());
			break;
		case 5:// 故障码
			editor.putLong(TIME_CODES, System.currentTimeMillis());
			break;
		case 6:// 物料
			editor.putLong(TIME_Material, System.currentTimeMillis());
			break;
		case 7:// 维修百科
			editor.putLong(TIME_WIKI, System.currentTimeMillis());
			break;
		case 8:// 车辆手册
			editor.putLong(TIME_MANUAL, System.currentTimeMillis());
			break;
		default:
			break;
		}
		editor.commit();
	}

	/**
	 * A section is stale once at least TIMEOUT has passed since its stamp. A missing stamp reads
	 * as 0, so such a section is always stale. Example: stamped at T and checked at T plus six
	 * days gives 518,400,000 ms, which is below 604,800,000, so the result is false.
	 */
	public static boolean isTimeOver(Context context, int flag) {
		long timeNow = System.currentTimeMillis();
		return timeNow - getTime(context, flag) >= TIMEOUT;
	}
}
