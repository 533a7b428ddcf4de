/*
 * Checks that a String value is a well-formed URL, through a shared singleton whose message key
 * defaults to validate.url.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查URL的有效性.
 * valid成功返回true,否则返回false
 * <pre>
 *    {"url":{}}
 * </pre>
 */
public class UrlValidatorProvider extends AbstactValidatorProvider {

	private static String msg = "validate.url";
	private static final UrlValidatorProvider provider = new UrlValidatorProvider();
	public static UrlValidatorProvider getInstance() {
		return provider;
	}

	public UrlValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	
	/**
	 * 校验Url
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// By default only the http, https and ftp schemes are accepted. A non-String value throws
		// ClassCastException.
		return GenericValidator.isUrl((String) value);
	}

}
