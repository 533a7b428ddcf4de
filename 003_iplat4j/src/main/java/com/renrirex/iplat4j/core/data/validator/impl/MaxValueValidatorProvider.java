/*
 * Checks that a value does not exceed the maxValue parameter, which is read as a String. A boxed
 * Integer, Float, Long or Double is compared with the limit parsed into its own type. Otherwise
 * the type parameter chooses how both the value, taken as a String, and the limit are parsed. With
 * no paras or no maxValue entry, the check passes.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import com.renrirex.iplat4j.core.data.validator.ValidatorConstants;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 最大值校验
 */
public class MaxValueValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.maxvalue";
	
	private static String para_maxValue = "maxValue";
	private static String para_type = "type";
	
	private static final  MaxValueValidatorProvider provider = new MaxValueValidatorProvider();
	
	public MaxValueValidatorProvider(){
		init();
	}
	
	public static MaxValueValidatorProvider getInstance(){
		return provider;
	}
	
	public  void loadConfig(){
		if( msgkey==null ||"".equals(msgkey)){
			msgkey =msg;
		}
	}

	@Override
	public boolean check(Object value, Map paras) {
		Boolean ret = true;
		Boolean flag = false;
		if(paras != null){
			String maxvalue = (String)paras.get(para_maxValue);
			
			if(maxvalue != null){
				// Only one of these instanceof tests can match, and flag records that one did so
				// the string-parsing path below is skipped.
				if(value instanceof Integer){
					int iMaxvalue = Integer.parseInt(maxvalue);
					ret = GenericValidator.maxValue(((Integer)value).intValue(), iMaxvalue);
					flag = true;
				}
				if(value instanceof Float){
					float fMaxvalue = Float.parseFloat(maxvalue);
					ret = GenericValidator.maxValue(((Float)value).floatValue(), fMaxvalue);
					flag = true;
				}
				
				if(value instanceof Long){
					long lMaxvalue = Long.parseLong(maxvalue);
					ret = GenericValidator.maxValue(((Long)value).longValue(), lMaxvalue);
					flag = true;
				}
				
				if(value instanceof Double){
					double dMaxvalue = Double.parseDouble(maxvalue);
					ret = GenericValidator.maxValue(((Double)value).doubleValue(), dMaxvalue);
					flag = true;
				}
			
				if(flag){
					return ret;
				}
				String type = (String)paras.get(para_type);
				// With no type entry, a value that is not a boxed number is left uncompared and
				// the check passes.
				if(type != null){
					if(ValidatorConstants.INT.equals(type)){
						// On this path a value that is not a String throws ClassCastException, and
						// unparsable text throws NumberFormatException, which the base validate
						// does not catch.
						int iValue = Integer.parseInt((String)value);
						int iMaxvalue = Integer.parseInt(maxvalue);
						ret = GenericValidator.maxValue(iValue, iMaxvalue);
					} else if (ValidatorConstants.FLOAT.equals(type)) {
						float fValue = Float.parseFloat((String)value);
						float fMaxvalue = Float.parseFloat(maxvalue);
						ret = GenericValidator.maxValue(fValue, fMaxvalue);
					} else if (ValidatorConstants.LONG.equals(type)) {
						long lValue = Long.parseLong((String)value);
						long lMaxvalue = Long.parseLong(maxvalue);
						ret = GenericValidator.maxValue(lValue, lMaxvalue);
					} else if (ValidatorConstants.DOUBLE.equals(type)) {
						double dValue = Double.parseDouble((String)value);
						double dMaxvalue = Double.parseDouble(maxvalue);
						ret = GenericValidator.maxValue(dValue, dMaxvalue);
					}else {
						int iValue = Integer.parseInt((String)value);
						int iMaxvalue = Integer.parseInt(maxvalue);
						ret = GenericValidator.maxValue(iValue, iMaxvalue);
					}
				}
			}
		}
		return ret;
	}
	
}
