/*
 * Read-only view of one node instance's history record. It covers timing, state, the owning
 * execution and process instance, recorded tasks, histories of subprocesses started under it, and
 * the node definition it ran.
 */
package com.renrirex.ieasyflow.engine.history;

import com.renrirex.ieasyflow.engine.Activity;

import java.util.Date;
import java.util.List;

/**
 * 已完成、正在进行、挂起的流程的节点实例的历史记录。
 * 
 *
 */
public interface HistoryActivityInstance {
	/** 节点实例名称。 */
	String getActivityName();

	/** 节点实例开始时间。 */
	Date getStartTime();

	/** 节点实例结束时间，若节点实例未完成，则返回null。 */
	Date getEndTime();

	/** 节点实例持续时间。 */
	long getDuration();

	/** 节点实例相应的执行ID。 */
	String getExecutionId();

	/** 节点实例的主键。 */
	Long getActivityInstanceId();

	/** 所属的流程实例主键。 */
	Long getProcessInstanceId();

	/**
	 * 节点实例状态。
	 */
	String getState();

	/** 节点定义类型。 */
	String getType();

	/** 节点定义主键。 */
	String getActivityDefId();

	String getTransitionName();

	List<HistoryTask> getHistoryTasks();

	/** 获得特定ActivityInstance下所有的子流程 */
	List<HistoryProcessInstance> getSubHistoryProcessInstance();

	/** 获得节点定义。 */
	Activity getActivityDefinition();

	/**
	 * Values getState may return, for ended, active and suspended instances.
	 */
	String STATE_ENDED = "ended";

	String STATE_ACTIVE = "active";

	String STATE_SUSPENDED = "suspended";

}
