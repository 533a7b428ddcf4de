/*
 * Declares task-activity hooks that an implementation supplies: assigning an execution's task,
 * building a map from an execution and task definition, and completing a task with assignee,
 * actor, task id, comment and variables.
 */
package com.renrirex.ieasyflow.engine.task;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;

import java.util.Map;

public interface IActivityTaskProcess {

	public boolean assign(ExecutionImpl execution, TaskDefinitionImpl taskDefinition);

	public Map getProcessMap(ExecutionImpl execution, TaskDefinitionImpl taskDefinition);

	public boolean complete(ExecutionImpl execution, String assignee, String actor, long taskId, String comment, TaskDefinitionImpl taskDefinition, Map variables);
}
