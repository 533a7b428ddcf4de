/*
 * Validator that turns a read-permission check on a target into a three-way int result, delegating
 * the check to an injected AuthorizationService.
 */
package com.renrirex.iplat4j.security.validator;

import com.renrirex.iplat4j.security.AuthorizationService;

import org.acegisecurity.Authentication;

public class AuthorizationValidator implements Validator {
	
	/**
	 * Must be set through the setter before validate receives an Authentication.
	 */
	private AuthorizationService authorizationService;
	
	public void setAuthorizationService(AuthorizationService newAuthorizationService) {
		this.authorizationService = newAuthorizationService;
	}

	public AuthorizationService getAuthorizationService() {
		return this.authorizationService;
	}
    /**
     * 校验认证信息对目标是否有读权限：有权限返回1，无权限返回-1，非认证信息返回0
     */
	@Override
	public int validate(Object target, Object context) {
		// Any other context, including null, gives 0, meaning no decision rather than a denial.
		if(context instanceof Authentication){
		    Authentication authentication = (Authentication) context;
	        // The permission is checked under the fixed name "_READ".
	        boolean canAccess = authorizationService.canAccessTarget(authentication,target,"_READ");
	        if(canAccess){
	        	return 1;
	        }else{
	        	return -1;
	        }
		}
		return 0;
	}
}
