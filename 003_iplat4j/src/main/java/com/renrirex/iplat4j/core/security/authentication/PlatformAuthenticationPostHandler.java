/*
 * Success and failure callbacks typed as Object; the adapter passes the Authentication on success
 * and the AuthenticationException on failure, after its other handlers.
 */
package com.renrirex.iplat4j.core.security.authentication;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PlatformAuthenticationPostHandler {

	void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response, Object authentication)
			throws IOException, ServletException;

	void onAuthenticationFailure(HttpServletRequest request,
			HttpServletResponse response, Object failed) throws IOException,
			ServletException;

}
