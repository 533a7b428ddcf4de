/*
 * Checks that a String value parses as a long, through a shared singleton whose message key
 * defaults to validate.long.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查long型长整数的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"long":{}}
 * </pre>
 */
public class LongValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.long";
	private static final LongValidatorProvider provider = new LongValidatorProvider();
	public static LongValidatorProvider getInstance() {
		return provider;
	}

	public LongValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验长整数字符串
	 * 如：10000 
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// "9223372036854775808" is one past the long maximum and fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isLong((String) value);
	}

}
