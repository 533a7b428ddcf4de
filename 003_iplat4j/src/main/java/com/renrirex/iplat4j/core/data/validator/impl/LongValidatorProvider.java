/*
 * Passes only when the String value parses as a long according to GenericValidator.isLong; a
 * failure reports the key validate.long unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是long类型
 */
public class LongValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.long";
	/**
	 * Kept after msg because static fields initialize top to bottom and the constructor reads msg.
	 */
	private static final  LongValidatorProvider provider = new LongValidatorProvider();
	
	public LongValidatorProvider(){
		init();
	}
	
	public static LongValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {

		return GenericValidator.isLong((String)value);
		
	}
	
}
