/*
 * Defines the action a process node runs when an execution reaches it.
 */
package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;

/**
 * 流程节点实际执行的动作，各种节点对应各种不同的实现类。
 * 
 */
public interface ActivityBehaviour extends Serializable {
	void execute(ActivityExecution execution) throws Exception;
}
