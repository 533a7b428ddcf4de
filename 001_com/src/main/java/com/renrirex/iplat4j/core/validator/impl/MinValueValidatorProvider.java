/*
 * Checks that a value is not below the minValue parameter, using the same type dispatch as the
 * maximum check. Boxed Integer, Float, Long and Double values keep their type, and only the
 * minimum is parsed. Any other value is cast to String and parsed in the type named by the type
 * parameter. With no parameter map, no minValue, or text without a type entry, every value passes.
 */
package com.renrirex.iplat4j.core.validator.impl;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 检查字段最小值.
 * valid成功返回true,否则返回false
 * 最小值minValue
 * <pre>
 *    {"minValue":{"minValue":"5"}}
 * </pre>
 */
public class MinValueValidatorProvider extends AbstactValidatorProvider {
	private static String para_minValue = "minValue";
	private static String para_type = "type";
	
	private static String msg = "validate.maxvalue";
	private static final MinValueValidatorProvider provider = new MinValueValidatorProvider();
	public static MinValueValidatorProvider getInstance() {
		return provider;
	}

	public MinValueValidatorProvider() {
		super();
		init();
	}

	public void loadConfig() {
		if (msgkey==null || msgkey.equals("")) {
			msgkey = msg;
		}
	}

	/**
	 * 校验最小值
	 */
	@Override
	public boolean check(Object value, Map paras) {
		//未设置参数时不校验
		if (paras != null) {
			// The minimum must be stored as a String in the map; any other type throws
			// ClassCastException.
			String minValue = (String) paras.get(para_minValue);
			if(minValue!=null){
				// A boxed value is compared in its own type: Double 2.5 against "3" compares 2.5
				// >= 3.0 and fails.
				if(value instanceof Integer){
					int i_minValue = Integer.parseInt(minValue);
					return GenericValidator.minValue(((Integer)value).intValue(), i_minValue);	
				}else if(value instanceof Float){
					float f_minValue = Float.parseFloat(minValue);
					return GenericValidator.minValue(((Float)value).floatValue(), f_minValue);	
				}else if(value instanceof Long){
					long l_minValue = Long.parseLong(minValue);
					return GenericValidator.minValue(((Long)value).longValue(), l_minValue);	
				}else if(value instanceof Double){
					double d_minValue = Double.parseDouble(minValue);
					return GenericValidator.minValue(((Double)value).doubleValue(), d_minValue);	
				}else{
					// Text values are parsed together with the minimum in the type named here;
					// without a type entry, the method skips to returning true.
					String type = (String) paras.get(para_type);
					if(type!=null){
						if(type.equals("int")){
							int i_value = Integer.parseInt((String) value);
							int i_minValue = Integer.parseInt(minValue);
							return GenericValidator.minValue(i_value, i_minValue);	
							
						}else if(type.equals("float")){
							float f_value = Float.parseFloat((String) value);
							float f_minValue = Float.parseFloat(minValue);
							return GenericValidator.minValue(f_value, f_minValue);	
						
						}else if(type.equals("long")){
							long l_value = Long.parseLong((String) value);
							long l_minValue = Long.parseLong(minValue);
							return GenericValidator.minValue(l_value, l_minValue);	
						
						}else if(type.equals("double")){
							double d_value = Double.parseDouble((String) value);
							double d_minValue = Double.parseDouble(minValue);
							return GenericValidator.minValue(d_value, d_minValue);	
						}else{
						    // A type other than int, float, long or double is compared as int, so
						    // "7" with type "short" and minimum "5" passes.
						    int i_value = Integer.parseInt((String) value);
							int i_minValue = Integer.parseInt(minValue);
							return GenericValidator.minValue(i_value, i_minValue);	
						}
					}
				}
			}
		}
		return true;
	}

}
