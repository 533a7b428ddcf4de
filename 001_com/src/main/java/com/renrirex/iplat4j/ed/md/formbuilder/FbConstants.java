package com.renrirex.iplat4j.ed.md.formbuilder;

import java.text.SimpleDateFormat;

/**
 * The _L and _H suffixes name the lower and upper bounds of a range query field.
 */
public interface FbConstants {
	public static final String LBSuffix = "_L";
	public static final String UBSuffix = "_H";
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance (get()).
	 */
	public static final ThreadLocal<SimpleDateFormat> fmtDate = ThreadLocal.withInitial(() -> new SimpleDateFormat(
			"yyyy-MM-dd"));
	public static final ThreadLocal<SimpleDateFormat> fmtDateTime = ThreadLocal.withInitial(() -> new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"));
	public static final String UUID = "uuid";
}
