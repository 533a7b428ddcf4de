/*
 * Checks a String value against the pattern in the regex parameter through RegexUtils.match. With
 * no parameter map or no regex entry, the value passes unchecked.
 */
package com.renrirex.iplat4j.core.validator.impl;

import com.renrirex.iplat4j.core.regex.RegexUtils;

import java.util.Map;

/**
 * 检查正则表达式有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"regex":{"regex":"^(1|0)$"}}
 * </pre>
 */
public class RegexValidatorProvider extends AbstactValidatorProvider {

	private static String para_regex = "regex";
	private static String msg = "validate.regex";
	private static final RegexValidatorProvider provider = new RegexValidatorProvider();
	public static RegexValidatorProvider getInstance() {
		return provider;
	}

	public RegexValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 正则表达式校验
	 */
	@Override
	public boolean check(Object value, Map paras) {
	
		if (paras != null) {
			String regex = (String) paras.get(para_regex);
			if(regex!=null){
				// The value is cast to String before matching, so a non-String value throws
				// ClassCastException.
				return RegexUtils.match((String) value, regex);
			}
		}
		return true;
	}

}
