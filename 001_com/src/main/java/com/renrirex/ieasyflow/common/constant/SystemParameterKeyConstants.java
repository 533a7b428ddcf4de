package com.renrirex.ieasyflow.common.constant;

/**
 * 系统配置文件的键值
 */
public class SystemParameterKeyConstants {

	
	/**
	 * 在子流程异步执行模式中，必须要完成的子流程个数
	 */
	public static final String mustCompletedSubprocessCountKey = "mustCompletedSubprocessCount";
}
