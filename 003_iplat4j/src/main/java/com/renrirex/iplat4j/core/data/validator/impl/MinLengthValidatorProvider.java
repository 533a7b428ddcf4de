/*
 * Fails when the String value is shorter than the minLength parameter, which must be a String
 * here. With no paras or a limit of zero or less, the check passes.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 最小长度校验
 */
public class MinLengthValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.integer";
	private static String para_minLength = "minLength";
	private static final  MinLengthValidatorProvider provider = new MinLengthValidatorProvider();
	
	public MinLengthValidatorProvider(){
		init();
	}
	
	public static MinLengthValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
		
	}

	@Override
	public boolean check(Object value, Map paras) {
		if(paras != null){
			int length = Integer.parseInt((String)paras.get(para_minLength));
			// With minLength "3", the value "ab" fails and "abc" passes.
			if(length > 0){
				return GenericValidator.minLength((String)value, length);
			}
		}
		return true;
	}
	
}
