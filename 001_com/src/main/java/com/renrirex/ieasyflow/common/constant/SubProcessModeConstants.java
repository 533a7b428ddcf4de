package com.renrirex.ieasyflow.common.constant;

/**
 * 子流程执行的模式 （同步或者异步）
 */
public class SubProcessModeConstants {

	/**
	 * 同步模式： 流程执行到子流程节点时，需要等待子流程执行结束，才会执行子流程节点后面的流程
	 */
	public static final String SyncMode = "Sync";
	/**
	 * 异步模式： 流程执行到子流程节点时，不需要等待子流程执行结束，子流程和父流程可以同时执行
	 */
	public static final String AsyncMode = "Async";
}
