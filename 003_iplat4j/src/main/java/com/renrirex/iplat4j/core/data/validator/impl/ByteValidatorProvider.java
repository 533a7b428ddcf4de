/*
 * Passes only when the value, cast to String, parses as a byte with GenericValidator.isByte;
 * failures use the key validate.byte unless msgkey was set.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 校验是否是byte类型
 */
public class ByteValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.byte";
	/**
	 * Must follow msg, because static fields initialize in order and this constructor reads msg
	 * via loadConfig.
	 */
	private static final  ByteValidatorProvider provider = new ByteValidatorProvider();
	
	public ByteValidatorProvider(){
		init();
	}
	
	public static ByteValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		return GenericValidator.isByte((String)value);
	}
	
}
