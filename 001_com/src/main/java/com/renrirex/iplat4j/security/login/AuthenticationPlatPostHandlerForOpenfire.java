/*
 * After a successful login, derives a chat id from the user name and stores it, together with the
 * submitted credentials, in the HTTP session under two fixed attribute names.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;

public class AuthenticationPlatPostHandlerForOpenfire implements
		AuthenticationPostHandler {

	private static Logger logger = LoggerFactory
			.getLogger(AuthenticationPlatPostHandlerForOpenfire.class);
	private static String jid="openfire.jid";
	private static String pwd="openfire.pwd";

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.renrirex.iplat4j.security.AuthenticationPostHandler#getDescription()
	 */
	public String getDescription() {
		return "在会话中存放需要的用户信息";
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.renrirex.iplat4j.security.AuthenticationPostHandler#handle(javax.servlet
	 * .http.HttpServletRequest, javax.servlet.http.HttpServletResponse,
	 * org.acegisecurity.Authentication, boolean)
	 */
	public void handle(HttpServletRequest request,
			HttpServletResponse response, Authentication authen, boolean success) {
		if (success) {
			HttpSession session = request.getSession();
			// Both principal and credentials are cast to String, so an authentication carrying
			// other object types fails here with a ClassCastException.
			String user = (String) authen.getPrincipal();
			String password = (String)authen.getCredentials();
			if (user == null)
				throw new IllegalStateException("user NOT found");
			String seperator = "#";
			// The id is the lower-cased name with every "@" replaced by "#", e.g. "Ann@Host"
			// becomes "ann#host".
			String bareJid = user.toLowerCase().replace("@", seperator);
			session.setAttribute(jid, bareJid);
			session.setAttribute(pwd, password);
			// Only the user name goes into the log message, not the password.
			if (logger.isInfoEnabled())
				logger.info(new StringBuilder("set jid, pwd to session:").append(
						user).toString());
		}
	}
}
