/*
 * Runs named validation providers over values and gathers their error messages. Providers sit in
 * one static registry keyed by id, filled by addValidatorProvider. validate(String, Object, Map)
 * resolves a comma-separated id list against that registry. The Field-based methods send each
 * field's ids, value and parameters through it, collecting results per field or as one flat array.
 */
package com.renrirex.iplat4j.core.validator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Validator {
    private static final Logger logger = Logger.getLogger(Validator.class);
    private static String SEP = ",";
    private static Map providers = new LinkedHashMap();
	
	public static String[] validate(String providerId, Object value, Map paras) {
		
		List result = new ArrayList();
		// For example, required,maxLength runs two providers in that order, each given only its
		// own sub-map paras.get(id). Ids with no registered provider are logged at debug level and
		// skipped.
		String[] ids = StringUtils.split(providerId, SEP);
		for (int i = 0; i < ids.length; i++) {
			ValidatorProvider provider = (ValidatorProvider) providers.get(ids[i]);
			if (provider != null) {
				Map map = (paras == null) ? null : (Map) paras.get(ids[i]);
				String msg = provider.validate(value, map);
				// A null or empty message counts as a pass.
				if (!StringUtils.isEmpty(msg)) {
					result.add(msg);  //add error msg
				}
			} else {
	            if (logger.isDebugEnabled()) {
	                logger.debug("not exsist validate providerId:" + ids[i]);
	            }
			}
		}
		
		String[] msgs = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			msgs[i] = (String) result.get(i);
		}
		return msgs;
	}
	
	public static String[] validate(Field field) {
		String providerId = field.getProviderId(); 
		Object value = field.getValue();
		Map paras = field.getParas();
		return validate(providerId, value, paras);
	}
	
	/**
	 * 
	 * @param fields List. item is com.renrirex.iplat4j.core.validator.Field
	 * 
	 * @return Map.<K, V> 
	 *           K -- fieldId
	 *           V -- String[] errorMsgs 
	 */
	public static Map validateFields(List fields) {
		Map map = new LinkedHashMap();
		for (int i = 0;i < fields.size(); i++) {
			Field field = (Field) fields.get(i);
			String id = field.getId();
			String[] msgs = validate(field);
			// Only failing fields appear, in list order. A repeated id keeps the later field's
			// messages.
			if (msgs.length > 0) {
				map.put(id, msgs);
			}
		}	
		return map;
	}
	
	/**
	 * 
	 * @param fields List. item is com.renrirex.iplat4j.core.validator.Field
	 * 
	 * @return String[] 
	 */
	public static String[] validateFieldsMsg(List fields) {
		String[] msgs = new String[0];
		for (int i=0;i<fields.size(); i++) {
			Field field = (Field) fields.get(i);
			String[] msg = validate(field);
			if (msg.length > 0) {
				// Messages are joined in field order without their field ids.
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}		
		return msgs;
	}
	
	public static void addValidatorProvider(String providerId, ValidatorProvider provider) {
		// Registering an existing id replaces the earlier provider.
		providers.put(providerId, provider);
	}
	
	public static void removeValidatorProvider(String providerId) {
		providers.remove(providerId);
	}
	
}
