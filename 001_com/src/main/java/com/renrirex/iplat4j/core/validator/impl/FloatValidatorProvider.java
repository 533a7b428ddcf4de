/*
 * Checks that a String value parses as a float, through a shared singleton whose message key
 * defaults to validate.float.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查float型浮点数的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"float":{}}
 * </pre>
 */
public class FloatValidatorProvider extends AbstactValidatorProvider {

	private static String msg = "validate.float";
	private static final FloatValidatorProvider provider = new FloatValidatorProvider();
	public static FloatValidatorProvider getInstance() {
		return provider;
	}

	public FloatValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验float数字字符串
	 * 如：100.1234
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Text with letters mixed in, such as "10a.5", fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isFloat((String) value);
	}


}
