/*
 * Passes only when the String value parses as a short according to GenericValidator.isShort; a
 * failure reports the key validate.short unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是short类型
 */
public class ShortValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.short";
	/**
	 * Must come after msg, since static initialization runs in order and the constructor reads
	 * msg.
	 */
	private static final  ShortValidatorProvider provider = new ShortValidatorProvider();
	
	public ShortValidatorProvider(){
		init();
	}
	
	public static ShortValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isShort((String)value);
	}
	
}
