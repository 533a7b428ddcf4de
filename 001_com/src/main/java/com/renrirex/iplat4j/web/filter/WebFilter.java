/*
 * After each request, copies the Serializable attributes of the current HttpSession into a new
 * HashMap. It stores that map in a Hazelcast map under the servlet session id and registers the
 * HttpSession in hazelcastSessions. All state is static, so it is shared by every instance of the
 * filter and read through the static getters. init must run before doFilter, since it sets
 * hazelcastInstance.
 */
package com.renrirex.iplat4j.web.filter;

import com.renrirex.iplat4j.cache.hazelcast.HazelcastFactory;
import com.hazelcast.core.HazelcastInstance;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 会话集群过滤器：每次请求后把本节点HttpSession中可序列化的属性按会话ID写入Hazelcast分布式Map(sessionMapName)，
 * 各节点可据此统计和查看在线会话；本节点的HttpSession登记在hazelcastSessions中。
 * Hazelcast实例取自HazelcastFactory；init参数map-name可改Map名称。
 * 会话销毁时SessionListener调用destroyOriginalSession，从两处移除。
 */
public class WebFilter implements Filter {

	/**
	 * Null until init runs; destroyOriginalSession checks for that.
	 */
	private static HazelcastInstance hazelcastInstance;

	private static String sessionMapName = "iplat.sessions";

	private static final ConcurrentMap hazelcastSessions = new ConcurrentHashMap();

	public void init(FilterConfig filterConfig) throws ServletException {
		// Without the map-name parameter the default name stays.
		if (filterConfig.getInitParameter("map-name") != null) {
			sessionMapName = filterConfig.getInitParameter("map-name");
		}
		hazelcastInstance = HazelcastFactory.getInstance();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// The chain runs first so attributes set during this request are included in the copy.
		chain.doFilter(request, response);
		// getSession(false) creates no session, so a request without one writes nothing.
		HttpSession session = ((HttpServletRequest) request).getSession(false);
		if (session != null) {
			HashMap data = new HashMap();
			for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				Object value = session.getAttribute(name);
				// Values that are not Serializable are left out of the shared copy and stay only
				// in the local HttpSession.
				if (value instanceof Serializable) {
					data.put(name, value);
				}
			}
			hazelcastSessions.put(session.getId(), session);
			// The entry is replaced whole each time, so an attribute removed from the session also
			// disappears from the map.
			hazelcastInstance.getMap(sessionMapName).put(session.getId(), data);
		}
	}

	public void destroy() {
	}

	/**
	 * HttpSession销毁时从本节点登记和分布式Map中移除
	 */
	public static void destroyOriginalSession(HttpSession session) {
		hazelcastSessions.remove(session.getId());
		// A session can be destroyed before init ran; the local registry is still cleared.
		if (hazelcastInstance != null) {
			hazelcastInstance.getMap(sessionMapName).remove(session.getId());
		}
	}

	/**
	 * 未启用本过滤器时为null
	 */
	public static HazelcastInstance getHazelcastInstance() {
		return hazelcastInstance;
	}

	/**
	 * 本节点的会话：会话ID到HttpSession
	 */
	public static ConcurrentMap getHazelcastSessions() {
		return hazelcastSessions;
	}

	public static String getSessionMapName() {
		return sessionMapName;
	}
}
