/*
 * Holds shared constants for the security module: type codes, default intervals, a date pattern
 * and the string codes that exceptions carry as their msg field. The two static methods forward
 * the token expiry setting to the IConfigManager bean fetched through SecurityFactory, so they
 * work only once the application context provides that bean.
 */
package com.renrirex.iplat4j.core.security.base;

public class GlobalConfig {
	/**
	 * 用户／用户集／资源集相关	- START
	 */
    public static final String TYPE_USER = "TYP_ES00";
    /**
     * Type codes for user, user set and resource set; the neighbouring ones for role type, role,
     * post, group and admin group are plain words instead.
     */
    public static final String TYPE_USERSET = "TYP_ES01";
    public static final String TYPE_RESOURCESET = "TYP_ES02";
    
    public static final String TYPE_ROLETYPE = "Roletype";
    public static final String TYPE_ROLE = "Role";
    
    public static final String TYPE_POST = "Post";
    public static final String TYPE_GROUP = "Group";
    public static final String TYPE_ADMINGROUP = "Admingroup";
	/**
	 * 用户／用户集／资源集相关	- END
	 */

	public static void setTokenExpiredTime(int interval) {
		// Fetches the config manager bean on every call; the value is kept there, not in this
		// class.
		SecurityFactory.getConfigManager().setTokenExpireTimeInterval(interval);
	}

	public static int getTokenExpiredTime() {
		// Reads from the same config manager bean that setTokenExpiredTime writes to.
		return SecurityFactory.getConfigManager().getTokenExpireTimeInterval();
	}
	
    /**
     * 20*60 evaluates to 1200; the other two defaults are plain 60 and 90. The token getter above
     * does not fall back to these constants itself.
     */
    public static final int DEFALT_TOKEN_EXPIRE_TIME_INTERVAL = 20*60;
    public static final int DEFALT_USER_EXPIRE_TIME_INTERVAL = 60;
    public static final int DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL = 90;
    
    
    /**
     * Changing this pattern does not change Validator.checkDate, which builds its SimpleDateFormat
     * from its own copy of the literal.
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**********************************异常相关信息 start*****************************************/
    public static final String INVALID_ARG = "INVALID_ARG";
    /**
     * Like INVALID_ARG above, these codes are passed as the first argument of SecurityException
     * and come back from getMsg; each code's value equals its constant's name.
     */
    public static final String ADMIN_CANNOT_DELETE = "ADMIN_CANNOT_DELETE";
	/** 异常相关信息 - END **/


	/**********************************用户相关信息 start*****************************************/
	public static final String USER_ALREADY_EXIST = "USER_ALREADY_EXIST"; 
	/**
	 * USER_NOT_EXIST is the code that UserNotExistException sets.
	 */
	public static final String USER_NOT_EXIST = "USER_NOT_EXIST"; 	
	public static final String USER_INVALID = "USER_INVALID";
	public static final String USER_EXPIRED = "USER_EXPIRED";
	public static final String USER_PASSWORD_INCORRECT = "USER_PASSWORD_INCORRECT";
	/**********************************用户相关信息 end*****************************************/

	/**********************************用户集相关信息 start*****************************************/
	public static final String USERSET_ALREADY_EXIST = "USERSET_ALREADY_EXIST"; 
	public static final String USERSET_NOT_EXIST = "USERSET_NOT_EXIST"; 	 	
	public static final String USERSET_INVALID_NESTED = "USERSET_INVALID_NESTED"; 
	/**********************************用户集相关信息 end*****************************************/    
	
	/**********************************资源集相关信息 start*****************************************/
	public static final String RESOURCESET_ALREADY_EXIST = "RESOURCESET_ALREADY_EXIST"; 
	public static final String RESOURCESET_NOT_EXIST = "RESOURCESET_NOT_EXIST"; 	 
	public static final String RESOURCESET_INVALID_NESTED = "RESOURCESET_INVALID_NESTED"; 
	/**********************************资源集相关信息 end*****************************************/

