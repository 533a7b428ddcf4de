/*
 * Checks that a String value is a well-formed email address, through a shared singleton whose
 * message key defaults to validate.email.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查Email的有效性.
 *  valid成功返回true,否则返回false
 * <pre>
 *    {"email":{}}
 * </pre>
 */
public class EmailValidatorProvider extends AbstactValidatorProvider {

	private static String msg = "validate.email";
	private static final EmailValidatorProvider provider = new EmailValidatorProvider();
	public static EmailValidatorProvider getInstance() {
		return provider;
	}

	public EmailValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验Email字符串
	 * 如：someone@mail.example
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Text without an @, such as "someone", fails. A non-String value throws
		// ClassCastException before any check.
		return GenericValidator.isEmail((String) value);
	}

}
