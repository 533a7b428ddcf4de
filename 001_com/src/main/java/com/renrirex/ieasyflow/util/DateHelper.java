package com.renrirex.ieasyflow.util;

import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;

/**
 * Dates of the workflow engine. Its tables keep times as "yyyy-MM-dd HH:mm:ss" text, which sorts
 * and compares in time order.
 */
public class DateHelper {

	/** The stored form of a time; "" for no time. */
	public static String getDateString(Date date) {
		return DateUtils.toDateTimeStr19(date);
	}

	/** Reads a stored time (or any form DateUtils.toDateTime reads); null when blank. */
	public static Date String2Date(String text) {
		return DateUtils.toDateTime(text);
	}

	public static Date String2Date(String text, String pattern) {
		return DateUtils.toDate(text, pattern);
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static String getCurrentDateString() {
		return getDateString(new Date());
	}

	/** Whole minutes of a duration in milliseconds. */
	public static long getMinutes(long millis) {
		// Integer division truncates toward zero: 119999 ms gives 1, and -90000 ms gives -1.
		return millis / (60 * 1000);
	}
}
