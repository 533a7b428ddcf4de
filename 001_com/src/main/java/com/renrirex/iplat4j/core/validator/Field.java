/*
 * Holds one field to be validated: its id, a parameter map, a provider id and the value. Each is
 * stored as a named property through the inherited get, getString and set calls rather than in its
 * own field.
 */
package com.renrirex.iplat4j.core.validator;

import com.renrirex.iplat4j.core.BaseObject;

import java.util.Map;

/**
 * 校验域(字段).
 * 
 */
public class Field extends BaseObject {
	private static final long serialVersionUID = -6986278744802682698L;
	/**
	 * Property keys. Each getter and its setter share one key, so renaming a key means changing it
	 * only here.
	 */
	private static String p_id = "id";
	private static String p_paras = "paras";
	private static String p_providerId = "providerId";
	private static String p_value = "value";

	public String getId() {
		return getString(p_id);
	}

	public void setId(String id) {
		set(p_id, id);
	}

	public Map getParas() {
		return (Map) get(p_paras);
	}

	public void setParas(Map paras) {
		set(p_paras, paras);
	}

	public String getProviderId() {
		return getString(p_providerId);
	}

	public void setProviderId(String providerId) {
		set(p_providerId, providerId);
	}

	public Object getValue() {
		return get(p_value);
	}

	public void setValue(Object value) {
		set(p_value, value);
	}

}
