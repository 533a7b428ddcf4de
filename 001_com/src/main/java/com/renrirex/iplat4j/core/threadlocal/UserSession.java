/*
 * Moves user state between the servlet layer and the data map that comes from
 * core.web.threadlocal.UserSession. web2Service fills that map with the user id, login name, IP,
 * locale and context path, and puts fresh synchronized in/out session, request and cookie maps in
 * place. Until it runs, most getters return null. Service code reads through the getters and
 * queues values with setOutSessionProperty or setOutRequestProperty. service2Web then copies the
 * queued out maps into HttpSession and request attributes.
 */
package com.renrirex.iplat4j.core.threadlocal;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.vfj.info.ServletInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserSession {
	private static final Logger logger = Logger.getLogger(UserSession.class);
	
	/**
	 * get All Data. do NOT use the method elsewhere
	 * The data are those of core.web.threadlocal.UserSession, so both hold the same user.
	 * 
	 * @return Map
	 */
	public static Map getData() {
		return com.renrirex.iplat4j.core.web.threadlocal.UserSession.getData();
	}
	
	public static Object getProperty(String keyName) {
		Map map = UserSession.getData();
		return map.get(keyName);
	}

	public static void setProperty(String keyName, Object keyValue) {
		Map map = UserSession.getData();
		// A null value removes the key rather than storing null, so getProperty cannot tell a
		// missing key from one set to null.
		if (keyValue == null) {
			map.remove(keyName);
		} else {
			map.put(keyName, keyValue);
		}
	}
	
	public static void setOutSessionProperty(String keyName, Object keyValue){
		Map map = UserSession.getOutSession();

		// The out map is created on demand in case web2Service has not run or a null removed it.
		// It is stored before the put so later calls reuse the same instance.
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			UserSession.setProperty(ThreadConstants.OUT_SESSION, map);
		}
		map.put(keyName, keyValue);		

		// keep the in-session view consistent with what is written back
		Map inSessionMap = UserSession.getInSession();
		if (inSessionMap == null) {
			inSessionMap = Collections.synchronizedMap(new HashMap());
			UserSession.setProperty(ThreadConstants.IN_SESSION, inSessionMap);
		}
		// Because of this mirror, getInSessionProperty sees the new value within the same request,
		// before service2Web copies it into the HttpSession.
		inSessionMap.put(keyName, keyValue);
	}
	
	public static void setOutRequestProperty(String keyName, Object keyValue){
		Map map = UserSession.getOutRequest();

		// Same lazy creation as the out-session map, but nothing mirrors request attributes into
		// an in map.
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			UserSession.setProperty(ThreadConstants.OUT_REQUEST, map);
		}
		map.put(keyName, keyValue);		
	}
	
	public static Object getUserId() {
		return UserSession.getProperty(ThreadConstants.USERID_PROPERTY);
	}
	
	public static String getLoginName() {
		return (String) UserSession.getProperty(ThreadConstants.LOGINNAME_PROPERTY);
	}
	
	/**
	 * Returns null unless iplat.tenantId was copied in by web2Service's sessionKeys setting or
	 * written through setOutSessionProperty.
	 */
	public static String getTenantId() {
		return (String) UserSession.getInSessionProperty("iplat.tenantId");
	}

	public static String getIpaddress() {
		return (String) UserSession.getProperty(ThreadConstants.IPADDRESS_PROPERTY);
	}
	
	public static String getLocale() {
		// Falls back to the JVM default locale string, such as en_US, when no locale has been
		// stored.
		if (UserSession.getProperty(ThreadConstants.LOCALE_PROPERTY) == null){
			return Locale.getDefault().toString();
		} else {
			return (String) UserSession.getProperty(ThreadConstants.LOCALE_PROPERTY);
		}
	}
	
	public static String getContextPath() {
		return (String) UserSession.getProperty(ThreadConstants.CONTEXTPATH_PROPERTY);
	}
	
	public static String getAppType() {
		return (String) UserSession.getProperty(ThreadConstants.APP_TYPE);
	}
	
	public static Map getInSession() {
		return (Map) UserSession.getProperty(ThreadConstants.IN_SESSION);
	}

	@SuppressWarnings("unchecked")
	public static Object getInSessionProperty(String key) {
		Map map = getInSession();
		if (map != null) {
			return map.get(key);
		}
		return null;
	}

	public static Map getInCookie() {
		return (Map) UserSession.getProperty(ThreadConstants.IN_COOKIE);
	}
	
	@SuppressWarnings("unchecked")
	public static Object getInCookieProperty(String key) {
		Map map = getInCookie();
		if (map != null) {
			return map.get(key);
		}
		return null;
	}
	
	public static Map getOutSession() {
		return (Map) UserSession.getProperty(ThreadConstants.OUT_SESSION);
	}

    public static Map getOutRequest(){
		return (Map) UserSession.getProperty(ThreadConstants.OUT_REQUEST);
	}

	public static void web2Service(HttpServletRequest request) {
		
		// getSession(true) creates a session when none exists, so the session reads below always
		// have a session object.
		HttpSession session = request.getSession(true);

		// The resource value names the session attribute that holds the user id. If that attribute
		// is absent, ANONYMOUS is stored.
		String userId = Resources.getValue(ThreadConstants.threadlocalResourceProvider, 
                                       ThreadConstants.resource_userId);		
		Object user = session.getAttribute(userId);
        if (user == null) {
	    	user = ThreadConstants.ANONYMOUS;
	    }
		
		String loginName = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				                       ThreadConstants.resource_loginName);
		String s_loginName = (String) session.getAttribute(loginName);
		if (s_loginName == null)
	    	s_loginName = ThreadConstants.ANONYMOUS;

		UserSession.setProperty(ThreadConstants.USERID_PROPERTY, user);
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, s_loginName);
		UserSession.setProperty(ThreadConstants.IPADDRESS_PROPERTY, getRemoteAddr(request));
		
		ServletContext servletContext=session.getServletContext();
		ServletInfo servletInfo=new ServletInfo(servletContext);
		// appType is overwritten with the server info on every call.
		FrameworkInfo.appType = servletInfo.getServerInfo();
		if("".equals(FrameworkInfo.currentID)){
			try {
				String currentID="";
				InetAddress addr = InetAddress.getLocalHost();
				String ip=addr.getHostAddress().toString();
				currentID+=ip+":"+request.getLocalPort()+request.getContextPath();
				FrameworkInfo.currentID = currentID;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// A locale string kept in the session wins over the request's own locale.
		if (session.getAttribute(ThreadConstants.LOCALE_PROPERTY) != null) {
			String locale = (String) session.getAttribute(ThreadConstants.LOCALE_PROPERTY);
			UserSession.setProperty(ThreadConstants.LOCALE_PROPERTY, locale);	
		} else {
			UserSession.setProperty(ThreadConstants.LOCALE_PROPERTY, request.getLocale().toString());
		}
	   
		// This combines server name, port and context, e.g. example.com:80/app, so it differs from
		// request.getContextPath().
		UserSession.setProperty(ThreadConstants.CONTEXTPATH_PROPERTY, request.getServerName()+":"+request.getServerPort()
				                +request.getContextPath());
		
		/**
		 * init other property
		 */
		
		UserSession.setProperty(ThreadConstants.IN_SESSION, Collections
				.synchronizedMap(new HashMap()));
		// Replacing all four maps on each call drops anything queued earlier in the same data map.
		// The in maps are replaced again below only when their key settings exist.
		UserSession.setProperty(ThreadConstants.OUT_SESSION, Collections
				.synchronizedMap(new HashMap()));
		
		UserSession.setProperty(ThreadConstants.OUT_REQUEST, Collections
				.synchronizedMap(new HashMap()));
		
		UserSession.setProperty(ThreadConstants.IN_COOKIE, Collections
				.synchronizedMap(new HashMap()));

		/**
		 * copy configured session attributes
		 */

		Map inSession = Collections.synchronizedMap(new HashMap());
		
		String sessionkey = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_sessionKeys);
		
		// With no sessionKeys setting, the empty map set above stays in place. A value of * copies
		// every attribute; otherwise each comma-separated name is copied, and an absent attribute
		// is stored as null.
		if (sessionkey != null) {
			if (sessionkey.equals("*")) {
				
				Enumeration attrNames = session.getAttributeNames();
				while (attrNames.hasMoreElements()) {
					String attrName = (String) attrNames.nextElement();
					inSession.put(attrName, session.getAttribute(attrName));
				}
				
			} else {
				String[] s_sessionkey = StringUtils.split(sessionkey, ",");
				for (int i = 0; i < s_sessionkey.length; i++) {
					inSession.put(s_sessionkey[i], session
							.getAttribute(s_sessionkey[i]));
				}
			}
			UserSession.setProperty(ThreadConstants.IN_SESSION, inSession);

		}
		
		// This key is stored directly in the data map, not in the in-session map.
		UserSession.setProperty(ThreadConstants.resource_platSessionId, session.getId());

		/**
		 * copy configured cookies
		 */
		Map inCookie = Collections.synchronizedMap(new HashMap());
		String cookiekey = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_cookieKeys);

		if (cookiekey != null) {

			Cookie[] cookies = request.getCookies();
			// With no cookies on the request, the empty inCookie map is still stored below.
			if (cookies != null) {
				if (cookiekey.equals("*")) {
					for (int i = 0; i < cookies.length; i++) {
						Cookie cookie = cookies[i];
						String cookieName = cookie.getName();
						String cookieValue = cookie.getValue();
						inCookie.put(cookieName, cookieValue);
					}
				} else {
					// Wrapping the list in commas makes indexOf match whole names only. For keys
					// a,b the string ,a,b, contains ,a, but not ,ab,.
					cookiekey = "," + cookiekey + ",";
					for (int i = 0; i < cookies.length; i++) {
						Cookie cookie = cookies[i];
						String cookieName = cookie.getName();
						if (cookiekey.indexOf("," + cookieName + ",") > -1) {
							String cookieValue = cookie.getValue();
							inCookie.put(cookieName, cookieValue);
						}
					}
				}
				
			}
			UserSession.setProperty(ThreadConstants.IN_COOKIE, inCookie);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("web2Service(HttpServletRequest) - getData=" + UserSession.getData());
		}
	}
	
	public static String getRemoteAddr(ServletRequest request) {
		// The header name comes from the message resources and defaults to X-Forward-For when
		// blank. The header value is returned as given, and only a blank header falls back to the
		// socket address. Requests that are not HTTP yield N/A.
		String headerName = Resources.getValue("message", "ipForwardHeaderName");
		headerName = com.renrirex.iplat4j.util.StringUtils.hasContent(headerName) ? headerName : "X-Forward-For";
		String ip = null;
		if (request instanceof HttpServletRequest) {
			ip = ((HttpServletRequest) request).getHeader(headerName);
			if (!com.renrirex.iplat4j.util.StringUtils.hasContent(ip)) {
				ip = request.getRemoteAddr();
			}
		} else {
			ip = "N/A";
		}
		return ip;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void service2Web(HttpServletRequest request) {

		if (logger.isDebugEnabled()) {
			logger.debug("service2Web(HttpServletRequest) - getData=" + UserSession.getData());
		}

		// Out-session entries overwrite session attributes with the same name. The out maps are
		// not cleared here, so a second call writes them again.
		HttpSession session = request.getSession();
		Map outSession = UserSession.getOutSession();
		if (outSession != null) {
			for (Iterator it = outSession.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Object value = outSession.get(key);
				session.setAttribute(key, value);
			}
		}
		
		// Request attributes set here are visible to whatever handles the rest of this request.
		Map outRequest = UserSession.getOutRequest();
		if (outRequest != null) {
			for (Iterator it = outRequest.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Object value = outRequest.get(key);
				request.setAttribute(key, value);
			}
		}
	}

}
