/*
 * On a successful login, stores the request's locale parameter in the session under
 * iplat4j_locale, then calls UserSession.web2Service with the request.
 */
package com.renrirex.iplat4j.core.security.login;

import com.renrirex.iplat4j.core.security.AuthenticationPostHandler;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 登录成功后在会话中存放locale信息
 */
public class LocalePostHandler implements AuthenticationPostHandler
{

	@Override
	public String getDescription() 
	{
		return "在会话中存放locale信息";
	}

	public void handle(HttpServletRequest request,
			HttpServletResponse response, Object authen, boolean success) 
	{
		if (success)
		{
			HttpSession session = request.getSession();	
			String locale = request.getParameter("locale");
			// A missing locale parameter gives null here, which removes any earlier attribute of
			// that name.
			session.setAttribute("iplat4j_locale", locale);
			UserSession.web2Service(request);
		}
	}
	
}
