/*
 * Formats a count of seconds as minutes and seconds, e.g. 125 gives 2分5秒 and 45 gives 45秒.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.util;

/**
 * 学院时间转换类
 */
public class SchoolTimeUtils {

	public static String getTime(int time) {
		int min = time / 60;
		int sec = time % 60;
		if (time < 60)
			return sec + "秒";
		return min + "分" + sec + "秒";
	}

	public static String getTime(String time) {
		int t = Integer.parseInt(time);
		return getTime(t);
	}
}
