package com.renrirex.iplat4j.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类 of the platform's older line: everything of core.util.DateUtils, plus the 8/10/19
 * character forms and readable durations.
 */
public class DateUtils extends com.renrirex.iplat4j.core.util.DateUtils {

	/**
	 * Uses fixed 24-hour days, so getDaysInterval ignores daylight-saving shifts and calendar-day
	 * boundaries.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static String curDateStr8() {
		return toDateStr(new Date(), DATE8);
	}

	/** The current time in the given pattern. */
	public static String curDateStr(String pattern) {
		return toDateStr(new Date(), pattern);
	}

	/** "yyyy-MM-dd". */
	public static String toDateStr(Date date) {
		return toDateStr(date, DATE10);
	}

	public static String toDateStr8(Date date) {
		return toDateStr(date, DATE8);
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String toDateTimeStr(Date date) {
		return toDateStr(date, DATETIME19);
	}

	public static String toDateTimeStr19(Date date) {
		return toDateStr(date, DATETIME19);
	}

	public static Date toDate8(String text) {
		return toDate(text, DATE8);
	}

	public static Date toDate10(String text) {
		return toDate(text, DATE10);
	}

	public static Date toDateTime19(String text) {
		return toDate(text, DATETIME19);
	}

	/** Date and time from a text in any of the forms toDate(String) reads. */
	public static Date toDateTime(String text) {
		return toDate(text);
	}

	public static Date toDateTime(long millis) {
		return new Date(millis);
	}

	/** A new date the given number of days later (earlier when negative). */
	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/** Whole days from one to two; negative when two is earlier. */
	public static long getDaysInterval(Date one, Date two) {
		// Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
		return (two.getTime() - one.getTime()) / DAY_MILLIS;
	}

	/** Time from a start to an end, both "yyyyMMddHHmmss", as readable text. */
	public static String dateDiff(Object start14, Object end14) {
		// Any object is read through its text, so a numeric value works as well as a String.
		Date start = toDateTime14(String.valueOf(start14));
		Date end = toDateTime14(String.valueOf(end14));
		return dateDiff(end.getTime() - start.getTime());
	}

	/** Time from a start ("yyyyMMddHHmmss") until now, as readable text. */
	public static String dateDiff(Object start14) {
		return dateDiff(start14, curDateTimeStr14());
	}

	/** A duration in milliseconds as readable text, e.g. 93784000 gives "1天2小时3分4秒". */
	public static String dateDiff(long millis) {
		// Milliseconds below one second are dropped.
		long seconds = millis / 1000;
		// A unit is left out only while every larger unit is zero. Once one unit is shown, all
		// smaller units follow: 3600000 gives "1小时0分0秒", and 5000 gives "5秒".
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (days != 0) {
			sb.append(days).append("天");
		}
		if (sb.length() > 0 || hours != 0) {
			sb.append(hours).append("小时");
		}
		if (sb.length() > 0 || minutes != 0) {
			sb.append(minutes).append("分");
		}
		return sb.append(seconds % 60).append("秒").toString();
	}
}
