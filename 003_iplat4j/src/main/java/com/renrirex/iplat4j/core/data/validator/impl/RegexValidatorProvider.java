/*
 * Matches the String value against the regex parameter through RegexUtils.match. With no paras or
 * no regex entry the check passes, and a failure uses the key validate.regex unless msgkey was
 * set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import com.renrirex.iplat4j.core.util.regex.RegexUtils;

import java.util.Map;

/**
 * 正则表达式校验
 */
public class RegexValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.regex";

	private static String para_regex = "regex";

	/**
	 * Declared after msg so loadConfig sees it during class initialization.
	 */
	private static final RegexValidatorProvider provider = new RegexValidatorProvider();

	public RegexValidatorProvider() {
		init();
	}

	public static RegexValidatorProvider getInstance() {
		return provider;
	}

	public void loadConfig() {
		if (msgkey == null || "".equals(msgkey)) {
			msgkey = msg;
		}

	}

	public boolean check(Object value, Map paras) {
		if (paras != null) {
			String regex = (String) paras.get(para_regex);
			if (regex != null) {
				return RegexUtils.match((String) value, regex);
			}
		}
		return true;
	}
}
