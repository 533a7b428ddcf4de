/*
 * String codes for the kinds of activity a process definition can hold: manual, start, end, code,
 * fork, join, subprocess, counter-signature and approve. The start and end codes are "Initial" and
 * "Completion", not "Start" and "End", so a comparison against those literal words would not
 * match.
 */
package com.renrirex.ieasyflow.common.constant;

public class ActivityDefinitionConstants {

	/**
	 * 人工节点
	 */
	public static final String ACTIVITY_DEF_TYPE_MANUAL = "Manual";

	/**
	 * 开始节点
	 */
	public static final String ACTIVITY_DEF_TYPE_START = "Initial";

	/**
	 * 结束节点
	 */
	public static final String ACTIVITY_DEF_TYPE_END = "Completion";

	/**
	 * 代码节点
	 */
	public static final String ACTIVITY_DEF_TYPE_CODE = "Code";
	/**
	 * 分支节点
	 */
	public static final String ACTIVITY_DEF_TYPE_FORK = "Fork";
	/**
	 * 汇合节点
	 */
	public static final String ACTIVITY_DEF_TYPE_JOIN = "Join";
	
	/**
	 * 子流程节点
	 */
	public static final String ACTIVITY_DEF_TYPE_SUBPROCESS = "SubProcess";
	
	/**
	 * 会签节点
	 */
	public static final String ACTIVITY_DEF_TYPE_COUNTER_SIGNATURE = "CounterSignature";
	
	/**
	 * 审批节点
	 */
	public static final String ACTIVITY_DEF_TYPE_APPROVE = "Approve";
}
