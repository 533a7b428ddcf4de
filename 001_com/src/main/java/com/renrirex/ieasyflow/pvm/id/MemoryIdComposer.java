/*
 * Subclasses IdComposer with a createId that ignores its process definition, parent and execution
 * arguments and returns null on every call.
 */
package com.renrirex.ieasyflow.pvm.id;

import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class MemoryIdComposer extends IdComposer {

	public String createId(ProcessDefinition processDefinition,
			Execution parent, ExecutionImpl execution) {
		return null;
	}
}
