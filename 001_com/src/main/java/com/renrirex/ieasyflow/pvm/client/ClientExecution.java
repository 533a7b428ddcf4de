/*
 * Declares client-side control of an execution: ending it, with or without a reason; signalling it
 * onward, with any mix of a signal name, process variables and an execution; and suspending or
 * resuming it.
 */
package com.renrirex.ieasyflow.pvm.client;

import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.model.OpenExecution;

import java.util.Map;

public interface ClientExecution extends OpenExecution {
	/**
	 * 结束流程
	 */
	void end();
	/**
	 * 结束流程
	 */
	void end(String endReason);
	
	/**
	 * 从当前活动序列节点，开始出发，走到下一个序列活动节点
	 */
	void signal();
	
	void signal(String signalName);

	void signal(Map<String, ?> processVariables);

	void signal(String signalName, Map<String, ?> processVariables);

	void signal(Execution execution);

	void signal(String signalName, Execution execution);

	void signal(Map<String, ?> processVariables, Execution execution);

	void signal(String signalName, Map<String, ?> processVariables, Execution execution);

	/**
	 * 挂起流程
	 */
	void suspend();
	
	/**
	 * 恢复流程
	 */
	void resume();
}
