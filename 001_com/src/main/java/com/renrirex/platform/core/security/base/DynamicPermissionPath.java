/*
 * Extends DynamicAuthorization with a path object name and type, kept as map entries under fixed
 * keys.
 */
package com.renrirex.platform.core.security.base;

import com.renrirex.platform.core.security.dynamicauthorization.DynamicAuthorization;

/**
 * 动态授权类
 * 
 */
public class DynamicPermissionPath extends DynamicAuthorization {

	private static final long serialVersionUID = 1L;
	
	private static final String KEY_PATH_OBJECT_NAME = "PathObjectName";
	private static final String KEY_PATH_OBJECT_TYPE = "PathObjectType";

	public String getPathObjectName() {
		return getStringValue(KEY_PATH_OBJECT_NAME);
	}

	/**
	 * Setters store the value with put under the same key the matching getter reads, so a value
	 * set here is read back unchanged.
	 */
	public void setPathObjectName(String value) {
		this.put(KEY_PATH_OBJECT_NAME, value);
	}

	public String getPathObjectType() {
		return getStringValue(KEY_PATH_OBJECT_TYPE);
	}

	public void setPathObjectType(String value) {
		this.put(KEY_PATH_OBJECT_TYPE,value);
	}
}
