package com.renrirex.iplat4j.core.util;

import com.alibaba.fastjson.JSON;
import com.renrirex.iplat4j.core.ei.EiColumn;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类: the commons-lang helpers, plus the conversions the domain beans use in
 * fromMap/toMap.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * Text of a value: null stays null, numbers in plain notation, dates as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String toString(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof BigDecimal) {
			// toPlainString avoids exponent notation: 1E+3 gives "1000".
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof Date) {
			// A new formatter is made per call because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		}
		return value.toString();
	}

	/**
	 * Text of a bean field for toMap, formatted by the length and scale of its column. Without a
	 * column the value is not formatted.
	 */
	public static String toString(Object value, EiColumn column) {
		if (column == null) {
			return toString(value);
		}
		return toString(value, column.getFieldLength(), column.getScaleLength());
	}

	/**
	 * A number with a positive scale gets that many decimals (rounded half up); any other value
	 * gives its text as toString(Object).
	 */
	public static String toString(Object value, int fieldLength, int scaleLength) {
		// Only a positive scale formats the number: 3.14159 with scale 2 gives "3.14", while with
		// scale 0 the value 2.5 stays "2.5".
		if (value instanceof Number && scaleLength > 0) {
			// Going through the value's text keeps a Double's printed digits, so 2.345 rounds half
			// up to "2.35". The double's exact binary value would give 2.34.
			return new BigDecimal(value.toString()).setScale(scaleLength, BigDecimal.ROUND_HALF_UP).toPlainString();
		}
		return toString(value);
	}

	/**
	 * True when the text holds something other than whitespace.
	 */
	public static boolean hasContent(String text) {
		// Null and whitespace-only text both give false.
		return isNotBlank(text);
	}

	/**
	 * JSON text of a list, a map or a bean.
	 */
	public static String toJSONString(Object value) {
		return JSON.toJSONString(value);
	}
}
