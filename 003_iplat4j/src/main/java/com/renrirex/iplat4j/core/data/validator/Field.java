/*
 * Describes one value to check. It is a map-backed BaseObject whose id, provider list, value and
 * per-provider parameters are stored under fixed keys and read by Validator.validate(Field).
 */
package com.renrirex.iplat4j.core.data.validator;

import com.renrirex.iplat4j.core.BaseObject;

import java.util.Map;

public class Field extends BaseObject {
	private static final long serialVersionUID = -6986278744802682698L;
	
	private static String p_paras = "paras";
	private static String p_providerId = "providerId";
	private static String p_value = "value";
	private static String p_id = "id";

	/**
	 * 字段ID
	 * @return
	 */
	public String getId() {
		return getString(p_id);
	}

	public void setId(String id) {
		this.set(p_id, id);
	}

	/**
	 * 校验参数
	 * @return
	 */
	public Map getParas() {
		// Keyed by provider id, and each entry is the parameter map handed to that provider, for
		// example {maxLength={maxLength=10}}.
		return (Map) get(p_paras);
	}

	public void setParas(Map paras) {
		this.set(p_paras, paras);
	}

	/**
	 * 校验器
	 * @return
	 */
	public String getProviderId() {
		return getString(p_providerId);
	}

	public void setProviderId(String providerId) {
		this.set(p_providerId, providerId);
	}

	/**
	 * 校验值
	 * @return
	 */
	public Object getValue() {
		return get(p_value);
	}

	public void setValue(Object value) {
		this.set(p_value, value);
	}
	

}
