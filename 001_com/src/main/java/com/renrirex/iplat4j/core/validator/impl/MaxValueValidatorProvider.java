/*
 * Checks that a value does not exceed the maxValue parameter, comparing in the value's own numeric
 * type or, for text, in the type given by the type parameter. Boxed Integer, Float, Long and
 * Double values are compared directly once the limit is parsed into the same type. Any other value
 * is cast to String and parsed along with the limit. With no parameter map, no maxValue, or text
 * without a type entry, the check passes.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查字段最大值.
 *  valid成功返回true,否则返回false
 *  最大值maxValue
 * <pre>
 *    {"maxValue":{"maxValue":"5"}}
 * </pre>
 */
public class MaxValueValidatorProvider extends AbstactValidatorProvider {
	private static String para_maxValue = "maxValue";
	private static String para_type = "type";
	
	private static String msg = "validate.maxvalue";
	private static final MaxValueValidatorProvider provider = new MaxValueValidatorProvider();
	public static MaxValueValidatorProvider getInstance() {
		return provider;
	}

	public MaxValueValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验最大值
	 */
	@Override
	public boolean check(Object value, Map paras) {
		//未设置参数时不校验
		if (paras != null) {
			// The limit must be stored as a String; any other type in the map throws
			// ClassCastException here.
			String maxvalue = (String) paras.get(para_maxValue);
			if(maxvalue!=null){
				// Each boxed branch parses the limit with the matching parser, so a limit of "5.5"
				// against an Integer throws NumberFormatException.
				if(value instanceof Integer){
					int i_maxvalue = Integer.parseInt(maxvalue);
					return GenericValidator.maxValue(((Integer)value).intValue(), i_maxvalue);	
				}else if(value instanceof Float){
					float f_maxvalue = Float.parseFloat(maxvalue);
					return GenericValidator.maxValue(((Float)value).floatValue(), f_maxvalue);	
				}else if(value instanceof Long){
					long l_maxvalue = Long.parseLong(maxvalue);
					return GenericValidator.maxValue(((Long)value).longValue(), l_maxvalue);	
				}else if(value instanceof Double){
					double d_maxvalue = Double.parseDouble(maxvalue);
					return GenericValidator.maxValue(((Double)value).doubleValue(), d_maxvalue);	
				}else{
					// For text, the type entry picks the parser: value "12" with
					// {"maxValue":"10","type":"long"} compares 12 <= 10, which fails.
					String type = (String) paras.get(para_type);
					if(type!=null){
						if(type.equals("int")){
							int i_value = Integer.parseInt((String) value);
							int i_maxvalue = Integer.parseInt(maxvalue);
							return GenericValidator.maxValue(i_value, i_maxvalue);	
							
						}else if(type.equals("float")){
							float f_value = Float.parseFloat((String) value);
							float f_maxvalue = Float.parseFloat(maxvalue);
							return GenericValidator.maxValue(f_value, f_maxvalue);	
						
						}else if(type.equals("long")){
							long l_value = Long.parseLong((String) value);
							long l_maxvalue = Long.parseLong(maxvalue);
							return GenericValidator.maxValue(l_value, l_maxvalue);	
						
						}else if(type.equals("double")){
							double d_value = Double.parseDouble((String) value);
							double d_maxvalue = Double.parseDouble(maxvalue);
							return GenericValidator.maxValue(d_value, d_maxvalue);	
						}else{
						    // Any unrecognised type falls back to int parsing of both the value
						    // and the limit.
						    int i_value = Integer.parseInt((String) value);
							int i_maxvalue = Integer.parseInt(maxvalue);
							return GenericValidator.maxValue(i_value, i_maxvalue);	
						}
					}
				
				}
			}
			
		}
		return true;
	}

}
