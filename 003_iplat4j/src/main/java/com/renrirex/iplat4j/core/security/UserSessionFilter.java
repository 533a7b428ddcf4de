/*
 * Calls UserSession.web2Service on the request before passing it down the filter chain, and
 * UserSession.service2Web after the chain returns. It runs once per request, as an
 * OncePerRequestFilter.
 */
package com.renrirex.iplat4j.core.security;

import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

public class UserSessionFilter extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {

		UserSession.web2Service(request);

		filterChain.doFilter(request, response);

		UserSession.service2Web(request);
	}

}
