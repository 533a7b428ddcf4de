/*
 * Holds shared string and integer constants for the admin configuration code: resource type
 * labels, show and hide status flags, paging defaults, translation operation names and the event
 * number that translate sends.
 */
package com.renrirex.iplat4j.ed.util;

/**
 * admin工配静态变量类
 * 
 */
public class AdminConstant {

	public static final String GLOBAL = "GLOBAL";// 全局状态
	public static final String IPLAT4J = "IPLAT4J";// 系统id
	public static final String XSERVICES = "XSERVICES";// 交易id
	public static final String DB = "3";// 连接
	public static final String INIT = "4";// init
	public static final String PROJECT_ENV = "projectEnv";
	public static final String PROJECT_ENAME = "projectName";
	public static final String MENUROOT = "menuRoot"; // 根目录
	public static final String IS_AUTH = "1"; // 是否检查权限
	public static final String XS_RES_TYPE_PAGE = "PAGE";
	public static final String XS_RES_TYPE_BUTTON = "BUTTON";
	public static final String XS_RES_TYPE_EVENT = "EVENT";
	public static final String XS_RES_TYPE_SERVICE = "SERVICE";
	public static final String CODE_STATUS_SHOW = "1";
	public static final String CODE_STATUS_HIDE = "0";
	/**
	 * Paging defaults: a first page starts at offset 0 and holds 10 rows.
	 */
	public static final Integer OFFSET_INIT = 0;
	public static final Integer LIMIT_INIT = 10;
	public static final String FVALUE = "fvalue";
	public static final String FKEY = "fkey";
	/**
	 * AdminUtil.translate sets this as the eventId of the EiInfo it passes to XEventManager.
	 */
	public static final String ADMIN_TRANSLATE_EVENT = "E_BA_ED_00"; // 转译容器事件编号
	public static final String IS_PLAT_SCHEMA = "true";
	public static final String TRANSLATE_INSERT = "insert";
	public static final String TRANSLATE_UPDATE = "update";
	public static final String TRANSLATE_DELETE = "delete";
}
