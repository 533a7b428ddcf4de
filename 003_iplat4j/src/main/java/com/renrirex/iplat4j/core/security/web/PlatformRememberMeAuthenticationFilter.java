/*
 * Runs the standard remember-me success handling and then, if a session strategy was supplied,
 * applies that strategy to the new Authentication with the current request and response.
 */
package com.renrirex.iplat4j.core.security.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.RememberMeServices;
import org.springframework.security.web.authentication.rememberme.RememberMeAuthenticationFilter;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

public class PlatformRememberMeAuthenticationFilter extends
		RememberMeAuthenticationFilter {

	private SessionAuthenticationStrategy sessionAuthenticationStrategy;

	public PlatformRememberMeAuthenticationFilter(AuthenticationManager authenticationManager, RememberMeServices rememberMeServices, SessionAuthenticationStrategy sessionAuthenticationStrategy) {
		super(authenticationManager, rememberMeServices);
		this.sessionAuthenticationStrategy = sessionAuthenticationStrategy;
	}

	@Override
	protected void onSuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, Authentication authResult) {
		super.onSuccessfulAuthentication(request, response, authResult);
		// The strategy is optional, so a null passed to the constructor skips this step. It runs
		// after the parent call, so the parent's success handling completes first.
		if (sessionAuthenticationStrategy != null) {
			sessionAuthenticationStrategy.onAuthentication(authResult, request, response);
		}
	}

}
