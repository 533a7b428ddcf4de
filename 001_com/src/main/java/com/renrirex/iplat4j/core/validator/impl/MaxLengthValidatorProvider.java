/*
 * Checks that a String value is no longer than the maxLength parameter. With no parameter map, no
 * maxLength entry, or a limit of zero or less, every value passes.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查字段最大长度.
 *  valid成功返回true,否则返回false
 *  最大长度maxLength
 * <pre>
 *    {"maxLength":{"maxLength":"5"}}
 * </pre>
 */
public class MaxLengthValidatorProvider extends AbstactValidatorProvider {
	private static String para_maxLength = "maxLength";

	
	private static String msg = "validate.maxLength";
	private static final MaxLengthValidatorProvider provider = new MaxLengthValidatorProvider();
	/**
	 * 获取单例
	 * @return
	 */
	public static MaxLengthValidatorProvider getInstance() {
		return provider;
	}

	public MaxLengthValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验最大长度
	 */
	@Override
	public boolean check(Object value, Map paras) {
		//未设置参数时不校验
		if (paras != null) {
           //获取最大长度的值
			Object obj = paras.get(para_maxLength);
			if(obj!=null){
			    // String.valueOf lets the limit be either a number or text such as "5", while
			    // non-numeric text throws NumberFormatException. With a limit of 5, "abcde" passes
			    // and "abcdef" fails.
			    int length = Integer.parseInt(String.valueOf(obj));
			    //设置了最大长度
			    if(length>0){
			    	//调用GenericValidator校验最大长度
			        return GenericValidator.maxLength((String) value, length);
			    }
			}
		}
		return true;
	}

}
