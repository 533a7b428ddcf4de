package com.renrirex.ieasyflow.engine;

import java.io.Serializable;

/**
 * A path of execution through a process; the root of the tree is the process instance.
 */
public interface Execution extends Serializable {

	/** the id of this execution, unique among all executions */
	String getId();

	/** the database id of this execution */
	long getDbid();

	/** the parent execution, or null for a process instance */
	Execution getParent();

	/** the process instance this execution belongs to */
	ProcessInstance getProcessInstance();

	/** the id of the process definition that this execution runs */
	String getProcessDefinitionId();
}
