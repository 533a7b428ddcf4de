/*
 * Checks that a value is at least the minValue parameter, which is read as a String. A boxed
 * Integer, Float, Long or Double is compared with the limit parsed into that same type. Any other
 * value is taken as a String and parsed as the type parameter directs, along with the limit. With
 * no paras or no minValue entry, the check passes.
 */
package com.renrirex.iplat4j.core.data.validator.impl;

import com.renrirex.iplat4j.core.data.validator.ValidatorConstants;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;

/**
 * 最小值校验
 */
public class MinValueValidatorProvider extends AbstactValidatorProvider {
	private static String msg = "validate.maxvalue";
	
	private static String para_minValue = "minValue";
	private static String para_type = "type";
	
	private static final  MinValueValidatorProvider provider = new MinValueValidatorProvider();
	
	public MinValueValidatorProvider(){
		init();
	}
	
	public static MinValueValidatorProvider getInstance(){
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
			String minValue = (String)paras.get(para_minValue);
			
			if(minValue != null){
				// At most one instanceof branch can match; flag marks that a comparison happened
				// so the type-driven path is skipped.
				if(value instanceof Integer){
					int iMinValue = Integer.parseInt(minValue);
					ret = GenericValidator.minValue(((Integer)value).intValue(), iMinValue);
					flag = true;
				}
				if(value instanceof Float){
					float fMinValue = Float.parseFloat(minValue);
					ret = GenericValidator.minValue(((Float)value).floatValue(), fMinValue);
					flag = true;
				}
				
				if(value instanceof Long){
					long lMinValue = Long.parseLong(minValue);
					ret = GenericValidator.minValue(((Long)value).longValue(), lMinValue);
					flag = true;
				}
				
				if(value instanceof Double){
					double dMinValue = Double.parseDouble(minValue);
					ret = GenericValidator.minValue(((Double)value).doubleValue(), dMinValue);
					flag = true;
				}
			
				if(flag){
					return ret;
				}
				String type = (String)paras.get(para_type);
				// If type is absent, a value that is not a boxed number is never compared, and ret
				// keeps its initial true.
				if(type != null){
					if(ValidatorConstants.INT.equals(type)){
						// Here the value must be a String, otherwise a ClassCastException is
						// thrown; text that does not parse throws NumberFormatException, which
						// propagates out of validate.
						int iValue = Integer.parseInt((String)value);
						int iMinValue = Integer.parseInt(minValue);
						ret = GenericValidator.minValue(iValue, iMinValue);
					} else if (ValidatorConstants.FLOAT.equals(type)) {
						float fValue = Float.parseFloat((String)value);
						float fMinValue = Float.parseFloat(minValue);
						ret = GenericValidator.minValue(fValue, fMinValue);
					} else if (ValidatorConstants.LONG.equals(type)) {
						long lValue = Long.parseLong((String)value);
						long lMinValue = Long.parseLong(minValue);
						ret = GenericValidator.minValue(lValue, lMinValue);
					} else if (ValidatorConstants.DOUBLE.equals(type)) {
						double dValue = Double.parseDouble((String)value);
						double dMinValue = Double.parseDouble(minValue);
						ret = GenericValidator.minValue(dValue, dMinValue);
					}else {
						int iValue = Integer.parseInt((String)value);
						int iMinValue = Integer.parseInt(minValue);
						ret = GenericValidator.minValue(iValue, iMinValue);
					}
				}
			}
		}
		return ret;
	}
	
}
