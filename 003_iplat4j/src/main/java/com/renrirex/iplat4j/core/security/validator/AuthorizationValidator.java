/*
 * Adapts AuthorizationService to the Validator contract: when the context is a Spring Security
 * Authentication, it asks the service whether that user may read the target and maps the answer to
 * the pass or fail constant. Any other context type is reported as unsupported.
 */
package com.renrirex.iplat4j.core.security.validator;

import com.renrirex.iplat4j.core.security.AuthorizationService;

import org.springframework.security.core.Authentication;

/**
  *	类功能：为AuthorizationService提供验证服务
  *
  */
public class AuthorizationValidator implements Validator {
	
	private AuthorizationService authorizationService;
	
	/**
	 * 设置AuthorizationService
	 */
	public void setAuthorizationService(AuthorizationService service) {
		this.authorizationService = service;
	}
	
	/**
	 * 获取AuthorizationService
	 */
	public AuthorizationService getAuthorizationService() {
		return this.authorizationService;
	}
	
	/**
	 * 验证AuthorizationService所需资源
	 */
	public int validate(Object target, Object context) {
		if (context instanceof Authentication) {
			Authentication authentication = (Authentication)context;
			// The _READ permission is requested whatever the target is.
			boolean canAccess = authorizationService.canAccessTarget(authentication, target, "_READ");
			if (canAccess) {
				return VALIDATION_PASSED;
			} else {
				return VALIDATION_FAILED;
			}
		} else {
			return VALIDATION_UNSUPPORT;
		}
	}
}
