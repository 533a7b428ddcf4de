/*
 * Turns a login token into an authenticated one by handing the check to the injected
 * AuthenticationService; supports limits this provider to IpAuthenticationToken and its
 * subclasses.
 */
package com.renrirex.iplat4j.security;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationException;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.providers.AuthenticationProvider;

/**
 * acegi认证提供者：把AuthenticationProcessingFilter提交的IpAuthenticationToken交给配置的AuthenticationService
 * (如EpassAuthenticationService、LDAPAuthenticationService)认证，通过后把授予的权限加入令牌并标记为已认证。
 */
public class IpAuthenticationProvider implements AuthenticationProvider {

	private AuthenticationService authenticationService;

	public void setAuthenticationService(AuthenticationService authenticationService) {
		this.authenticationService = authenticationService;
	}

	/**
	 * The same token instance is updated and returned, not a new one. If the service throws, the
	 * exception propagates before any authority is added, so the token stays unauthenticated. The
	 * cast depends on supports having filtered the type.
	 */
	public Authentication authenticate(Authentication authentication) throws AuthenticationException {
		IpAuthenticationToken token = (IpAuthenticationToken) authentication;
		GrantedAuthority authority = authenticationService.authenticate((String) token.getPrincipal(),
				token.getCredentials(), token.getProperties());
		token.addAuthorities(new GrantedAuthority[] { authority });
		token.setAuthenticated(true);
		return token;
	}

	public boolean supports(Class authentication) {
		return IpAuthenticationToken.class.isAssignableFrom(authentication);
	}
}
