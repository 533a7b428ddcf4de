/*
 * Cluster layer over the core platform session filter, keyed by the platform session id stored in
 * each HttpSession. localSessions maps that id to this node's HttpSession, and dirtySessions holds
 * ids whose shared-cache data changed on another node. The synchronizer bound in init calls
 * removeLocalSession or markLocalSessionDirty. doFilter then reloads attributes of a dirty session
 * before delegating and registers the session afterwards. The cache name and synchronizer must be
 * set before init, since init binds only when a synchronizer is present.
 */
package com.renrirex.iplat4j.web.filter;

import com.renrirex.iplat4j.core.cache.CacheManager;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 集群环境的平台会话过滤器：在core的PlatSessionWebFilter之上登记本节点的HttpSession(以平台会话ID为键)，
 * 并由SessionSynchronizer监听共享会话缓存：别的节点移除的会话在本节点失效，
 * 别的节点改动过的会话在本节点下次请求时从缓存重新装入。
 */
public class PlatSessionWebFilter extends com.renrirex.iplat4j.core.web.filter.PlatSessionWebFilter {

	/**
	 * Session attribute holding the platform session id; sessions without it are never registered
	 * or synchronized.
	 */
	private static final String PLAT_SESSION_ID = "PLATSESSIONID";

	private String sessionCacheName;

	private SessionSynchronizer sessionSynchronizer;

	private final Map localSessions = new ConcurrentHashMap();

	/**
	 * Each mark is consumed by the next request for that id, in doFilter.
	 */
	private final Set dirtySessions = Collections.newSetFromMap(new ConcurrentHashMap());

	public void setSessionCacheName(String sessionCacheName) {
		// Kept here as well, because init and doFilter look the cache up by this name.
		super.setSessionCacheName(sessionCacheName);
		this.sessionCacheName = sessionCacheName;
	}

	public void setSessionSynchronizer(SessionSynchronizer sessionSynchronizer) {
		this.sessionSynchronizer = sessionSynchronizer;
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		if (sessionSynchronizer != null) {
			sessionSynchronizer.bind(CacheManager.getCache(sessionCacheName), this);
		}
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
			ServletException {
		HttpSession session = ((HttpServletRequest) req).getSession(false);
		String id = session == null ? null : (String) session.getAttribute(PLAT_SESSION_ID);
		// remove returns true only once per mark, so only one request reloads. Cached entries
		// overwrite session attributes, while attributes missing from the cache stay. A missing
		// cache entry copies nothing.
		if (id != null && dirtySessions.remove(id)) {
			Map data = (Map) CacheManager.getCache(sessionCacheName).get(id);
			for (Iterator it = data == null ? Collections.EMPTY_SET.iterator() : data.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				session.setAttribute((String) entry.getKey(), entry.getValue());
			}
		}
		super.doFilter(req, res, chain);
		// Read again after the chain because the request may have created or replaced the session.
		session = ((HttpServletRequest) req).getSession(false);
		id = session == null ? null : (String) session.getAttribute(PLAT_SESSION_ID);
		if (id != null) {
			localSessions.put(id, session);
		}
	}

	public void destroyOriginalSession(HttpSession session) {
		String id = (String) session.getAttribute(PLAT_SESSION_ID);
		if (id != null) {
			localSessions.remove(id);
			// Cleared here too so a stale dirty mark does not outlive the session.
			dirtySessions.remove(id);
		}
		super.destroyOriginalSession(session);
	}

	/**
	 * 会话已在别的节点移除：本节点的HttpSession失效
	 */
	public void removeLocalSession(String platSessionId) {
		HttpSession session = (HttpSession) localSessions.remove(platSessionId);
		dirtySessions.remove(platSessionId);
		if (session != null) {
			session.invalidate();
		}
	}

	/**
	 * 会话已在别的节点改动：本节点下次请求时从缓存重新装入
	 */
	public void markLocalSessionDirty(String platSessionId) {
		// Only ids registered on this node are marked, so ids from other nodes never build up in
		// dirtySessions.
		if (localSessions.containsKey(platSessionId)) {
			dirtySessions.add(platSessionId);
		}
	}
}
