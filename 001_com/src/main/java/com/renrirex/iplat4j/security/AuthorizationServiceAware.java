/*
 * Callback through which an object is handed the AuthorizationService it should use.
 */
package com.renrirex.iplat4j.security;

public interface AuthorizationServiceAware {
	public void setAuthorizationService(AuthorizationService service);
}
