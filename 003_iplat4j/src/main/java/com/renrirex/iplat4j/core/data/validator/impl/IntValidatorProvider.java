/*
 * Passes only when the String value parses as an int according to GenericValidator.isInt; a
 * failure reports the key validate.integer unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是int类型
 */
public class IntValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.integer";
	/**
	 * Follows msg so that loadConfig, called from the constructor, sees an initialized msg.
	 */
	private static final  IntValidatorProvider provider = new IntValidatorProvider();
	
	public IntValidatorProvider(){
		init();
	}
	
	public static IntValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isInt((String)value);
	}
	
}
