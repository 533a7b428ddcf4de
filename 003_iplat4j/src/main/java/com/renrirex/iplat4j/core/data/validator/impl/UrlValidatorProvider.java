/*
 * Checks that a value is a URL with Commons Validator's GenericValidator.isUrl, after casting the
 * value to String. loadConfig falls back to the validate.url message key when no key is set, and
 * getInstance returns one shared instance.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查Url格式
 * 
 */
public class UrlValidatorProvider extends AbstactValidatorProvider{
	
	private static String msg = "validate.url";
	
	private static final UrlValidatorProvider provider = new UrlValidatorProvider();
	
	public UrlValidatorProvider(){
		init();
	}
	
	public static UrlValidatorProvider getInstance(){
		return provider;
	}
	
	public void loadConfig(){
		if(msgkey==null || "".equals(msgkey)){
			msgkey = msg;
		}
	}
	/**
	 * 检查错误
	 */
	public boolean check(Object value,Map paras){
		return GenericValidator.isUrl((String)value);
	}

}
