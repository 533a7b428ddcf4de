/*
 * Contract answering whether an Authentication may access a page by DID, an element by DID and
 * EID, or a target for a resource.
 */
package com.renrirex.iplat4j.security;

import org.acegisecurity.Authentication;

public interface AuthorizationService {
	public boolean canAccessPage(Authentication authen, String DID);
	public boolean canAccessElement(Authentication authen, String DID, String EID);
	public boolean canAccessTarget(Authentication authen, Object target, String resource);
}
