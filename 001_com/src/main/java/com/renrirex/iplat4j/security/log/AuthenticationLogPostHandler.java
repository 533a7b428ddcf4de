/*
 * Writes one log entry for each successful login, with the user's name and remote address attached
 * through the logging context; failed attempts produce nothing. The two keys are removed right
 * after the call so they don't carry over to later log statements on the same thread.
 */
package com.renrirex.iplat4j.security.log;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerContext;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.acegisecurity.Authentication;

public class AuthenticationLogPostHandler implements AuthenticationPostHandler {

	private static Logger logger = LoggerFactory.getLogger(AuthenticationLogPostHandler.class);

	public void handle(HttpServletRequest request, HttpServletResponse response, Authentication authen, boolean success) {
		if (success) {
			LoggerContext.put("LOG_USER", authen.getName());
			LoggerContext.put("LOG_IP", UserSession.getRemoteAddr(request));
			logger.log("登录系统");
			// Only these two keys are taken out, leaving any other context entries in place.
			LoggerContext.remove("LOG_IP");
			LoggerContext.remove("LOG_USER");
		}
	}

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.AuthenticationPostHandler#getDescription()
	 */
	public String getDescription() {
		return "记录用户登录日志";
	}

}
