/*
 * Checks with GenericValidator.isDate that the value, as a String, is a date in a given pattern.
 * With no paras the pattern is yyyy-MM-dd and strict mode is off.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是date类型
 */
public class DateValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.date";
	private static String para_datePattern = "datePattern";
	private static String para_strict = "strict";
	private static String default_datePattern = "yyyy-MM-dd";
	private static final  DateValidatorProvider provider = new DateValidatorProvider();
	
	public DateValidatorProvider(){
		init();
	}
	
	public static DateValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		String datePattern = default_datePattern;
		Boolean strict = new Boolean(false);
		if(paras != null){
			datePattern = (String)paras.get(para_datePattern);
			// Boolean.valueOf yields true only for the text true in any case, so a missing or
			// different strict entry means lenient parsing.
			strict =  Boolean.valueOf((String)paras.get(para_strict));
		}
		// Covers paras that exist but lack datePattern.
		if(datePattern == null){
			datePattern = default_datePattern;
		}		
		if(strict == null){
			strict = new Boolean(false);
		}		
		return GenericValidator.isDate((String)value, datePattern, strict );
	}
	
}
