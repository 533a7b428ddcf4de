package com.renrirex.iplat4j.core.util;

import java.math.BigDecimal;

/**
 * 数字工具类: reads numbers from map values and texts, with a fallback value for a blank or
 * non-numeric input.
 */
public class NumberUtils {

	/** The value as a number, or null when it is null, blank or not a number. */
	protected static BigDecimal toNumber(Object value) {
		// A BigDecimal is returned as it is, without a round trip through its text.
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		try {
			// The text is trimmed first, so " 12 " reads as 12; exponent form is accepted too, so
			// "1E3" reads as 1000.
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Integer toInteger(Object value, Integer defaultValue) {
		BigDecimal number = toNumber(value);
		// intValue drops the fraction and keeps only the low 32 bits: "12.9" gives 12, "-3.7"
		// gives -3 and "2147483648" gives -2147483648.
		return number == null ? defaultValue : Integer.valueOf(number.intValue());
	}

	public static Long toLong(Object value, Long defaultValue) {
		BigDecimal number = toNumber(value);
		// As with toInteger, the fraction is dropped, here keeping the low 64 bits.
		return number == null ? defaultValue : Long.valueOf(number.longValue());
	}

	public static int toint(Object value, int defaultValue) {
		BigDecimal number = toNumber(value);
		return number == null ? defaultValue : number.intValue();
	}
}
