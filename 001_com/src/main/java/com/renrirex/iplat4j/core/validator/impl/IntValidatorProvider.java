/*
 * Checks that a String value parses as an int, through a shared singleton whose message key
 * defaults to validate.integer.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查int型整数的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"int":{}}
 * </pre>
 */
public class IntValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.integer";
	private static final IntValidatorProvider provider = new IntValidatorProvider();
	public static IntValidatorProvider getInstance() {
		return provider;
	}

	public IntValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验整数字符串
	 * 如：1
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Text beyond the int range, such as "2147483648", fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isInt((String) value);
	}

}
