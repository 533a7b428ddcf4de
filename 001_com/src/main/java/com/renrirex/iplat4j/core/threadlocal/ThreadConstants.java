/*
 * Holds the string keys shared by the user-context code. The iplat4j_* names are keys in the map
 * returned by UserSession.getData. The resource_* names are looked up under the threadlocal
 * resource provider to decide which session attributes and cookies get copied.
 */
package com.renrirex.iplat4j.core.threadlocal;

import com.renrirex.iplat4j.core.ei.EiConstant;

public class ThreadConstants {
	public static String USERID_PROPERTY = "iplat4j_userId";  //用户id
	public static String LOGINNAME_PROPERTY = "iplat4j_loginName"; //用户登录名
	public static String IPADDRESS_PROPERTY = "iplat4j_ipAddress";  //用户ip地址
	public static String LOCALE_PROPERTY = "iplat4j_locale"; //用户选择语言locale
	public static String CONTEXTPATH_PROPERTY = "iplat4j_contextPath";
	
	public static String APP_TYPE = "iplat4j_apptype"; //app类型
	
	/**
	 * IN_* keys hold maps that web2Service fills from the request. OUT_* keys hold maps that
	 * service2Web writes back to the session or to the request attributes.
	 */
	public static String IN_SESSION = "iplat4j_in_session";
	public static String IN_COOKIE = "iplat4j_in_cookie";
	public static String OUT_SESSION = "iplat4j_out_session";
	public static String OUT_REQUEST = "iplat4j_out_request";
	public static String OUT_COOKIE = "iplat4j_out_cookie";
	
	/**
	 * UserSession.web2Service passes this provider name with each resource_* key to
	 * Resources.getValue. The values it gets back are attribute names or key lists, not user data.
	 */
	public static String threadlocalResourceProvider = "threadlocal";
	public static String resource_userId = "userId";
	public static String resource_userPost = "userPost";
	public static String resource_userToken = "epass.admin.token";
	
	public static String resource_loginName = "loginName";
	public static String resource_sessionKeys = "sessionKeys";   //需要存到threadlocal中的HttpSession的key
	public static String resource_cookieKeys = "cookieKeys";     //需要存到threadlocal中的Cookie的key
	public static String resource_platSessionId = "platSessionId";  //HttpSession的sessionId
	
	
	public static String ANONYMOUS = EiConstant.anonymous;
}
