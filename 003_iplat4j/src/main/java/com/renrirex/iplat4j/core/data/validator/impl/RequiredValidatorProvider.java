/*
 * Fails when the value, cast to String, is null or only whitespace, as
 * GenericValidator.isBlankOrNull decides; paras are ignored.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 必填校验器
 */
public class RequiredValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.required";
	/**
	 * Initialized after msg because the constructor registers this instance and loadConfig copies
	 * msg into msgkey.
	 */
	private static final  RequiredValidatorProvider provider = new RequiredValidatorProvider();
	
	public RequiredValidatorProvider(){
		init();
	}
	
	public static RequiredValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return !GenericValidator.isBlankOrNull((String)value);
	}
	
}
