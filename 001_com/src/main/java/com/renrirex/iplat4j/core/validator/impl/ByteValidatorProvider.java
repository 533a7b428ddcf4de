/*
 * Checks that a String value parses as a byte, through a shared singleton whose message key
 * defaults to validate.byte.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查byte型数值的有效性.
 *  valid成功返回true,否则返回false
 * <pre>
 *    {"byte":{}}
 * </pre>
 */
public class ByteValidatorProvider extends AbstactValidatorProvider {

	/**
	 * Declared before provider, so it already holds its value when the singleton's constructor
	 * runs.
	 */
	private static String msg = "validate.byte";
	private static final ByteValidatorProvider provider = new ByteValidatorProvider();
	public static ByteValidatorProvider getInstance() {
		return provider;
	}

	public ByteValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验byte数字字符串
	 * 如：1
	 */
	@Override
	public boolean check(Object value, Map paras) {
		
		// Text outside -128 to 127, such as "200", fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isByte((String) value);
	}


}
