/*
 * Answers whether a user may reach a URL, form or button by passing the question to checker beans
 * fetched by name from the Spring context on each call. The overloads without a user argument take
 * the user name from the security bridge's session and forward it to the matching explicit-user
 * method. createMockAuthentication gives subclasses, such as the button checker, an authenticated
 * token for any named user to hand to an access-decision manager.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.IpAuthenticationToken;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.epass.GrantedEpassAuthority;

import java.util.HashMap;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;

/**
 * Project engineering framework permission checker. 
 */
public class EFPermissionChecker {
    
    /**
     * The casts below throw ClassCastException unless these beans are PermissionChecker4Page and
     * PermissionChecker4Button instances.
     */
    private static String PAGE_CHECKER_BEAN = "PagePermissionChecker";
    private static String BUTTON_CHECKER_BEAN = "ButtonPermissionChecker";

    public static boolean accessURL(String user, String url) {
        PermissionChecker4Page validator = (PermissionChecker4Page) SpringApplicationContext.getBean(PAGE_CHECKER_BEAN);
        return validator.canAccessURL(user, url);
    }
    
    public static boolean accessForm(String user, String form) {
        PermissionChecker4Page validator = (PermissionChecker4Page) SpringApplicationContext.getBean(PAGE_CHECKER_BEAN);
        // The session's password-check flag is saved so the form check runs with it set to
        // "false". The finally block restores the saved value even if the check throws.
        Object isNeedChecking = UserSession.getProperty("IsNeedCheckingPassword");
        boolean canAccess = false;
        try{
        	UserSession.setProperty("IsNeedCheckingPassword", "false");
        	canAccess = validator.canAccessForm(user, form);
        }finally{
        	UserSession.setProperty("IsNeedCheckingPassword", isNeedChecking);
        }
        return canAccess;
    }
    
    public static boolean accessButton(String user, String form, String but) {
    	PermissionChecker4Button validator = (PermissionChecker4Button) SpringApplicationContext.getBean(BUTTON_CHECKER_BEAN);
    	return validator.canAccessButton(user, form, but);
    }
    
    public static boolean accessForm(String form) {
        String userName = SecurityBridgeFactory.getBridge().getSessionUserName();
        return accessForm(userName, form);
    }

    /**
     * The argument is forwarded as the URL of accessURL(user, url).
     */
    public static boolean accessURL(String form) {
        String userName = SecurityBridgeFactory.getBridge().getSessionUserName();
        return accessURL(userName, form);
    }

    public static boolean accessButton(String form, String but) {
        String userName = SecurityBridgeFactory.getBridge().getSessionUserName();
        return accessButton(userName, form, but);
    }

    /**
     * The token uses the user name as both principal and credentials and carries a ROLE_EPASS
     * authority holding the user's token from the bridge. Marking it authenticated lets decision
     * managers treat the user as logged in without a real login.
     */
    protected Authentication createMockAuthentication(String user) {
        IpAuthenticationToken ipToken = new IpAuthenticationToken(user, user, new HashMap());
        String token = SecurityBridgeFactory.getBridge().getUserToken(user);
        GrantedAuthority authority = new GrantedEpassAuthority("ROLE_EPASS", token);
        ipToken.addAuthorities(new GrantedAuthority[]{authority});
        ipToken.setAuthenticated(true);
        return ipToken;
    }

}
