/*
 * Strategy for execution ids: implementations build a new execution's id from its process
 * definition, its parent execution and the execution itself.
 */
package com.renrirex.ieasyflow.pvm.id;

import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

/**
 * Makes the id of a new execution.
 */
public abstract class IdComposer {

	public abstract String createId(ProcessDefinition processDefinition, Execution parent, ExecutionImpl execution);
}
