package com.renrirex.iplat4j.core.security.authorization;

/**
 * Permission check contract shared by the real, remote and mock managers.
 */
public interface IAuthorizationManager {
	
	public final static String TYPE_PAGE = "PAGE";// 画面资源类型
	public final static String TYPE_BUTTON = "BUTTON"; // 控件资源类型
	public final static String TYPE_URL = "URL"; // URL资源类型
	public final static String TYPE_SERVICE = "SERVICE"; // 服务资源类型
	public final static String TYPE_METHOD = "METHOD"; // 方法资源类型
	public final static String OPT_ACCESS = "ACCESS"; // 访问权限
	public final static String OPT_ADMIN = "MANAGE"; // 管理权限
	public final static String OPT_MEMBER_ADMIN = "";
	public final static String TYPE_USER = "USER"; // 用户
	public final static String TYPE_USER_GROUP = "USER_GROUP"; // 用户组

	public final static String TYPE_RESOURCE = "RESOURCE"; // 资源类型
	public final static String TYPE_RESOURCE_GROUP = "RESOURCE_GROUP"; // 资源模块
	
	public final static String TYPE_POST = "POST"; // 岗位
	
	public final static String KEY_SESSION_POST_ENAME = "postEname";
	public final static String KEY_SESSION_POST_CNAME = "postCname";
	
	/**
	 * SUBJECT_NAME through OPERATION are the keys under which the check's arguments are put into
	 * the request sent to the permission service.
	 */
	public final static String SUBJECT_NAME = "subjectName"; // 用户名
	public final static String SUBJECT_TYPE = "subjectType"; // 用户类型
	public final static String OBJECT_NAME = "objectName"; // 资源名
	public final static String OBJECT_TYPE = "objectType"; // 资源类型
	public final static String OPERATION = "operationType"; // 操作类型
	/**区分权限校验使用的类型   xservices.security.authType*/
	public final static String KEY_AUTH_TYPE = "xservices.security.authType";
	
	/**
	 * 判断用户对某个资源是否有指定的访问权限
	 * 
	 * @param subjectName 用户名
	 * @param subjectType 用户类型
	 * @param objectName 资源名
	 * @param objectType 资源类型
	 * @param operation 访问权限
	 * @return true--有权访问；false--无权访问
	 */
	public boolean hasPermission(String subjectName, String subjectType, String objectName, String objectType, String operation);
	/**
	 * Same check with the subject taken as a user; the remote implementation passes TYPE_USER.
	 */
	public boolean hasPermission(String userName, String resourceName, String resourceType, String operation);
	
}
