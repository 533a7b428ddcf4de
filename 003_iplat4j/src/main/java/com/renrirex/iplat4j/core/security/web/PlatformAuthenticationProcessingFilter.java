/*
 * Extends the username-password login filter so that, on a failed login, the exception and the
 * submitted username are saved as request attributes before the standard failure handling runs.
 */
package com.renrirex.iplat4j.core.security.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 认证过滤器,认证失败时将异常和用户名放入request
 */
public class PlatformAuthenticationProcessingFilter extends
		UsernamePasswordAuthenticationFilter {

	@Override
	protected void unsuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, AuthenticationException failed)
			throws IOException, ServletException {
		request.setAttribute("AuthenticationException", failed);
		request.setAttribute("AuthenticationUser", this.obtainUsername(request));
		// The attributes are set before this call so that whatever failure handling or page
		// follows can read them.
		super.unsuccessfulAuthentication(request, response, failed);
	}

}
