/*
 * Fills the HTTP session with user identity after a successful login, in one of two ways chosen by
 * the RELOGIN request parameter. For a re-login, it looks up an earlier session's attributes in a
 * named cache by the id passed as COOKIE; when that session belonged to the same user, it removes
 * the cache entry and copies the configured attributes into the new session. For an ordinary login
 * it stores the authentication principal as both user id and login name.
 */
package com.renrirex.iplat4j.security.login;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.AuthenticationPostHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;
import org.apache.commons.lang.StringUtils;

public class AuthenticationPlatPostHandler implements AuthenticationPostHandler {

	private static Logger logger = LoggerFactory.getLogger(AuthenticationPlatPostHandler.class);
	private static String LOGINNAME="loginname";
	private static String USERID = "userid";
	/**
	 * Name of the cache that maps earlier session ids to their attribute maps; replaceable through
	 * the setter.
	 */
	private String sessionCacheName = "iplat.relogin.session";

	public void setSessionCacheName(String sessionCacheName) {
		this.sessionCacheName = sessionCacheName;
	}

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.AuthenticationPostHandler#getDescription()
	 */
	public String getDescription() {
		return "在会话中存放需要的用户信息";
	}

	/* (非 Javadoc)
	 * @see com.renrirex.iplat4j.security.AuthenticationPostHandler#handle(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.acegisecurity.Authentication, boolean)
	 */
	public void handle(HttpServletRequest request, HttpServletResponse response, Authentication authen, boolean success) {
		if (success) {
			HttpSession session = request.getSession();
			// Only the exact value "1" selects the re-login path; a missing parameter or any other
			// value takes the ordinary path.
			boolean isExist = "1".equals(request.getParameter("RELOGIN"));
			if (isExist) {
				if (authen != null && authen.getName() != null) {
					session.setAttribute(USERID, authen.getName());
					session.setAttribute(LOGINNAME, authen.getName());
				}
				String oldSessionId=request.getParameter("COOKIE");
				if(oldSessionId!=null && !oldSessionId.equals("")){
					Map sessionCache = CacheManager.getCache(sessionCacheName);
					Map oldSessionAttris =(Map) sessionCache.get(oldSessionId);
					// The old attributes are reused only when their stored user id equals the name
					// just authenticated, so one user's session data is never copied into another
					// user's session.
					if (oldSessionAttris != null && authen != null && authen.getName() != null
							&& authen.getName().equals(oldSessionAttris.get(USERID))) {
						sessionCache.remove(oldSessionId);
						// The resource value decides what to copy: "*" copies every old attribute,
						// otherwise it is a comma-separated list, e.g. "a,b" copies just a and b;
						// names missing from the old map are passed as null, which the servlet API
						// treats as removing the attribute.
						String sessionKeys=Resources.getValue(ThreadConstants.threadlocalResourceProvider, ThreadConstants.resource_sessionKeys);
						if (sessionKeys != null) {
							if(sessionKeys.equals("*")){
								Set attrisNames = oldSessionAttris.keySet();
								Iterator iterator = attrisNames.iterator();
								while(iterator.hasNext()){
									String attrName = (String)iterator.next();
									session.setAttribute(attrName, oldSessionAttris.get(attrName));
								}
							}
							else{
								String[] s_sessionkey=StringUtils.split(sessionKeys,",");
								for(int i=0;i<s_sessionkey.length;i++)
									session.setAttribute(s_sessionkey[i], oldSessionAttris.get(s_sessionkey[i]));
							}
						}
						// Identity is taken from the old session last, overwriting any copied
						// values for these two keys.
						session.setAttribute(USERID, oldSessionAttris.get(USERID));
						session.setAttribute(LOGINNAME, oldSessionAttris.get(LOGINNAME));
					}
				}
				session.setAttribute("iplat.logout", "0");
			}
			else{
				// The ordinary path expects the principal to be a String; a null principal aborts
				// the handling with an exception.
				String user = (String) authen.getPrincipal();
				if(user == null)
					throw new IllegalStateException("ePass token NOT found");
				
				session.setAttribute(USERID, user);
				session.setAttribute(LOGINNAME, user);
				if (logger.isInfoEnabled()) logger.info(new StringBuilder("set userid, loginname to session:").append(user).toString());
			}
		}
	}
}
