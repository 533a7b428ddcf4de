/*
 * Gathers the security module's shared constants: entity type codes, default expiry intervals, a
 * date-time pattern and the string codes that the security exceptions pass to their parent. The
 * token-expiry accessors keep no state here. They read and write the interval on the config
 * manager that SecurityFactory's instance returns, so both see whatever value that manager holds.
 */
package com.renrirex.platform.core.security.base;

public class GlobalConfig {

	/**
	 * Entity type codes; the first three use a coded TYP_ES form and the last four are plain
	 * capitalized words, so callers must match the exact strings.
	 */
	public static final String TYPE_USER        = "TYP_ES00";
    public static final String TYPE_USERSET     = "TYP_ES01";
    public static final String TYPE_RESOURCESET = "TYP_ES02";
    public static final String TYPE_ROLETYPE    = "Roletype";
    public static final String TYPE_ROLE        = "Role";
    public static final String TYPE_GROUP       = "Group";
    public static final String TYPE_ADMINGROUP  = "Admingroup";

	
    /**
     * 默认身份令牌过期时间间隔
     */
    public static final int DEFALT_TOKEN_EXPIRE_TIME_INTERVAL = 1200;

    /**
     * 默认用户过期时间间隔
     */
    public static final int DEFALT_USER_EXPIRE_TIME_INTERVAL = 60;
    /**
     * 默认用户密码过期时间间隔
     */
    public static final int DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL = 90;
    
    /**
     * Unlike the type codes, this is not final, so any caller can reassign the pattern for every
     * later reader.
     */
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Writes straight through to the config manager without checking the value and without
     * consulting DEFALT_TOKEN_EXPIRE_TIME_INTERVAL.
     */
    public static void setTokenExpiredTime(int time){
    	SecurityFactory.getInstance().getConfigManager().setTokenExpireTimeInterval(time);
    }
    /**
     * Reads back from the same manager the setter writes to; this class caches nothing.
     */
    public static int getTokenExpiredTime(){
    	return SecurityFactory.getInstance().getConfigManager().getTokenExpireTimeInterval();
    }

    
	//各种约束的代码值定义
	public static String INVALID_ARG	= "INVALID_ARG"; //非法参数

	public static String ADMIN_CANNOT_DELETE	= "ADMIN_CANNOT_DELETE"; //admin用户不可删除

	public static String USER_ALREADY_EXIST	= "USER_ALREADY_EXIST"; //用户已经存在
	public static String USER_NOT_EXIST		= "USER_NOT_EXIST";	   //用户不存在

    public static String USER_INVALID            = "USER_INVALID";//用户非法
    public static String USER_EXPIRED            = "USER_EXPIRED";//用户过期
    public static String USER_PASSWORD_INCORRECT = "USER_PASSWORD_INCORRECT";//密码错误

	public static String USERSET_ALREADY_EXIST	  = "USERSET_ALREADY_EXIST";//用户集已经存在
	public static String USERSET_NOT_EXIST		  = "USERSET_NOT_EXIST";    //用户集不存在
	public static String USERSET_INVALID_NESTED   = "USERSET_INVALID_NESTED";//用户集非法嵌套

	public static String RESOURCESET_ALREADY_EXIST = "RESOURCESET_ALREADY_EXIST"; //资源集已经存在
	public static String RESOURCESET_NOT_EXIST	   = "RESOURCESET_NOT_EXIST";     //资源集不存在
	public static String RESOURCESET_INVALID_NESTED= "RESOURCESET_INVALID_NESTED";//资源集非法嵌套

	public static String OVER_ONE_SORT_CONDITION  = "OVER_ONE_SORT_CONDITION"; //超过一个排序条件
	public static String INVALID_SORT_VALUE      = "INVALID_SORT_VALUE";     //非法的排序条件的值

