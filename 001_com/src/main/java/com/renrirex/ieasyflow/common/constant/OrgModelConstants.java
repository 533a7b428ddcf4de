/*
 * Fixed id and display name that stand for the person who started a process instance.
 */
package com.renrirex.ieasyflow.common.constant;

/**
 * 组织人员模型
 * 包含组织人员模型中相关的数据常量
 */
public class OrgModelConstants {

	public static final String PROCESS_INS_STARTER = "PRCESS_INS_STARTER";//流程启动人员的id
	public static final String PROCESS_INS_STARTER_NAME = "流程启动者";//流程启动人员的name
}
