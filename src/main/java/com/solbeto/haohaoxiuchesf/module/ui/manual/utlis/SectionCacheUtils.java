/*
 * Stores seven cached server responses as JSON strings in one private SharedPreferences file, each
 * paired with a write-time stamp. Each section has a getter and a setter for its string. setTime
 * stamps a section, chosen by a numeric flag, with the current clock, and isTimeOver compares that
 * stamp with a seven-day limit, so a caller can check isTimeOver, refetch when it is true, then
 * store the result and call setTime. All methods share one static SharedPreferences handle created
 * on first use.
 */
package com.solbeto.haohaoxiuchesf.module.ui.manual.utlis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;

public class SectionCacheUtils {

	private SectionCacheUtils() {
	}

	// 时间超时：7天 = 7 * 24 * 60 * 60 * 1000
	private static final long TIMEOUT = 7L * 24L * 60L * 60L * 1000L;

	// 车型时间，车型缓存sp
	private static final String TIME_CARS = "time_cars";
	/**
	 * Each section uses two keys in the same file, a stamp key and this data key. Renaming either
	 * makes existing entries read back as absent.
	 */
	private static final String SECTION_CARS = "cars";
	// 故障时间类型
	private static final String TIME_FAULTS = "time_faults";
	private static final String SECTION_FAULTS = "faults";
	// 匙的时间类型
	private static final String TIME_KEYS = "time_keys";
	private static final String SECTION_KEYS = "keys";
	// 硬件测试参数
	private static final String TIME_PROBLEMS = "day_problems";
	private static final String SECTION_PROBLEMS = "problems";
	// 故障码
	private static final String TIME_CODES = "time_codes";
	private static final String SECTION_CODES = "codes";
	// 耗材
	private static final String TIME_Material = "time_material";
	private static final String SECTION_Material = "material";
	// 百科词条和历史上车
	private static final String TIME_WIKI = "time_wiki";
	private static final String SECTION_WIKI = "wiki";
	/**
	 * SharedPreferences 文件名
	 */
	private static final String SP_SECTION = "section";

	/**
	 * Set on the first getSp call and reused for the life of the process; every accessor reassigns
	 * it with the same object.
	 */
	private static SharedPreferences sp;
	private static Calendar calendar;

	private static SharedPreferences getSp(Context context) {
		// Opens the file with the Context from whichever call comes first; later Context arguments
		// are not used for the lookup.
		if (sp == null) {
			sp = context.getSharedPreferences(SP_SECTION, Context.MODE_PRIVATE);
		}
		return sp;
	}

	/**
	 * 获取车型结果的缓存
	 */
	public static String getCars(Context context) {
		sp = getSp(context);
		// Returns null when nothing has been stored yet, which reads as a cache miss.
		String carStr = sp.getString(SECTION_CARS, null);
		return carStr;
	}

