package com.renrirex.iplat4j.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类. The platform keeps times as text: "yyyyMMdd", "yyyy-MM-dd", "yyyyMMddHHmmss"
 * (14), "yyyy-MM-dd HH:mm:ss" (19) and "yyyyMMddHHmmssSSS" (17, with milliseconds).
 */
public class DateUtils {

	public static final String DATE8 = "yyyyMMdd";

	public static final String DATE10 = "yyyy-MM-dd";

	public static final String DATETIME14 = "yyyyMMddHHmmss";

	public static final String DATETIME19 = "yyyy-MM-dd HH:mm:ss";

	public static final String MSEL17 = "yyyyMMddHHmmssSSS";

	/** 18 digits: the milliseconds written with four digits. */
	public static final String MSEL18 = "yyyyMMddHHmmssSSSS";

	public static Date curDate() {
		return new Date();
	}

	public static String curDateStr10() {
		return toDateStr(new Date(), DATE10);
	}

	public static String curDateTimeStr14() {
		return toDateStr(new Date(), DATETIME14);
	}

	public static String curDateTimeStr19() {
		return toDateStr(new Date(), DATETIME19);
	}

	public static String curDateMselStr17() {
		return toDateStr(new Date(), MSEL17);
	}

	public static String curDateMselStr18() {
		return toDateStr(new Date(), MSEL18);
	}

	/**
	 * The date in the given pattern; "" for no date.
	 */
	public static String toDateStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe; a shared
		// instance would garble concurrent calls.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String toDateTimeStr14(Date date) {
		return toDateStr(date, DATETIME14);
	}

	/**
	 * Parses the text in the given pattern; null when the text is blank or does not match.
	 */
	public static Date toDate(String text, String pattern) {
		// Blank text gives null instead of reaching the parser.
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			// Only ParseException is caught, so an invalid pattern still throws
			// IllegalArgumentException.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Parses a text in any of the platform's forms, chosen by its shape: 8, 14 or 17 digits,
	 * "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" (a longer text, such as a JDBC
	 * timestamp, is read up to the seconds). Null when blank or of no such form.
	 */
	public static Date toDate(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		// All-digit text is chosen by its length alone: 8 gives DATE8, 14 gives DATETIME14 and 17
		// gives MSEL17.
		if (s.matches("\\d+")) {
			switch (s.length()) {
			case 8:
				return toDate(s, DATE8);
			case 14:
				return toDate(s, DATETIME14);
			case 17:
				return toDate(s, MSEL17);
			// Any other digit count gives null, 10 and 18 included, because all-digit text never
			// reaches the dashed forms below.
			default:
				return null;
			}
		}
		if (s.length() == 10) {
			return toDate(s, DATE10);
		}
		// 16 characters is a dashed date with hours and minutes but no seconds.
		if (s.length() == 16) {
			return toDate(s, "yyyy-MM-dd HH:mm");
		}
		// Text of 19 characters or more is cut to 19, so a JDBC timestamp ending in .0 is read to
		// the second. Dashed text of 11 to 15, 17 or 18 characters gives null.
		if (s.length() >= 19) {
			return toDate(s.substring(0, 19), DATETIME19);
		}
		return null;
	}

	public static Date toDateTime14(String text) {
		return toDate(text, DATETIME14);
	}
}
