/*
 * Passes only when the String value parses as a float according to GenericValidator.isFloat; a
 * failure reports the key validate.float unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是float类型
 */
public class FloatValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.float";
	/**
	 * Must stay below msg, since the constructor copies msg into msgkey during static
	 * initialization.
	 */
	private static final  FloatValidatorProvider provider = new FloatValidatorProvider();
	
	public FloatValidatorProvider(){
		init();
	}
	
	public static FloatValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isFloat((String)value);
	}
	
}
