/*
 * Callback run after each login attempt, given the outcome and either the Authentication or the
 * failure exception as the user argument.
 */
package com.renrirex.iplat4j.core.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface AuthenticationPostHandler {

	public void handle(HttpServletRequest request,
			HttpServletResponse response, Object user, boolean success);
	
	public String getDescription();
}
