/*
 * Holds the string keys shared by the thread-local user context: the names of entries in the
 * per-thread map, the resource and application-property keys that set which session attributes and
 * cookies are copied, and the default HTTP session attribute names read when the context is built.
 */
package com.renrirex.iplat4j.core.web.threadlocal;

import com.renrirex.iplat4j.core.ei.EiConstant;

public class ThreadConstants {
	/**
	 * 登录用户
	 */
	public static final String USERID_PROPERTY = "iplat4j_userId";
	/**
	 * 登录用户名
	 */
	public static final String LOGINNAME_PROPERTY = "iplat4j_loginName";
	/**
	 * 登录用户中文名
	 */
	public static final String LOGINCNAME_PROPERTY = "iplat4j_loginCName";
	/**
	 * 登录用户IP地址
	 */
	public static final String IPADDRESS_PROPERTY = "iplat4j_ipAddress";
	/**
	 * 会话区域
	 */
	public static final String LOCALE_PROPERTY = "iplat4j_locale";
	/**
	 * SERVER上下文
	 */
	public static final String CONTEXTPATH_PROPERTY = "iplat4j_contextPath";
	/**
	 * 发布方式
	 */
	public static final String APP_TYPE = "iplat4j_apptype";
	
	/**
	 * 输入session（由iplat4j框架负责初始化）
	 */
	public static final String IN_SESSION = "iplat4j_in_session";
	/**
	 * 输入cookie（由iplat4j框架负责初始化）
	 */
	public static final String IN_COOKIE = "iplat4j_in_cookie";
	/**
	 * 输出session（需手动put，如：UserSession.setOutSessionProperty("usercname", "admin")，将会把该值写入
	 * session中，键名为usercname）
	 */
	public static final String OUT_SESSION = "iplat4j_out_session";
	/**
	 * 输出request（需手动put，存放到request和session中不同）
	 */
	public static final String OUT_REQUEST = "iplat4j_out_request";

	/**
	 * Provider name passed to Resources.getValue together with the resource_ keys below; those
	 * entries can rename the user-id and login-name session attributes or list the session and
	 * cookie keys to copy.
	 */
	public static final String threadlocalResourceProvider = "threadlocal";
	public static final String resource_userId = "userId";
	public static final String resource_loginName = "loginName";
	public static final String resource_sessionKeys = "sessionKeys";
	public static final String resource_cookieKeys = "cookieKeys";
	public static final String resource_platSessionId = "platSessionId";
	
	/**
	 * Stored as both user id and login name when the session holds no value for them.
	 */
	public static final String ANONYMOUS = EiConstant.anonymous;
	
	/**
	 * Application properties whose comma-separated value is appended to the matching resource
	 * list.
	 */
	public static final String propertie_key_sessionKeys = "iplat.threadlocal.sessionKeys";
	
	public static final String propertie_key_cookieKeys = "iplat.threadlocal.cookieKeys";
	
	/**
	 * Looked up in the input session map, not in the top-level thread context.
	 */
	public static final String TENANT_ID_PROPERTY = "iplat.tenantId";
	
	public static final String session_loginName = "loginname";
	
	public static final String session_userid = "userid";
	
	public static final String session_usercname = "usercname";
	
	public static final String session_postEname = "postEname";
	
	public static final String session_postCname = "postCname";
}
