/*
 * Rejects a value that is null, empty or whitespace only, through a shared singleton whose message
 * key defaults to validate.required.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查输入域不为空.
 *  valid成功返回true,否则返回false
 * <pre>
 *    {"required":{}}
 * </pre>
 */
public class RequiredValidatorProvider extends AbstactValidatorProvider {

	private static String msg = "validate.required";
	private static final RequiredValidatorProvider provider = new RequiredValidatorProvider();
	public static RequiredValidatorProvider getInstance() {
		return provider;
	}

	public RequiredValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验非空
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// isBlankOrNull trims first, so "  " fails while " a " passes. A non-String value throws
		// ClassCastException.
		return !GenericValidator.isBlankOrNull((String) value);
	}

}
