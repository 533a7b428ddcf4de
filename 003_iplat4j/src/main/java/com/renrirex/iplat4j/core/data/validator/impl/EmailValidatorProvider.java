/*
 * Checks the String value with GenericValidator.isEmail and ignores paras; a failure reports the
 * key validate.email unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 邮箱格式校验
 */
public class EmailValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.email";
	/**
	 * Created at class load after msg is assigned, and its constructor registers it with
	 * Validator.
	 */
	private static final  EmailValidatorProvider  provider = new  EmailValidatorProvider();
	
	public EmailValidatorProvider(){
		init();
	}
	
	public static EmailValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isEmail((String)value);
	}
	
}