	/**
	 * These two codes back AuthenTokenNotExistException and AuthenTokenIsExpiredException
	 * respectively.
	 */
	public static String AUTHENTOKEN_NOT_EXIST   = "AUTHENTOKEN_NOT_EXIST"; //身份令牌不存在
	public static String AUTHENTOKEN_IS_EXPIRED  = "AUTHENTOKEN_IS_EXPIRED";//身份令牌过期

	/**
	 * Passed by AuthorizationNodeAlreadyExistException and AuthorizationNodeNotExistException to
	 * their parent.
	 */
	public static String AUTHORIZATION_NODE_ALREADY_EXIST   = "AUTHORIZATION_NODE_ALREADY_EXIST"; //授权节点已经存在
	public static String AUTHORIZATION_NODE_NOT_EXIST       = "AUTHORIZATION_NODE_NOT_EXIST";     //授权节点不存在

	public static String TYPE_NOT_MATCH = "TYPE_NOT_MATCH"; //类型不匹配

    //角色类型约束
	public static String ROLE_TYPE_NOT_EXIST				= "ROLE_TYPE_NOT_EXIST";//角色类型不存在
	/**
	 * Passed by RoleNotExistException to its parent.
	 */
	public static String ROLE_NOT_EXIST						= "ROLE_NOT_EXIST";//角色不存在
    public static String ROLE_TYPE_ALREADY_EXIST			= "ROLE_TYPE_ALREADY_EXIST";//角色类型已经存在

    //群组约束
	public static String GROUP_NOT_EXIST					= "GROUP_NOT_EXIST";//群组不存在
	public static String GROUP_ALREADY_EXIST				= "GROUP_ALREADY_EXIST";//群组已经存在
	public static String GROUP_NAME_USED_BY_ROLE			= "GROUP_NAME_USED_BY_ROLE"; //群组标识被角色使用
	public static String GROUP_NAME_USED_BY_ROLE_TYPE		= "GROUP_NAME_USED_BY_ROLE_TYPE"; //群组标识被角色类型使用
	public static String GROUP_NAME_USED_BY_OTHER_USERSET	= "GROUP_NAME_USED_BY_OTHER_USERSET"; //群组标识被其他用户集使用

    //角色类型约束
	public static String ROLE_TYPE_NAME_USED_BY_ROLE                = "ROLE_TYPE_NAME_USED_BY_ROLE"; //角色类型标识被角色使用
	public static String ROLE_TYPE_NAME_USED_BY_GROUP               = "ROLE_TYPE_NAME_USED_BY_GROUP";//角色类型标识被群组使用
	public static String ROLE_TYPE_NAME_USED_BY_OTHER_USERSET       = "ROLE_TYPE_NAME_USED_BY_OTHER_USERSET"; //角色类型标识被其他用户集使用

    //角色约束
	public static String ROLE_ALREADY_EXIST                             = "ROLE_ALREADY_EXIST";//角色已经存在
	public static String ROLE_NAME_USED_BY_ROLE_TYPE                    = "ROLE_NAME_USED_BY_ROLE_TYPE";//角色标识被角色类型使用
	public static String ROLE_NAME_USED_BY_GROUP                        = "ROLE_NAME_USED_BY_GROUP";//角色标识被群组使用
	public static String ROLE_NAME_USED_BY_OTHER_USERSET                = "ROLE_NAME_USED_BY_OTHER_USERSET";//角色标识被其他用户集使用


    /**
     * Passed by ParentAuthorizationNodeNotExistException, whose message quotes the child name
     * rather than the parent's.
     */
    public static String PARENT_AUTHORIZATION_NODE_NOT_EXIST = "PARENT_AUTHORIZATION_NODE_NOT_EXIST";//父授权节点不存在

    /**
     * 动态用户集类型注册函数不存在
     */
    public static String DYNAMIC_TYPE_NOT_EXIST   = "DYNAMIC_TYPE_NOT_EXIST";

    /**
     * 动态用户集类型注册函数已经存在
     */
    public static String DYNAMIC_TYPE_ALREADY_EXIST   = "DYNAMIC_TYPE_ALREADY_EXIST";


}
