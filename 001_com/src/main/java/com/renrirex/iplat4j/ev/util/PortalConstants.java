/*
 * Shared constants for the portal code: default ids for user, portal, theme and node, codes for
 * resource type, portlet source and content type, and the configuration key names used to query
 * and store a user's most used portal.
 */
package com.renrirex.iplat4j.ev.util;

import com.renrirex.iplat4j.core.ei.EiConstant;

public class PortalConstants {

	/**
	 * Mirrors EiConstant.anonymous rather than defining a separate value.
	 */
	public static final String anonymousUserId = EiConstant.anonymous;

	/**
	 * EVUtil.getPortal falls back to this user's portal when its query finds no row.
	 */
	public static final String defaultUserId = "default";

	public static final String defaultPortalId = "default";

	public static final String defaultThemaPath = "default";

	public static final String defaultThemaId = "default";

	/**
	 * EVUtil.getPortal puts this node id in the query instead of the caller's whenever the
	 * ev.useNode setting is false.
	 */
	public static final String defaultNodeId = "default";

	/**
	 * The form name is appended directly after the trailing equals sign to build the dispatch
	 * address.
	 */
	public static final String IPLAT_Default_Action = "DispatchAction.do?efFormEname=";

	public static final String platEmptyString = " ";

	public static final String portletTabSeparator = ";";

	/**
	 * These codes, like the source and content type codes below, are strings, so comparisons must
	 * use equals rather than ==.
	 */
	public static final String Portal_Resource_Type_Public = "0";

	public static final String Portal_Resource_Type_Private = "1";

	public static final String Portal_Resource_Type_Anonymou = "2";

	// Portlet的Iplat本地来源
	public static final String Portal_Source_IPLAT = "0";

	// Portlet的自定义来源
	public static final String Portal_Source_UserDefined = "1";

	// 内容管理系统Portlet的来源
	public static final String Portal_Resource_CMS = "2";

	// Portlet内容类型:IFRAME
	public static final String PORTLET_CONTENT_TYPE_IFRAME = "1";

	// Portlet内容类型:RSS
	public static final String PORTLET_CONTENT_TYPE_RSS = "2";

	// Portlet内容类型:WSRP
	public static final String PORTLET_CONTENT_TYPE_WSRP = "3";

	// Portlet内容类型:内容管理接口
	public static final String PORTLET_CONTENT_TYPE_CONTENT_INTERFACE = "4";

	// 查询用户常用门户所需配置参数:查询用户常用门户信息的操作名称
	public static final String queryUserCommonPortalInfoBlock = "queryUserCommonPortalInfoBlock";

	// 查询用户常用门户所需配置参数:查询用户的主键
	public static final String queryUserCommonPortalUserId = "queryUserCommonPortalUserId";

	// 查询用户常用门户所需配置参数:所需操作的Dao名称
	public static final String queryUserCommonPortalDao = "queryUserCommonPortalDao";

	// 查询用户常用门户所需配置参数:所需操作的Dao中具体操作名称
	public static final String queryUserCommonPortalDaoQueryMethodName = "queryUserCommonPortalDaoQueryMethodName";

	// 查询用户常用门户所需配置参数:所需操作的Dao中插入用户最常用门户具体操作名称
	public static final String queryUserCommonPortalDaoInsertMethodName = "queryUserCommonPortalDaoInsertMethodName";

	// 单点认证用户所有有权限的系统编码
	public static final String BlockName_SSO_System = "result_system";

	// 默认桌面列数
	public static final int Rows_Default = 8;

	public static final String CMS_URL_Split = "@";

	public static final String PORTLET = "portlet";
	/** 默认门户配置类型 */
	public static final String Portal_Type_Default = "default";
	/** 业务系统配置类型 */
	public static final String Portal_Type_Sys = "sys";
	/** 个人配置类型 */
	public static final String Portal_Type_Personal = "personal";
	/** 初始化配置信息 */
	public static final String SysPortal_Init = "init";
	
	/** portlet参数标识 **/
	public static final String Portlet_Para = "1";
	/** portlet单标签页签参数标识 **/
	public static final String Portlet_Tab_Para = "2";
}
