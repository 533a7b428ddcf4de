/*
 * Checks that a String value parses as a short, through a shared singleton whose message key
 * defaults to validate.short.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查short型短整数的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"short":{}}
 * </pre>
 */
public class ShortValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.short";
	private static final ShortValidatorProvider provider = new ShortValidatorProvider();
	public static ShortValidatorProvider getInstance() {
		return provider;
	}

	public ShortValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验短整数字符串
	 * 如：1
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Text outside -32768 to 32767, such as "40000", fails. A non-String value throws
		// ClassCastException.
		return GenericValidator.isShort((String) value);
	}

}
