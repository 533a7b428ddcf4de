/*
 * Keeps per-thread user context for a servlet request: a lazily created map held in a ThreadLocal
 * stores user id, login name, IP, locale and paths, plus four nested maps for input session
 * attributes, input cookies, and values to write back to the session and request. web2Service
 * fills this map from the HttpServletRequest and HttpSession, service code reads it through the
 * static getters and adds output through setOutSessionProperty and setOutRequestProperty, and
 * service2Web copies the output maps back. getSessionJson flattens the context to string JSON,
 * which getUserSessionContext or processUserSessionContext load back into a thread's map.
 */
package com.renrirex.iplat4j.core.web.threadlocal;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ServletInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.web.WebUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class UserSession {
	private static final Logger logger = LoggerFactory.getLogger(UserSession.class);
	/**
	 * One map per thread; when a thread is reused for another request, the map it held stays
	 * visible until web2Service overwrites or removes its keys.
	 */
	private static final ThreadLocal threadLocal = new ThreadLocal();

	/**
	 * Creates the map on first access in a thread, so callers never get null; the default map is a
	 * ConcurrentHashMap, which throws NullPointerException on null keys or values.
	 */
	public static Map getData() {
		Map map = (Map) threadLocal.get();
		if (map == null) {
			map = new ConcurrentHashMap();
			threadLocal.set(map);
		}
		return map;
	}

	/**
	 * Null is ignored and the current map is kept; a non-null map replaces it as given, so that
	 * map need not be concurrent.
	 */
	public static void setData(Map map) {
		if (map != null)
			threadLocal.set(map);
	}

	public static Object getProperty(String keyName) {
		Map map = getData();
		return map.get(keyName);
	}

	/**
	 * Null values are skipped rather than stored because the default map rejects nulls; this also
	 * means passing null never clears an earlier value, so getData().remove is needed for that.
	 */
	public static void setProperty(String keyName, Object keyValue) {
		Map map = getData();
		if (keyValue != null) {
			map.put(keyName, keyValue);
		}
	}

	/**
	 * Writes to the output session map, which service2Web copies to the HTTP session, and to the
	 * input session map so getInSessionProperty in the same thread sees the value at once. Either
	 * map is created here if web2Service has not run, and a null value changes neither map.
	 */
	public static void setOutSessionProperty(String keyName, Object keyValue) {
		if(logger.isDebugEnabled()){
			logger.debug("用户更改了UserSession属性，key【" + keyName + "】，当前线程【"  + Thread.currentThread().getName()+"】" + Thread.currentThread().getId());
		}
		Map map = getOutSession();
		if (map == null) {
			map = new ConcurrentHashMap();
			setProperty(ThreadConstants.OUT_SESSION, map);
		}
		if (keyValue != null) {
			map.put(keyName, keyValue);
		}
		
		// 同时写入输入session，使当前线程后续可直接读取该值
		 Map inSessionMap = getInSession();
		 if(inSessionMap == null){
			 inSessionMap = new ConcurrentHashMap();
			 setProperty(ThreadConstants.IN_SESSION, inSessionMap);
		 }
		 if (keyValue != null) {
			 inSessionMap.put(keyName, keyValue);
		 }
	}
	
    /**
     * Collects values that service2Web copies into request attributes rather than session
     * attributes; the map is created on demand and null values are skipped.
     */
    public static void setOutRequestProperty(String keyName, Object keyValue) {
		Map map = getOutRequest();
		if (map == null) {
			map = new ConcurrentHashMap();
			setProperty(ThreadConstants.OUT_REQUEST, map);
		}
		if (keyValue != null) {
			map.put(keyName, keyValue);
		}
	}


	public static String getUserId() {
		return ((String) getProperty(ThreadConstants.LOGINNAME_PROPERTY));
	}

	public static String getUserUuid() {
		return ((String) getProperty(ThreadConstants.USERID_PROPERTY));
	}

	public static String getLoginName() {
		return ((String) getProperty(ThreadConstants.LOGINNAME_PROPERTY));
	}

	public static String getLoginCName() {
		return ((String) getProperty(ThreadConstants.LOGINCNAME_PROPERTY));
	}
	
	/**
	 * Reads the tenant from the input session map, not the top-level context, and falls back to
	 * the fixed literal when the value is null, empty or whitespace.
	 */
	public static String getTenantId() {
		String tenantId = (String) getInSessionProperty(ThreadConstants.TENANT_ID_PROPERTY);
		if (StringUtils.isBlank(tenantId)) {
			tenantId = "BDAS";
		}
		return tenantId;
	}

	public static String getIpaddress() {
		return ((String) getProperty(ThreadConstants.IPADDRESS_PROPERTY));
	}

	/**
	 * Falls back to the JVM default locale string, such as zh_CN, when no locale is stored.
	 */
	public static String getLocale() {
		if (getProperty(ThreadConstants.LOCALE_PROPERTY) == null) {
			return Locale.getDefault().toString();
		}
		return ((String) getProperty(ThreadConstants.LOCALE_PROPERTY));
	}

	public static String getContextPath() {
		return ((String) getProperty(ThreadConstants.CONTEXTPATH_PROPERTY));
	}

	public static String getAppType() {
		return ((String) getProperty(ThreadConstants.APP_TYPE));
	}
	
	public static String getPostEname() {
		return ((String) getProperty(ThreadConstants.session_postEname));
	}
	
	public static String getPostCname() {
		return ((String) getProperty(ThreadConstants.session_postCname));
	}
	
	/**
	 * 获取输入session（由iplat4j框架负责初始化），返回一个map对象
	 * */
	public static Map getInSession() {
		return (Map) getProperty(ThreadConstants.IN_SESSION);
	}
	
	/**
	 * 获取输入session的some key，如：UserSession.getInSessionProperty("usercname")，将会返回httpSession中
	 * usercname的值
	 * */
	public static Object getInSessionProperty(String key) {
		Map map = getInSession();
		if (map != null) {
			return map.get(key);
		}
		return null;
	}
	
	/**
	 * 获取输入的cookie（由iplat4j框架负责初始化）
	 */
	public static Map getInCookie() {
		return (Map) getProperty(ThreadConstants.IN_COOKIE);
	}

	/**
	 * 获取输入cookie指定key的对应的值，返回一个object对象，将会返回cookie中指定的key的值
	 */
	public static Object getInCookieProperty(String key) {
		Map map = getInCookie();
		if (map != null) {
			return map.get(key);
		}
		return null;
	}

	/**
	 * 获取输出session
	 */
	public static Map getOutSession() {
		return (Map) getProperty(ThreadConstants.OUT_SESSION);
	}

	/**
	 * 获取输出request
	 */
	public static Map getOutRequest() {
		return (Map) getProperty(ThreadConstants.OUT_REQUEST);
	}

	/**
	 * 将当前用户会话信息设置到UserSession中
	 * 
	 * */
	public static void web2Service(HttpServletRequest request) {
		if(logger.isDebugEnabled()){
			logger.debug("UserSession从用户会话中获取数据，当前线程【"  + Thread.currentThread().getName()+"】" + Thread.currentThread().getId());
		}
		// getSession(true) creates a session when none exists, so a request without one still gets
		// a context with the anonymous user.
		HttpSession session = request.getSession(true);
		// The resource entry can rename the session attribute that holds the user id; a null entry
		// means the default userid attribute.
		String userId = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_userId);
		Object user = session.getAttribute((userId == null ? ThreadConstants.session_userid : userId));
		if (user == null) {
			user = ThreadConstants.ANONYMOUS;
		}

		Object userCname = session.getAttribute(ThreadConstants.session_usercname);

		String s_loginName = getLoginNameFromSession(session);

		// These three are removed first because setProperty ignores nulls: without the removal, a
		// value from an earlier request on this thread would survive when the current session
		// lacks the attribute.
		getData().remove(ThreadConstants.LOGINCNAME_PROPERTY);
		getData().remove(ThreadConstants.session_postEname);
		getData().remove(ThreadConstants.session_postCname);
		setProperty(ThreadConstants.USERID_PROPERTY, user);
		setProperty(ThreadConstants.LOGINNAME_PROPERTY, s_loginName);
		setProperty(ThreadConstants.LOGINCNAME_PROPERTY, userCname);
		setProperty(ThreadConstants.session_postEname, session.getAttribute(ThreadConstants.session_postEname));
		setProperty(ThreadConstants.session_postCname, session.getAttribute(ThreadConstants.session_postCname));

		// ipaddress 从RemoteAddr获得
		setProperty(ThreadConstants.IPADDRESS_PROPERTY, getRemoteAddr(request));

		// FrameworkInfo.appType is a static field shared by all threads and is overwritten on
		// every call.
		ServletContext servletContext = session.getServletContext();
		if (servletContext != null) {
			ServletInfo servletInfo = new ServletInfo(servletContext);
			FrameworkInfo.appType = servletInfo.getServerInfo();
		}

		// currentID is built once, while still empty, as the local host address, a colon, the
		// local port and the context path, e.g. an address followed by :8080/app; after
		// UnknownHostException it stays empty and the next call tries again.
		if ("".equals(FrameworkInfo.currentID)) {
			try {
				String currentID = "";
				InetAddress addr = InetAddress.getLocalHost();
				String ip = addr.getHostAddress();
				currentID += ip + ":" + request.getLocalPort() + request.getContextPath();
				FrameworkInfo.currentID = currentID;
			} catch (UnknownHostException e) {
				logger.error(e.getMessage(), e);
			}
		}
		// A locale stored in the session takes precedence over the request locale taken from the
		// Accept-Language header.
		if (session.getAttribute(ThreadConstants.LOCALE_PROPERTY) != null) {
			String locale = ((String) session.getAttribute(ThreadConstants.LOCALE_PROPERTY));
			setProperty(ThreadConstants.LOCALE_PROPERTY, locale);
		} else {
			setProperty(ThreadConstants.LOCALE_PROPERTY, request.getLocale().toString());

		}

		// Built from the server name and port the request was sent to: server name host, port 8080
		// and context /app give host:8080/app.
		setProperty(ThreadConstants.CONTEXTPATH_PROPERTY,
				request.getServerName() + ":" + request.getServerPort() + request.getContextPath());

		// All four nested maps are replaced with empty ones so nothing from an earlier request
		// carries over; the session and cookie maps stay empty when no key list is configured.
		setProperty(ThreadConstants.IN_SESSION, new ConcurrentHashMap());
		setProperty(ThreadConstants.OUT_SESSION, new ConcurrentHashMap());
		setProperty(ThreadConstants.OUT_REQUEST, new ConcurrentHashMap());
		setProperty(ThreadConstants.IN_COOKIE, new ConcurrentHashMap());

		Map inSession = new ConcurrentHashMap();
		String sessionKeys = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_sessionKeys);
		// The application property is appended to the resource list: resource a,b and property c
		// give a,b,c, while a null or blank resource gives just c; with neither, the list stays
		// null and the block below is skipped.
		if (PlatApplicationContext.getAllProperties()
				.containsKey(ThreadConstants.propertie_key_sessionKeys)) {
			sessionKeys = StringUtils.trimToEmpty(sessionKeys).length() == 0 ? "" : sessionKeys + ",";
			sessionKeys += PlatApplicationContext.getProperty(ThreadConstants.propertie_key_sessionKeys);
		}
		if (sessionKeys != null) {
			// A * anywhere in the list copies every non-null session attribute; otherwise
			// StringUtils.split drops empty tokens but does not trim, so a key written with
			// surrounding spaces matches no attribute.
			if (sessionKeys.contains("*")) {
				for (Enumeration attrNames = session.getAttributeNames(); attrNames.hasMoreElements();) {
					String attrName = (String) attrNames.nextElement();
					if (session.getAttribute(attrName) != null) {
						inSession.put(attrName, session.getAttribute(attrName));
					}
				}
			} else {
				String[] s_sessionkey = StringUtils.split(sessionKeys, ",");
				for (int i = 0; i < s_sessionkey.length; i++) {
					if (session.getAttribute(s_sessionkey[i]) != null) {
						inSession.put(s_sessionkey[i], session.getAttribute(s_sessionkey[i]));
					}
				}
			}
			setProperty(ThreadConstants.IN_SESSION, inSession);
		}
		// The session id is kept at top level so getSessionJson can pass it on and
		// getUserSessionContext can restore it.
		setProperty(ThreadConstants.resource_platSessionId, session.getId());

		Map inCookie = new ConcurrentHashMap();
		// Cookie keys are merged from resource and application property the same way as the
		// session keys above.
		String cookieKeys = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_cookieKeys);
		if (PlatApplicationContext.getAllProperties().containsKey(ThreadConstants.propertie_key_cookieKeys)) {
			cookieKeys = StringUtils.trimToEmpty(cookieKeys).length() == 0 ? "" : cookieKeys + ",";
			cookieKeys += PlatApplicationContext.getProperty(ThreadConstants.propertie_key_cookieKeys);

		}
		if (cookieKeys != null) {
			// getCookies returns null when the request carries no cookies, and the empty map is
			// stored as it is.
			Cookie[] cookies = request.getCookies();
			if (cookies != null) {
				if (cookieKeys.contains("*")) { // 全部赋值
					for (int i = 0; i < cookies.length; i++) {
						Cookie cookie = cookies[i];
						String cookieName = cookie.getName();
						String cookieValue = cookie.getValue();
						if (cookieValue != null) {
							inCookie.put(cookieName, cookieValue);
						}
					}
				} else {
					// The trailing comma lets the last listed name be found by the name-plus-comma
					// search below.
					cookieKeys += ",";
					for (int i = 0; i < cookies.length; i++) {
						Cookie cookie = cookies[i];
						String cookieName = cookie.getName();
						if (cookieKeys.indexOf(cookieName + ",") > -1) {
							String cookieValue = cookie.getValue();
							if (cookieValue != null) {
								inCookie.put(cookieName, cookieValue);
							}
						}
					}
				}
			}
			setProperty(ThreadConstants.IN_COOKIE, inCookie);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("web2Service(HttpServletRequest) - getData=" + getData());
		}
	}

	/**
	 * Same lookup as for the user id: the resource can rename the attribute, loginname by default,
	 * and a missing value becomes the anonymous marker, so the result is never null.
	 */
	public static String getLoginNameFromSession(HttpSession session) {
		String loginName = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_loginName);
		String s_loginName = (String) session.getAttribute((loginName == null ? ThreadConstants.session_loginName
				: loginName));
		if (s_loginName == null) {
			s_loginName = ThreadConstants.ANONYMOUS;
		}
		return s_loginName;
	}
	public static String getRemoteAddr(ServletRequest request) {
		return WebUtils.getRemoteAddr(request);
	}
	/**
	 * 将当前线程的数据设置到用户会话中
	 * 
	 * @param request HttpServletRequest
	 * */
	public static void service2Web(HttpServletRequest request) {
		if (logger.isDebugEnabled()) {
			logger.debug("service2Web(HttpServletRequest) - getData=" + getData());
			logger.debug("UserSession将当前线程的信息返回用户会话中，当前线程【"  + Thread.currentThread().getName()+"】" + Thread.currentThread().getId());
		}

		// getSession() creates a session if the request has none, so the attributes below always
		// have a target.
		HttpSession session = request.getSession();

		// Entries added through setOutSessionProperty become session attributes; the post names
		// are written after them, so they win over an output-session entry with the same key.
		Map outSession = getOutSession();
		if (outSession != null) {
			Iterator it = outSession.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object value = outSession.get(key);
				session.setAttribute(key, value);
			}
		}

		Object postEname = getProperty(ThreadConstants.session_postEname);
		if (postEname != null) {
			session.setAttribute(ThreadConstants.session_postEname, postEname);
		}

		Object postCname = getProperty(ThreadConstants.session_postCname);
		if (postCname != null) {
			session.setAttribute(ThreadConstants.session_postCname, postCname);
		}

		// Output request entries become request attributes, visible only for the rest of this
		// request, unlike the session attributes above.
		Map outRequest = getOutRequest();
		if (outRequest != null) {
			Iterator it = outRequest.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object value = outRequest.get(key);
				request.setAttribute(key, value);
			}
		}

	}

	/**
	 * 用于Service前处理，从context上下文中接收Session数据的方法
	 * */
	public static void getUserSessionContext(JSONObject inJsonObj) {
		if(logger.isDebugEnabled()){
			logger.debug("UserSession从context上下文中获取session信息，当前线程【"  + Thread.currentThread().getName()+"】" + Thread.currentThread().getId());
		}
		JSONObject context = null;
		// The context may be nested under __context__ or be the top-level object, so both the
		// wrapped and the flat form of getSessionJson output are accepted.
		if (inJsonObj.containsKey("__context__")) {
			context = inJsonObj.getJSONObject("__context__");
		} else {
			context = inJsonObj;
		}
		// Only keys present in the context are copied; a present key with a null value is skipped
		// by setProperty, leaving any earlier value in place.
		if (context.containsKey(ThreadConstants.USERID_PROPERTY)) {
			setProperty(ThreadConstants.USERID_PROPERTY, context.get(ThreadConstants.USERID_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.LOGINNAME_PROPERTY)) {
			setProperty(ThreadConstants.LOGINNAME_PROPERTY, context.get(ThreadConstants.LOGINNAME_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.LOGINCNAME_PROPERTY)) {
			setProperty(ThreadConstants.LOGINCNAME_PROPERTY, context.get(ThreadConstants.LOGINCNAME_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.IPADDRESS_PROPERTY)) {
			setProperty(ThreadConstants.IPADDRESS_PROPERTY, context.get(ThreadConstants.IPADDRESS_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.LOCALE_PROPERTY)) {
			setProperty(ThreadConstants.LOCALE_PROPERTY, context.get(ThreadConstants.LOCALE_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.CONTEXTPATH_PROPERTY)) {
			setProperty(ThreadConstants.CONTEXTPATH_PROPERTY, context.get(ThreadConstants.CONTEXTPATH_PROPERTY));
		}
		if (context.containsKey(ThreadConstants.resource_platSessionId)) {
			setProperty(ThreadConstants.resource_platSessionId,
					context.get(ThreadConstants.resource_platSessionId));
		}
		if (context.containsKey(ThreadConstants.session_postEname)) {
			setProperty(ThreadConstants.session_postEname, context.get(ThreadConstants.session_postEname));
		}
		if (context.containsKey(ThreadConstants.session_postCname)) {
			setProperty(ThreadConstants.session_postCname, context.get(ThreadConstants.session_postCname));
		}

		// Only the resource list is used here, not the application property that web2Service also
		// merges, and * has no special meaning. String.split keeps empty tokens, which the length
		// check skips. Each matched key goes through setOutSessionProperty, so it reaches both
		// session maps and a later service2Web writes it to the HTTP session.
		String sessionKeys = Resources.getValue(ThreadConstants.threadlocalResourceProvider,
				ThreadConstants.resource_sessionKeys);

		if (sessionKeys != null && sessionKeys.length() > 0) {
			String[] s_sessionkey = sessionKeys.split(",");
			for (String key : s_sessionkey) {
				if (key != null && key.length() > 0 && context.containsKey(key) && context.get(key) != null) {
					setOutSessionProperty(key,context.get(key));
				}
			}
		}
	}

	/**
	 * 获取当前线程中的session数据，值均以字符串形式返回；输入session中仅取字符串类型的值。
	 * */
	public static JSONObject getSessionJson() {
		// Each top-level value is stored as its toString, and null values are left out; the keys
		// match those getUserSessionContext reads back.
		JSONObject contextObject = new JSONObject();
		if (getProperty(ThreadConstants.USERID_PROPERTY) != null) {
			contextObject.put(ThreadConstants.USERID_PROPERTY, getProperty(ThreadConstants.USERID_PROPERTY)
					.toString());
		}
		if (getProperty(ThreadConstants.LOGINNAME_PROPERTY) != null) {
			contextObject.put(ThreadConstants.LOGINNAME_PROPERTY,
					getProperty(ThreadConstants.LOGINNAME_PROPERTY).toString());
		}
		if (getProperty(ThreadConstants.LOGINCNAME_PROPERTY) != null) {
			contextObject.put(ThreadConstants.LOGINCNAME_PROPERTY,
					getProperty(ThreadConstants.LOGINCNAME_PROPERTY).toString());
		}
		if (getProperty(ThreadConstants.IPADDRESS_PROPERTY) != null) {
			contextObject.put(ThreadConstants.IPADDRESS_PROPERTY,
					getProperty(ThreadConstants.IPADDRESS_PROPERTY).toString());
		}
		if (getProperty(ThreadConstants.LOCALE_PROPERTY) != null) {
			contextObject.put(ThreadConstants.LOCALE_PROPERTY, getProperty(ThreadConstants.LOCALE_PROPERTY)
					.toString());
		}
		if (getProperty(ThreadConstants.CONTEXTPATH_PROPERTY) != null) {
			contextObject.put(ThreadConstants.CONTEXTPATH_PROPERTY,
					getProperty(ThreadConstants.CONTEXTPATH_PROPERTY).toString());
		}
		if (getProperty(ThreadConstants.resource_platSessionId) != null) {
			contextObject.put(ThreadConstants.resource_platSessionId,
					getProperty(ThreadConstants.resource_platSessionId).toString());
		}
		if (getProperty(ThreadConstants.session_postEname) != null) {
			contextObject.put(ThreadConstants.session_postEname,
					getProperty(ThreadConstants.session_postEname).toString());
		}
		if (getProperty(ThreadConstants.session_postCname) != null) {
			contextObject.put(ThreadConstants.session_postCname,
					getProperty(ThreadConstants.session_postCname).toString());
		}

		// Only String values from the input session are added, flat at top level and after the
		// fixed keys, so an input-session key equal to one of those keys replaces its value.
		Map inSession = (Map) getProperty(ThreadConstants.IN_SESSION);
		if (inSession != null) {
			Map sessionMap = (Map) getProperty(ThreadConstants.IN_SESSION);
			if (MapUtils.isNotEmpty(sessionMap)) {
				Iterator inMapIt = sessionMap.entrySet().iterator();
				while (inMapIt.hasNext()) {
					Map.Entry entry = (Map.Entry) inMapIt.next();
					Object _key = entry.getKey();
					Object _value = entry.getValue();
					if (_key != null && _value != null && _value instanceof String) {
						contextObject.put((String) _key, (String) _value);
					}
				}
			}
		}
		return contextObject;
	}

	/**
	 * Restores the context only when __context__ is present, then removes that key so the returned
	 * object holds just the remaining payload; the same object is changed and returned.
	 */
	public static JSONObject processUserSessionContext(JSONObject inJsonObj) {
		if (inJsonObj.containsKey("__context__")) {
			UserSession.getUserSessionContext(inJsonObj);
			inJsonObj.remove("__context__");
		}
		return inJsonObj;
	}
}
