/*
 * Checks that a String value parses as a double, through a shared singleton whose message key
 * defaults to validate.double.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查double型浮点数的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"double":{}}
 * </pre>
 */
public class DoubleValidatorProvider extends AbstactValidatorProvider {

	private static String msg = "validate.double";
	private static final DoubleValidatorProvider provider = new DoubleValidatorProvider();
	public static DoubleValidatorProvider getInstance() {
		return provider;
	}

	public DoubleValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		// Only an unset or empty msgkey is replaced, so a key assigned before this call is kept.
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}
	/**
	 * 校验double数字字符串
	 * 如：1.234567
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Text with stray characters, such as "1.2x", fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isDouble((String) value);
	}
}
