/*
 * Declares one callback that receives the authenticated object, typed as Object, together with the
 * current request and response.
 */
package com.renrirex.iplat4j.core.security.authentication;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PlatformSessionAuthenticationStrategy {

	void onAuthentication(Object authentication, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException;

}
