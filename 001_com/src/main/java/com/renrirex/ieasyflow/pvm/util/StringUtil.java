package com.renrirex.ieasyflow.pvm.util;

/**
 * String checks of the workflow engine.
 */
public class StringUtil {

	/**
	 * Whitespace is not empty: " " gives false.
	 */
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
