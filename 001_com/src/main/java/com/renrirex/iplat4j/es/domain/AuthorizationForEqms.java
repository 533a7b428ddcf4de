/*
 * Adds a typed ObjectCname entry to the map-backed Authorization, read through a helper that
 * returns null when the key is absent.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.platform.core.security.authorization.Authorization;

public class AuthorizationForEqms extends Authorization {
	
	private static final String KEY_OBJECT_CNAME = "ObjectCname";
	
	public String getObjectCname(){
		return this.getValue(KEY_OBJECT_CNAME);
	}
	
	public void setObjectCname(String value){
		this.put(KEY_OBJECT_CNAME, value);
	}
	
	private String getValue(String key){
		return this.containsKey(key)?(String) this.get(key) :null;
	}
}
