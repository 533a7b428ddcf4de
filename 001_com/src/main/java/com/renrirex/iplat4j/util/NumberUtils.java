package com.renrirex.iplat4j.util;

import java.math.BigDecimal;

/**
 * 数字工具类 of the platform's older line: everything of core.util.NumberUtils, plus the
 * conversions without fallback.
 */
public class NumberUtils extends com.renrirex.iplat4j.core.util.NumberUtils {

	/** Parses a long; throws NumberFormatException when the text is not one. */
	public static long tolong(String text) {
		// Surrounding whitespace is allowed. Null text throws NullPointerException.
		return Long.parseLong(text.trim());
	}

	/** The value as a Long; null when it is blank or not a number. */
	public static Long toLong(Object value) {
		return toLong(value, null);
	}

	/** The value as an Integer; null when it is blank or not a number. */
	public static Integer toInteger(Object value) {
		return toInteger(value, null);
	}

	public static BigDecimal toBigDecimal(Object value, BigDecimal defaultValue) {
		// The default is used only when toNumber returns null.
		BigDecimal number = toNumber(value);
		return number == null ? defaultValue : number;
	}

	/** The value as a BigDecimal; null when it is blank or not a number. */
	public static BigDecimal toBigDecimal(Object value) {
		return toNumber(value);
	}

	public static double todouble(Object value, double defaultValue) {
		BigDecimal number = toNumber(value);
		// Converting to double can lose precision for values with many digits.
		return number == null ? defaultValue : number.doubleValue();
	}
}
