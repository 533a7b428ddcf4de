/*
 * Base for filterers that pick objects by runtime type: supports checks the object's class against
 * supportedType, and subclasses filter using an Authentication.
 */
package com.renrirex.iplat4j.security.filter;

import org.acegisecurity.Authentication;

/**
 * <li>\u4E3A\u4E86\u8BFB\u53D6Authentication
 * 
 */
public abstract class AuthenticationBasedTypeFilterer extends AuthenticationBasedObjectFilterer {
	@Override
	public boolean supports(Object obj) {
		Class supportedClazz = supportedType();
		// Subclasses and implementers of the supported type also match, and a null obj throws
		// NullPointerException.
		return supportedClazz.isAssignableFrom(obj.getClass());
	}

	public abstract Class supportedType();
	public abstract Object filter(Object original,Authentication auth);
}
