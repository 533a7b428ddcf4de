/*
 * After a successful login, stores the locale request parameter in the session under the
 * framework's locale key and then hands the request to UserSession.web2Service.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;

public class LocalePostHandler implements AuthenticationPostHandler {

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.AuthenticationPostHandler#getDescription()
	 */
	public String getDescription() {
		return "在会话中存放locale信息";
	}

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.AuthenticationPostHandler#handle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.acegisecurity.Authentication, boolean)
	 */
	public void handle(HttpServletRequest request, HttpServletResponse response, Authentication authen, boolean success) {
		if(success){
			HttpSession session = request.getSession();
			// No check is made here: with no locale parameter, null is stored, which the servlet
			// API treats as removing the attribute.
			String locale = request.getParameter("locale");
			session.setAttribute(ThreadConstants.LOCALE_PROPERTY,locale);
			// Runs after the locale is set, so anything it reads from the session already includes
			// the new value.
			UserSession.web2Service(request);
		}
	}
}
