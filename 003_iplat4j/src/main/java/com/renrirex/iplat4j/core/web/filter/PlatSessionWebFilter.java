/*
 * Keeps HttpSession attributes in a shared cache under a platform session id carried in the
 * PLATSESSIONID cookie, so a request that lands on a node without the session gets its attributes
 * back. Before the chain runs, it restores cached data into a new session. After the chain, it
 * fixes the id, sends the cookie when needed and writes the serializable attributes back.
 * destroyOriginalSession removes the cached entry and announces that the session was destroyed.
 */
package com.renrirex.iplat4j.core.web.filter;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;


/**
 * 平台会话过滤器：把HttpSession中可序列化的属性以平台会话ID(cookie PLATSESSIONID)为键存入共享缓存sessionCacheName。
 * 非粘性会话(stickySession=false)时，请求到达的节点上没有该会话，则从缓存恢复到新的HttpSession；
 * 会话销毁时从缓存移除并发布PlatSessionDestroyedEvent。
 * 粘性会话只在会话新建时写入缓存，touchOnAccess时每次请求都写入。
 */
public class PlatSessionWebFilter implements Filter {

	private static final String PLAT_SESSION_ID = "PLATSESSIONID";

	private String sessionCacheName;

	private boolean stickySession;

	private boolean touchOnAccess;

	public void setSessionCacheName(String sessionCacheName) {
		this.sessionCacheName = sessionCacheName;
	}

	public void setStickySession(boolean stickySession) {
		this.stickySession = stickySession;
	}

	public void setTouchOnAccess(boolean touchOnAccess) {
		this.touchOnAccess = touchOnAccess;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String platSessionId = getCookie(request);
		// Restoring before chain.doFilter lets the servlet see the attributes; the restore is
		// skipped for sticky sessions, when the cookie is absent, or when this node already has a
		// session.
		if (!stickySession && platSessionId != null && request.getSession(false) == null) {
			Map data = (Map) CacheManager.getCache(sessionCacheName).get(platSessionId);
			if (data != null) {
				HttpSession session = request.getSession(true);
				for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					// The restored data holds the PLATSESSIONID attribute too, so the platform id
					// is kept even though the new container session id differs.
					session.setAttribute((String) entry.getKey(), entry.getValue());
				}
			}
		}
		chain.doFilter(req, res);
		HttpSession session = request.getSession(false);
		if (session == null) {
			return;
		}
		String id = (String) session.getAttribute(PLAT_SESSION_ID);
		if (id == null) {
			id = session.getId();
			session.setAttribute(PLAT_SESSION_ID, id);
		}
		// The cookie goes out only when the request lacked this id, and only while the response is
		// uncommitted, since headers can't be added after that.
		if (!id.equals(platSessionId) && !res.isCommitted()) {
			Cookie cookie = new Cookie(PLAT_SESSION_ID, id);
			cookie.setPath("/");
			cookie.setHttpOnly(true);
			((HttpServletResponse) res).addCookie(cookie);
		}
		// Non-sticky mode writes on every request so that other nodes see current data.
		if (!stickySession || touchOnAccess || session.isNew()) {
			CacheManager.getCache(sessionCacheName).put(id, getSessionData(session));
		}
	}

	public void destroy() {
	}

	/**
	 * HttpSession销毁时，移除其在共享缓存中的数据并发布平台会话销毁事件
	 */
	public void destroyOriginalSession(HttpSession session) {
		String id = (String) session.getAttribute(PLAT_SESSION_ID);
		if (id == null) {
			id = session.getId();
		}
		// remove can return null when nothing was cached; the event carries that value as it is.
		Map data = (Map) CacheManager.getCache(sessionCacheName).remove(id);
		PlatApplicationContext.getApplicationContext().publishEvent(new PlatSessionDestroyedEvent(id, data));
	}

	private static String getCookie(HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (PLAT_SESSION_ID.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	private static HashMap getSessionData(HttpSession session) {
		HashMap data = new HashMap();
		for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			Object value = session.getAttribute(name);
			// Non-Serializable attributes are left out, so a session restored on another node
			// lacks them.
			if (value instanceof Serializable) {
				data.put(name, value);
			}
		}
		return data;
	}
}
