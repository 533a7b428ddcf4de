/*
 * Keeps a static registry of ValidatorProvider instances by id and runs a value through every
 * registered provider named in a comma-separated id list. It collects the messages of the
 * providers that fail. Providers enter and leave the registry through addValidatorProvider and
 * removeValidatorProvider, and the Field and list forms all funnel into validate(String, Object,
 * Map).
 */
package com.renrirex.iplat4j.core.data.validator;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class Validator {
	private static final Logger logger = LoggerFactory.getLogger(Validator.class);
	/**
	 * 分割符
	 */
	private static String SEP = ",";
	
	/**
	 * 存储已注册的校验器
	 */
	private static Map providers = new LinkedHashMap();
	
	
	public static String[] validate(String providerId , Object value , Map paras ){
		List result = new ArrayList();
		// For example "required,maxLength" checks the value with both providers in that order; ids
		// that are not registered are only logged at debug level.
		String[] ids = StringUtils.split(providerId, SEP);
		for(int i=0 ;i<ids.length;i++){
			ValidatorProvider provider = (ValidatorProvider)providers.get(ids[i]);
			if( null != provider ){
				// Each provider gets only its own sub-map from paras, or null when paras is null
				// or has no entry for that id.
				Map map = paras == null ? null : (Map)paras.get(ids[i]);
				String msg = provider.validate(value,  map);
				if( !StringUtils.isEmpty(msg) ){
					result.add(msg);
				}
			}else{
				if(logger.isDebugEnabled()){
					logger.debug("not exsist validate providerId:"+ids[i]);
				}
			}
		}
		String[] msgs = new String[result.size()];
		for(int i=0;i<result.size();i++){
			msgs[i] = (String)result.get(i);
		}
		return msgs;
	}
	
	public static String[] validate(Field field){
		String providerId = field.getProviderId();
		Object value = field.getValue();
		Map paras = field.getParas();
		return validate(providerId, value, paras);
		
	}
	
	public static Map validateFields(List fields){
		Map map = new LinkedHashMap();
		for(int  i = 0 ;i<fields.size();i++){
			Field field = (Field)fields.get(i);
			String id = field.getId();
			String[] msgs = validate(field);
			// Fields that pass leave no entry, and a later field with the same id overwrites an
			// earlier one.
			if(msgs.length>0){
			    map.put(id, msgs);
			}
		}
		return map;
	}
	
	public static String[] validateFieldsMsg(List fields){
		String[] msgs = new String[0];
		for(int  i = 0 ;i<fields.size();i++){
			Field field = (Field)fields.get(i);
			String[] msg = validate(field);

			if(msg.length>0){
			    msgs =  (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}
        return msgs;
	}
	
	public static void addValidatorProvider(String providerId ,ValidatorProvider provider ){
		providers.put(providerId, provider);
	}
	
	public static void removeValidatorProvider(String providerId ){
		providers.remove(providerId);
	}
	
	
	
}
