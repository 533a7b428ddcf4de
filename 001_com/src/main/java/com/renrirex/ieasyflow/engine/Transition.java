package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.pvm.model.Condition;

/**
 * Directed edge from getSource to getDestination. getDecisionType describes how the parts of
 * getCondition are combined.
 */
public interface Transition {

	// Priority 高低级别
	public static final String 	PRIORITY_HIGHEST = "highest";
	/**
	 * Priority values are compared as plain strings, so a priority read from a definition must
	 * match one of these constants exactly, including case.
	 */
	public static final String 	PRIORITY_HIGH = "high";
	public static final String 	PRIORITY_NORMAL = "normal";
	public static final String 	PRIORITY_LOW = "low";
	public static final String 	PRIORITY_LOWEST = "lowest";


	/**
	 * 获取转向名称.
	 * 
	 * @return 转向名称
	 */
	String getName();

	/**
	 * 获取转向显示名称.
	 * 
	 * @return 转向显示名称
	 */
	String getDisplayName();

	/**
	 * 获取流程的起点活动.
	 * 
	 * @return 源头活动
	 */
	Activity getSource();

	/**
	 * 获取流程的终点活动.
	 * 
	 * @return 目标活动
	 */
	Activity getDestination();

	/**
	 * 获取转向的条件.
	 * 
	 * @return 转向条件
	 */
	Condition getCondition();

	/**
	 * 获取转向的条件之间的关系.
	 * 
	 * @return 转向条件之间的关系
	 */
	String getDecisionType();

	/**
	 * 获取转向的优先级.
	 * 
	 * @return 转向的优先级
	 */
	String getPriority();
}
