/*
 * After a successful login, stores the tenant id in the HTTP session under "iplat.tenantId", where
 * SqlMapDaoDynamicTenantImpl reads it for each DAO call.
 */
package com.renrirex.iplat4j.cloud.login;

import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;

public class TenantPostHandler implements AuthenticationPostHandler {
	
	/**
	 * Fallback tenant used when the request carries no tenant parameter; it stays null unless set,
	 * and then null is stored.
	 */
	private String devTenantId = null;
	
	private String paramKey = "tenantId";
	
	public void setDevTenantId(String devTenantId) {
		this.devTenantId = devTenantId;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	@Override
	public String getDescription() {
		return "在会话中存放租户信息";
	}

	@Override
	public void handle(HttpServletRequest request,
			HttpServletResponse response, Authentication authen,
			boolean success) {
		// Failed logins leave the session untouched.
		if (success) {
			// Creates a session if none exists yet.
			HttpSession session = request.getSession();
			String tenantId = request.getParameter(paramKey);
			if (tenantId!=null) {
				session.setAttribute("iplat.tenantId", tenantId);
			}else{
				session.setAttribute("iplat.tenantId", devTenantId);
			}
		}
	}
}
