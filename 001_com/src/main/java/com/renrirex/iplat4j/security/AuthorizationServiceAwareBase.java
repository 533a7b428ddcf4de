package com.renrirex.iplat4j.security;

/**
 * Base class for components that are authorization service aware.
 * Provides access to the authorization service.
 */
public abstract class AuthorizationServiceAwareBase implements AuthorizationServiceAware {
    /**
     * Stays null until the container calls setAuthorizationService.
     */
    private AuthorizationService authorizationService;

    @Override
    public void setAuthorizationService(AuthorizationService service) {
    	authorizationService = service;
    }

    /**
     * 提供给子类获取授权服务使用
     * @return 授权服务
     */
    public AuthorizationService getAuthorizationService(){
        return authorizationService;
    }
}
