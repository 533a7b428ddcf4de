package com.renrirex.ieasyflow.internal.model;

import com.renrirex.ieasyflow.pvm.model.ProcessDefinitionImpl;

/**
 * Process definition read from an easyflow WorkflowProcess document by EasyflowParser.
 */
public class EasyflowProcessDefinition extends ProcessDefinitionImpl {
	/**
	 * Adds no fields or behaviour to ProcessDefinitionImpl.
	 */
	private static final long serialVersionUID = 1L;
}
