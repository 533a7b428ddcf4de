/*
 * A Spring Security session strategy that records each successful authentication in the platform's
 * SessionRegistryService, under the id of the HTTP session.
 */
package com.renrirex.iplat4j.core.security.authentication;

import com.renrirex.iplat4j.core.security.session.SessionRegistryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

/**
 * 认证成功后在平台会话注册表中登记新会话；登记的是Authentication本身，注册表从其details读取地址、浏览器等信息
 */
public class PlatformRegisterSessionAuthenticationStrategy implements SessionAuthenticationStrategy {

	private final SessionRegistryService sessionRegistry;

	public PlatformRegisterSessionAuthenticationStrategy(SessionRegistryService sessionRegistry) {
		this.sessionRegistry = sessionRegistry;
	}

	public void onAuthentication(Authentication authentication, HttpServletRequest request,
			HttpServletResponse response) {
		// getSession() creates a session when the request has none, so there is always an id to
		// register under. The response is not used.
		sessionRegistry.registerNewSession(request.getSession().getId(), authentication);
	}
}
