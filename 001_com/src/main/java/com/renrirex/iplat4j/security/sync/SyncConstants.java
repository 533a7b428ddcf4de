/*
 * Shared names for synchronization: configuration resource and key names, EiInfo field keys, flow
 * IDs for user and page sync, and the separator used to split subsystem lists.
 */
package com.renrirex.iplat4j.security.sync;

public class SyncConstants {
	public static String syncAddressConfig = "syncAddressConfig";//同步地址配置文件ename
	public static String subSystemNames = "subSystemNames";//触发单点登录的子系统名称
	public static String systemSplitString = ",";//系统划分字符串
	public static String syncUsersFuncId = "SYNC_USERS";//用户同步流程ID
	public static String syncUsersCmdFuncId = "SYNC_USERS_CMD";//用户同步命令流程ID
	public static String syncPagesFuncId = "SYNC_PAGES";//页面权限同步流程ID
	public static String cmd = "cmd";//命令
	public static String projects = "projects";//目标项目
	public static String es01 = "es01";//用户信息
}
