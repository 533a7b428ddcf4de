/*
 * Turns a Throwable's stack trace into one string by printing it into a VectorWriter and joining
 * the captured lines.
 */
package com.renrirex.iplat4j.core.util;

/**
 * 将Throwable的stackTrace转化为一以回车换行符隔开的字符串.
 */
public class ThrowableUtils {

	/**
	 * 行分隔符.
	 */
	private static final String LINE_SEP = System
			.getProperty("line.separator");

	/**
	 * Appends the system line separator after every line, so the result ends with one; exp must
	 * not be null.
	 */
	public static String format(Throwable exp) {
		VectorWriter vw = new VectorWriter();
		exp.printStackTrace(vw);
		String[] s = vw.toStringArray();
		StringBuilder ex = new StringBuilder();
		for (int i = 0, len = s.length; i < len; i++) {
			ex.append(s[i]).append(LINE_SEP);
		}
		return ex.toString();
	}

	/**
	 * Same as format(exp) but appends the caller's lineSep, e.g. "<br>" for HTML output.
	 */
	public static String format(Throwable exp, String lineSep) {
		VectorWriter vw = new VectorWriter();
		exp.printStackTrace(vw);
		String[] s = vw.toStringArray();
		StringBuilder ex = new StringBuilder();
		for (int i = 0, len = s.length; i < len; i++) {
			ex.append(s[i]).append(lineSep);
		}
		return ex.toString();
	}

}
