/*
 * Answers whether the current subject may access a URL, a page, or a button on a page, by asking
 * SecurityFactory's authorization manager for an ACCESS permission. isPostAuth picks the subject:
 * the user's login name as a USER, or the session's post name as a POST. The overloads without a
 * user argument take the login name from UserSession.
 */
package com.renrirex.iplat4j.core.security.util;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.security.base.SecurityFactory;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

public class EFPermissionChecker {
	/**
	 * Under post auth, a missing or empty post name leaves canAccess false.
	 */
	public static boolean accessURL(String user,String url){
    	boolean canAccess =false;
		if(!isPostAuth())	{
			canAccess = SecurityFactory.getAuthorizationManager().hasPermission(user, "USER", url, "URL", "ACCESS");
		}else{
			String postEname = UserSession.getPostEname();
			if(StringUtils.isNotEmpty(postEname)) {
				canAccess=SecurityFactory.getAuthorizationManager().hasPermission(UserSession.getPostEname(), "POST", url, "URL", "ACCESS");
			}
		}
		return canAccess;
    }
	
    public static boolean accessForm(String user,String form){
        // Saves the session flag so it can be put back after the check.
        Object isNeedChecking = UserSession.getProperty("IsNeedCheckingPassword");
        boolean canAccess =false;
        try {
            // Sets the flag to "false" only for the duration of this check.
            UserSession.setProperty("IsNeedCheckingPassword", "false");
            if(!isPostAuth())   {
                canAccess = SecurityFactory.getAuthorizationManager().hasPermission(user, "USER", form, "PAGE", "ACCESS");
            }else{
                String postEname = UserSession.getPostEname();
                if(StringUtils.isNotEmpty(postEname)) {
                	canAccess = SecurityFactory.getAuthorizationManager().hasPermission(postEname, "POST", form, "PAGE", "ACCESS");
                }else{
                	canAccess = false;
                }
            }
        } finally {
            // Runs even when hasPermission throws, so the session always gets back the value it
            // had before, null included.
            UserSession.setProperty("IsNeedCheckingPassword", isNeedChecking);
        }
        return canAccess;
    }
    
    public static boolean accessButton(String user, String form, String but){
    	// A button resource is named form, a dot, then the button, so form "EDFA01" with button
    	// "QUERY" is checked as "EDFA01.QUERY".
    	String res = form+"."+but;
		if(!isPostAuth())	return SecurityFactory.getAuthorizationManager().hasPermission(user, "USER", res, "BUTTON", "ACCESS");
		String postEname = UserSession.getPostEname();
		if(StringUtils.isNotEmpty(postEname)) return SecurityFactory.getAuthorizationManager().hasPermission(postEname, "POST", res, "BUTTON", "ACCESS");
		return false;
    }
    
    /**
     * The user-less overloads all depend on UserSession holding a login name for the current
     * thread.
     */
    public static boolean accessForm(String form){
		String u = UserSession.getLoginName();
		return accessForm(u, form);
    }
    
   
    public static boolean accessURL(String form){
		String u = UserSession.getLoginName();
		return accessURL(u, form);
    }
    
    public static boolean accessButton(String form,String but){
		String u = UserSession.getLoginName();
		return accessButton(u, form, but);
    }
	
	public static boolean isPostAuth(){
		String u = UserSession.getLoginName();
		// The login name "admin" always uses user-based checks, whatever the setting. A null login
		// name throws NullPointerException here.
		if(u.equals("admin"))return false;
		// Post-based checks apply only when xservices.security.authType is exactly "POST"; any
		// other value or no value means user-based checks.
		return "POST".equals(PlatApplicationContext.getProperty("xservices.security.authType"));
	}
}
