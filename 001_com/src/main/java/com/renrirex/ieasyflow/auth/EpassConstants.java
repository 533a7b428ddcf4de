package com.renrirex.ieasyflow.auth;

/**
 * 
 * 
 * iEasyFlow 授权常量定义
 * [Constants of iEasyFlow Authorization]
 * 
 */
public class EpassConstants
{
	/**
	 * 授权主体：用户
	 */
    public final static String SUBJECT_USER = "User";

	/**
	 * 授权主体：角色
	 */
    public final static String SUBJECT_ROLE = "Role";

	/**
	 * 授权主体：岗位(角色类型)
	 */
    public final static String SUBJECT_POST = "Post";

	/**
	 * 授权主体：角色类型
	 */
    public final static String SUBJECT_ROLETYPE = "RoleType";

	/**
	 * 对象名称: 流程定义
	 */
    public final static int OBJECT_PROCESS_DEF_ID = 31;
    
	/**
	 * 流程定义名称: 流程定义
	 */
    public final static String OBJECT_PROCESS_DEF = "PROCESS_DEF";
    
	/**
	 * 对象名称: 流程实例
	 */
    public final static int OBJECT_PROCESS_INS_ID = 32;
    
	/**
	 * 流程定义名称: 流程实例
	 */
    public final static String OBJECT_PROCESS_INS = "PROCESS_INS";
    
	/**
	 * 对象名称: 活动定义
	 */
    public final static String OBJECT_ACTIVITY_DEF_ID = "TYP_ACTD";
    
	/**
	 * 流程定义名称: 活动定义
	 */
    public final static String OBJECT_ACTIVITY_DEF = "ACTIVITY_DEF";

    /**
	 * 流程定义行为名称: 管理流程定义
	 */
    public final static int PROCESS_DEF_BEHAVIOR_ADMIN_ID = 3101;
    
	/**
	 * 流程定义行为名称: 管理流程定义
	 */
    public final static String PROCESS_DEF_BEHAVIOR_ADMIN = "ADMIN";
    
	/**
	 * 流程定义行为名称: 启动流程实例
	 */
    public final static int PROCESS_DEF_BEHAVIOR_START_ID = 3102;
    
	/**
	 * 流程定义行为名称: 启动流程实例
	 */
    public final static String PROCESS_DEF_BEHAVIOR_START = "START";
    
	/**
	 * 流程实例行为名称: 管理流程实例
	 */
    public final static int PROCESS_INS_BEHAVIOR_ADMIN_ID = 3201;
    
	/**
	 * 流程实例行为名称: 管理流程实例
	 */
    public final static String PROCESS_INS_BEHAVIOR_ADMIN = "ADMIN";
    
	/**
	 * 流程实例行为名称: 终止流程实例
	 */
    public final static int PROCESS_INS_BEHAVIOR_TERMINATE_ID = 3202;
    
	/**
	 * 流程实例行为名称: 终止流程实例
	 */
    public final static String PROCESS_INS_BEHAVIOR_TERMINATE = "TERMINATE";
    
	/**
	 * 活动定义行为名称: 管理活动定义
	 */
    public final static int ACTIVITY_DEF_BEHAVIOR_ADMIN_ID = 3301;
    
	/**
	 * 活动定义行为名称: 管理活动定义
	 */
    public final static String ACTIVITY_DEF_BEHAVIOR_ADMIN = "ADMIN";
    
	/**
	 * 活动定义行为名称: 执行活动
	 */
    public final static String ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID = "OPT_EXEC";
    
	/**
	 * 活动定义行为名称: 执行活动
	 */
    public final static String ACTIVITY_DEF_BEHAVIOR_EXECUTE = "EXECUTE";
}