	/**
	 * 设置车型结果的缓存
	 */
	public static void setCars(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_CARS, resultJson);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * 获取故障结果的缓存
	 */
	public static String getFaults(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_FAULTS, null);
		return keysJson;
	}

	/**
	 * 设置故障结果的缓存
	 */
	public static void setFaults(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_FAULTS, resultJson);
		editor.commit();
	}

	/**
	 * 获取匙结果的缓存
	 */
	public static String getKeys(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_KEYS, null);
		return keysJson;
	}

	/**
	 * 设置匙缓存
	 */
	public static void setKeys(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_KEYS, resultJson);
		editor.commit();
	}

	/**
	 * 获取硬件测试结果的缓存
	 */
	public static String getProblems(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_PROBLEMS, null);
		return keysJson;
	}

	/**
	 * 设置硬件测试缓存
	 */
	public static void setProblems(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_PROBLEMS, resultJson);
		editor.commit();
	}

	/**
	 * 获取故障码结果的缓存
	 */
	public static String getCodes(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_CODES, null);
		return keysJson;
	}

	/**
	 * 设置故障码缓存
	 */
	public static void setCodes(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_CODES, resultJson);
		editor.commit();
	}

	/**
	 * 获取易耗材结果的缓存
	 */
	public static String getMaterial(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_Material, null);
		return keysJson;
	}

	/**
	 * 设置易耗材缓存
	 */
	public static void setMaterial(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_Material, resultJson);
		editor.commit();
	}

	/**
	 * 获取百科词条和历史上车缓存
	 */
	public static String getWike(Context context) {
		sp = getSp(context);
		String keysJson = sp.getString(SECTION_WIKI, null);
		return keysJson;
	}

	/**
	 * 设置百科词条和历史上车
	 */
	public static void setWiki(Context context, String resultJson) {
		sp = getSp(context);
		Editor editor = sp.edit();
		editor.putString(SECTION_WIKI, resultJson);
		editor.commit();
	}

	/**
	 * 获得各种时间
	 * 
	 * @param flag
	 *            1.获取车型 2.获取故障 3.获取匙缓存时间 4.硬件测试参数 5获取故障码
	 *            6:耗材缓存记录信息 7.售后百科的词条和历史上车缓存记录信息
	 */
	private static long getTime(Context context, int flag) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		sp = getSp(context);
		long time = 0;
		// Maps flags 1–7 to their stamp keys. A stamp never stored, or a flag outside 1–7, yields
		// 0.
		switch (flag) {
		case 1:
			time = sp.getLong(TIME_CARS, 0);
			break;
		case 2:
			time = sp.getLong(TIME_FAULTS, 0);
			break;
		case 3:
			time = sp.getLong(TIME_KEYS, 0);
			break;
		case 4:
			time = sp.getLong(TIME_PROBLEMS, 0);
			break;
		case 5:
			time = sp.getLong(TIME_CODES, 0);
			break;
		case 6:
			time = sp.getLong(TIME_Material, 0);
			break;
		case 7:
			time = sp.getLong(TIME_WIKI, 0);
			break;
		default:
			break;
		}
		return time;
	}

	/**
	 * 设置对应的参数 
	 * 1.获取车型 2.获取故障 3.获取匙缓存时间 4.硬件测试参数 
	 * 5获取故障码 6:耗材缓存记录信息 7.售后百科的词条和历史上车缓存记录信息
	 */
	public static void setTime(Context context, int flag) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		sp = getSp(context);
		Editor edit = sp.edit();
		// Stores System.currentTimeMillis() under the stamp key chosen by the flag. A flag outside
		// 1–7 matches no key, so the commit writes nothing.
		switch (flag) {
		case 1:
			edit.putLong(TIME_CARS, System.currentTimeMillis());
			break;
		case 2:
			edit.putLong(TIME_FAULTS, System.currentTimeMillis());
			break;
		case 3:
			edit.putLong(TIME_KEYS, System.currentTimeMillis());
			break;
		case 4:
			edit.putLong(TIME_PROBLEMS, System.currentTimeMillis());
			break;
		case 5:
			edit.putLong(TIME_CODES, System.currentTimeMillis());
			break;
		case 6:
			edit.putLong(TIME_Material, System.currentTimeMillis());
			break;
		case 7:
			edit.putLong(TIME_WIKI, System.currentTimeMillis());
		default:
			break;
		}
		edit.commit();
	}

	/**
	 * 判定对应的数据缓存时间是否超时 1.获取车型 2.获取故障 3.获取匙缓存时间 4.硬件测试参数 5获取故障码 6:耗材缓存记录信息
	 * 7.售后百科的词条和历史上车缓存记录信息
	 */
	public static boolean isTimeOver(Context context, int flag) {
		// The cache counts as expired once at least TIMEOUT (604,800,000 ms) has passed since the
		// stamp. For a stamp written at T, this is false at T + 6 days and true from exactly T + 7
		// days. A stamp of 0, from a section never stamped or an unknown flag, always reports
		// expired. A clock set back before the stamp gives a negative difference and reports
		// fresh.
		return (System.currentTimeMillis() - getTime(context, flag) >= TIMEOUT);
	}
}
