/*
 * Checks that a String value is a date in a configurable pattern. It defaults to yyyy-MM-dd with
 * non-strict parsing, and the datePattern and strict entries of the parameter map override these.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查日期的有效性.
 *  valid成功返回true,否则返回false
 * <pre>
 *    {"date":{}}
 *   //{"date":{"datePattern":"yyyy-mm-dd","strict":"false"}}
 * </pre>
 */
public class DateValidatorProvider extends AbstactValidatorProvider {
	private static String para_datePattern = "datePattern";
	private static String para_strict = "strict";

	private static String default_datePattern="yyyy-MM-dd";
	
	private static String msg = "validate.date";
	private static final DateValidatorProvider provider = new DateValidatorProvider();
	public static DateValidatorProvider getInstance() {
		return provider;
	}

	public DateValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}
	/**
	 * 校验date日期字符串
	 * 如：2010-05-09
	 */
	@Override
	public boolean check(Object value, Map paras) {
		// Defaults are a pattern of yyyy-MM-dd and non-strict parsing.
		String datePattern = default_datePattern;
		Boolean strict = new Boolean(false);

		if (paras != null) {
			// A map without a datePattern entry yields null here, which the check below turns back
			// into the default.
			datePattern = (String) paras.get(para_datePattern);

			// Boolean.valueOf gives true only for "true" in any letter case, so a missing or
			// different strict entry means non-strict.
			strict = Boolean.valueOf((String) paras.get(para_strict));

		}
		if(datePattern==null){
			datePattern = default_datePattern;
		}
		if(strict==null){
			strict = new Boolean(false);
		}
		
		// Strict mode also requires the value's length to equal the pattern's length, so
		// "2010-5-9" passes only in non-strict mode.
		return GenericValidator.isDate((String) value, datePattern, strict);
	}

}
