package com.renrirex.iplat4j.logging;

/**
 * {@link Logger}接口常量
 */
public class LoggerConstants {
	/**
	 * 项目名称Key
	 */
	public final static String KEY_PROJECT = "PROJECT";

	/**
	 * 服务器ID Key
	 */
	public final static String KEY_SERVID = "SERVID";

	/**
	 * 服务器名称 Key
	 */
	public final static String KEY_SERVICE = "SERVICE";

	/**
	 * 操作方法名称 Key
	 */
	public final static String KEY_METHOD = "METHOD";

	/**
	 * 匿名用户名
	 */
	public static final String USER_ANONYMOUSE = "N/A";
}
