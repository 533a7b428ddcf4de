/*
 * An object is supported when its runtime class is supportedType or a subtype of it; obj must be
 * non-null.
 */
package com.renrirex.iplat4j.security.filter;

public abstract class TypeFilterer implements ObjectFilterer {
	
	public boolean supports(Object obj) {
		Class supportedClazz = supportedType();
		return supportedClazz.isAssignableFrom(obj.getClass());
	}
	
	abstract public Class supportedType();

}
