/*
 * Date arithmetic for flight times: the whole-day gap between two calendar dates, and a duration
 * in minutes, given either as a bare number or as hours and minutes.
 */
package com.qualerel.verybase.util;

import java.util.Calendar;

public class DateTools {
	private static final long MINUTE = 60 * 1000L;

	// 两个日期相差的天数
	public static int getBetween(Calendar start, Calendar end) {
		Calendar s = dayOf(start);
		Calendar e = dayOf(end);
		// Both ends are cut to midnight first, and rounding absorbs a daylight-saving hour, so a
		// 23-hour gap still gives 1.
		return (int) Math.round((e.getTimeInMillis() - s.getTimeInMillis())
				/ (24 * 60 * MINUTE * 1.0));
	}

	// 时长的分钟数（数字字符串），排序时按数字比较
	public static String getHours2String(Calendar start, Calendar end) {
		return String.valueOf(minutes(start, end));
	}

	// 时长写成"X小时Y分"
	public static String getHoursMinute2String(Calendar start, Calendar end) {
		long minutes = minutes(start, end);
		if (minutes < 60) {
			return minutes + "分";
		}
		return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分");
	}

	// 结束时间早于开始时间时按跨天处理
	private static long minutes(Calendar start, Calendar end) {
		long m = (end.getTimeInMillis() - start.getTimeInMillis()) / MINUTE;
		// For example, an end at 01:25 and a start at 22:10 give -1245, and adding 1440 gives 195.
		while (m < 0) {
			m += 24 * 60;
		}
		return m;
	}

	private static Calendar dayOf(Calendar cal) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		return day;
	}
}
