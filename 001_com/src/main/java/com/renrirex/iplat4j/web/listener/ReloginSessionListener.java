/*
 * Spring application listener that reacts when a container session is destroyed without having
 * been marked as logged out. It saves a snapshot of all the session's attributes into a named
 * platform cache. The key is the session id recorded in the Acegi authentication details, so the
 * data can be looked up again later.
 */
package com.renrirex.iplat4j.web.listener;

import com.renrirex.iplat4j.ed.util.CacheManager;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.ui.WebAuthenticationDetails;
import org.acegisecurity.ui.session.HttpSessionDestroyedEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class ReloginSessionListener implements ApplicationListener {

	/**
	 * Name passed to CacheManager.getCache; can be replaced through the setter.
	 */
	private String sessionCacheName = "iplat.relogin.session";

	public void setSessionCacheName(String sessionCacheName) {
		this.sessionCacheName = sessionCacheName;
	}
	
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {		
	}

	@SuppressWarnings("unchecked")
	public void sessionDestroyed(HttpSession session) {
		// 取得session是否是logout
		boolean isExist = "1".equals(session.getAttribute("iplat.logout"));
		// 非主动触发的session
		if (!isExist) {

			// If this stays empty, because no security context with authentication details was
			// found, nothing is cached.
			String platSessionId = "";
			// 保存session中的attribute属性
			Map attrisMap = new HashMap();
			Enumeration attris = session.getAttributeNames();
			if (attris.hasMoreElements()) {
				while (attris.hasMoreElements()) {
					String attri = (String) attris.nextElement();
					attrisMap.put(attri, session.getAttribute(attri));

					// Only the ACEGI_SECURITY_CONTEXT attribute supplies the key, and only when
					// its authentication and details are both non-null.
					if (attri.equals("ACEGI_SECURITY_CONTEXT") && session.getAttribute(attri) != null && ((SecurityContext) session.getAttribute(attri)).getAuthentication() != null && (WebAuthenticationDetails) ((SecurityContext) session.getAttribute(attri)).getAuthentication().getDetails() != null) {
						platSessionId = ((WebAuthenticationDetails) ((SecurityContext) session.getAttribute(attri)).getAuthentication().getDetails()).getSessionId();
					}

				}

				if (platSessionId != null && !platSessionId.equals("")) {
					// The map holds references to the attribute values, not copies, and replaces
					// any earlier entry under the same session id.
					CacheManager.getCache(this.sessionCacheName).put(platSessionId, attrisMap);
				}
			}

		}
	}

	/**
	 * Spring delivers every application event here; everything except session destruction is
	 * ignored.
	 */
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof HttpSessionDestroyedEvent) {
			sessionDestroyed(((HttpSession) event.getSource()));
		}
	}
}
