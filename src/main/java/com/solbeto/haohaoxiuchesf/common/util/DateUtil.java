/*
 * Formats the current time and parses stored date strings with patterns given by the caller,
 * always in the CHINA locale. It also compares two dates by calendar day. Each call builds its own
 * SimpleDateFormat, and nothing is kept between calls.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 数据库里的日期以字符串保存
 */
public class DateUtil {

	public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间, yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDate() {
		return getDate(FORMAT_FULL);
	}

	/**
	 * 按给定格式格式化当前时间
	 */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * 按给定格式解析日期, 解析失败返回 null
	 */
	public static Date getDate(String pattern, String date) {
		// A null input and a string the pattern can't parse both give null, so callers must check
		// the result before using it.
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 当天日期, yyyy-MM-dd
	 */
	public static String getDateToStr() {
		return getDate("yyyy-MM-dd");
	}

	/**
	 * 按天比较两个日期: 同一天返回 0, d1 在前返回 -1, 在后返回 1
	 */
	public static int compareDate(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		// The year difference decides first, and day-of-year is compared only within one year. So
		// 2019-12-31 against 2020-01-01 gives -1, even though its day number is larger.
		int y = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if (y == 0) {
			y = c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
		}
		return y == 0 ? 0 : (y < 0 ? -1 : 1);
	}
}
