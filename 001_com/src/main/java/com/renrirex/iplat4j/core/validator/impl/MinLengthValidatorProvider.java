/*
 * Checks that a String value has at least minLength characters. With no parameter map, or a
 * minimum of zero or less, every value passes.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查字段最小长度.
 *  valid成功返回true,否则返回false
 *  最小长度minLength
 * <pre>
 *    {"minLength":{"minLength":"5"}}
 * </pre>
 */
public class MinLengthValidatorProvider extends AbstactValidatorProvider {
	private static String para_minLength = "minLength";

	
	private static String msg = "validate.integer";
	private static final MinLengthValidatorProvider provider = new MinLengthValidatorProvider();
	public static MinLengthValidatorProvider getInstance() {
		return provider;
	}

	public MinLengthValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验最小长度
	 */
	@Override
	public boolean check(Object value, Map paras) {
		//未设置参数时不校验
		if (paras != null) {
			// A map without a minLength entry passes null to parseInt, which throws
			// NumberFormatException. With "5", "abc" fails and "abcde" passes.
			int length = Integer.parseInt((String) paras.get(para_minLength));
			if(length>0){
			    return GenericValidator.minLength((String) value, length);
			}
		}
		return true;
	}

}
