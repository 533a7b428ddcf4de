/*
 * Contract for checking a username, credential and property map, returning a granted authority or
 * throwing AuthenticationException.
 */
package com.renrirex.iplat4j.security;

import java.util.Map;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;

public interface AuthenticationService {
	public GrantedAuthority authenticate(String username, Object credential, Map properties) throws AuthenticationException;
}
