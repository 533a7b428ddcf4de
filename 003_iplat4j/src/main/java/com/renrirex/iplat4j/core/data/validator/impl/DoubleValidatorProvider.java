/*
 * Passes only when the String value parses as a double according to GenericValidator.isDouble; a
 * failure reports the key validate.double unless msgkey was already set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是double类型
 */
public class DoubleValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.double";
	/**
	 * Placed after msg so that static initialization has filled msg before the constructor's
	 * loadConfig reads it.
	 */
	private static final  DoubleValidatorProvider provider = new DoubleValidatorProvider();
	
	public DoubleValidatorProvider(){
		init();
	}
	
	public static DoubleValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isDouble((String)value);
	}
	
}