	/**********************************统一的常量定义信息 start*****************************************/
	/** 排序条件超过1个 **/	
	public static final String OVER_ONE_SORT_CONDITION = "OVER_ONE_SORT_CONDITION"; 
	/**
	 * OVER_ONE_SORT_CONDITION is set by OverOneSortConditionException and INVALID_SORT_VALUE by
	 * InvalidSortValueException, and Validator.checkSort throws both.
	 */
	public static final String INVALID_SORT_VALUE = "INVALID_SORT_VALUE"; 
	/**********************************统一的常量定义信息 end*****************************************/

	/** authentoken **/
	public static final String AUTHENTOKEN_NOT_EXIST = "AUTHENTOKEN_NOT_EXIST";
	/**
	 * Match token errors against getMsg of a caught SecurityException, not against its message
	 * text, which is free-form Chinese.
	 */
	public static final String AUTHENTOKEN_IS_EXPIRED = "AUTHENTOKEN_IS_EXPIRED";

	/** 授权相关常量定义信息 start **/  
	/** 授权节点已存在 **/
	public static final String AUTHORIZATION_NODE_ALREADY_EXIST = "AUTHORIZATION_NODE_ALREADY_EXIST"; 
	/** 授权节点不存在 **/
	public static final String AUTHORIZATION_NODE_NOT_EXIST = "AUTHORIZATION_NODE_NOT_EXIST"; 
	/** 父授权节点不存在 **/
	public static final String PARENT_AUTHORIZATION_NODE_NOT_EXIST = "PARENT_AUTHORIZATION_NODE_NOT_EXIST"; 
	/**********************************授权相关常量定义信息 end*****************************************/

	
    
	/**********************************角色类型相关信息 start*****************************************/	
	public static final String TYPE_NOT_MATCH = "TYPE_NOT_MATCH";
	public static final String ROLE_TYPE_NOT_EXIST = "ROLE_TYPE_NOT_EXIST";
	public static final String ROLE_NOT_EXIST = "ROLE_NOT_EXIST";
	public static final String ROLE_TYPE_ALREADY_EXIST = "ROLE_TYPE_ALREADY_EXIST";
	/**********************************角色类型相关信息 end*****************************************/
	
	
	/**********************************群组相关信息 start*****************************************/
	public static final String GROUP_NOT_EXIST = "GROUP_NOT_EXIST";
	public static final String GROUP_ALREADY_EXIST = "GROUP_ALREADY_EXIST";
	
	public static final String GROUP_NAME_USED_BY_ROLE = "GROUP_NAME_USED_BY_ROLE";
	public static final String GROUP_NAME_USED_BY_ROLE_TYPE = "GROUP_NAME_USED_BY_ROLE_TYPE";
	public static final String GROUP_NAME_USED_BY_OTHER_USERSET = "GROUP_NAME_USED_BY_OTHER_USERSET";
	
	public static final String ROLE_TYPE_NAME_USED_BY_ROLE = "ROLE_TYPE_NAME_USED_BY_ROLE";
	public static final String ROLE_TYPE_NAME_USED_BY_OTHER_USERSET = "ROLE_TYPE_NAME_USED_BY_OTHER_USERSET";			
	/**********************************群组相关信息 end*****************************************/
	
	/**********************************角色相关信息 start*****************************************/
	public static final String ROLE_ALREADY_EXIST = "ROLE_ALREADY_EXIST";

	public static final String ROLE_NAME_USED_BY_ROLE_TYPE = "ROLE_NAME_USED_BY_ROLE_TYPE";
	public static final String ROLE_NAME_USED_BY_OTHER_USERSET = "ROLE_NAME_USED_BY_OTHER_USERSET";
	
	/**********************************角色相关信息 end*****************************************/

	
	/**********************************动态字段相关信息 start*****************************************/
	public static final String DYNAMIC_TYPE_NOT_EXIST = "DYNAMIC_TYPE_NOT_EXIST";
	/**
	 * Codes are compared as strings, so two constants with the same value could not be told apart;
	 * every value in this class is distinct.
	 */
	public static final String DYNAMIC_TYPE_ALREADY_EXIST = "DYNAMIC_TYPE_ALREADY_EXIST";
	/**********************************动态字段相关信息 end*****************************************/

}
