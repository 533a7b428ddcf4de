package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers that take database-style patterns such as "YYYYMMDD" or "YYYY-MM-DD HH:MI:SS"
 * as well as Java patterns such as "yyyyMMdd".
 */
public class DateUtil {

	public static String curDateTimeStr14() {
		return DateUtils.curDateTimeStr14();
	}

	/** The current time in the given pattern. */
	public static String getCurDate(String pattern) {
		return dateToString(new Date(), pattern);
	}

	public static String dateToString(Date date, String pattern) {
		// A new SimpleDateFormat is made on each call because an instance is not safe to share
		// across threads.
		return new SimpleDateFormat(javaPattern(pattern)).format(date);
	}

	/** "yyyyMMdd". */
	public static String convertDateToString(Date date) {
		return dateToString(date, DateUtils.DATE8);
	}

	public static Date stringToDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(javaPattern(pattern)).parse(text);
	}

	/**
	 * Same as stringToDate, but with the pattern as the first argument.
	 */
	public static Date convertStringToDate(String pattern, String text) throws ParseException {
		return stringToDate(text, pattern);
	}

	/** Moves the given date by the days and returns it. */
	public static Date addDay(Date date, int days) {
		return add(date, Calendar.DATE, days);
	}

	/** Moves the given date by the months and returns it. */
	public static Date addMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		// The given Date is changed in place and also returned. DateUtils.addDays, by contrast,
		// leaves its argument unchanged.
		date.setTime(cal.getTimeInMillis());
		return date;
	}

	/**
	 * A database-style pattern (no lower-case y) in Java form: YYYY/YY year, MM month, DD day,
	 * HH24/HH hour, MI minute, SS second. A Java pattern is returned as it is.
	 */
	private static String javaPattern(String pattern) {
		// Any lower-case y marks a Java pattern, which is used unchanged.
		if (pattern.indexOf('y') >= 0) {
			return pattern;
		}
		// For example, "YYYY-MM-DD HH24:MI:SS" becomes "yyyy-MM-dd HH:mm:ss". MM stays as the
		// month.
		return pattern.replace("Y", "y").replace("DD", "dd").replace("HH24", "HH")
				.replace("MI", "mm").replace("SS", "ss");
	}
}
