/*
 * Start-task processing that falls back to the process starter when the inherited lookup finds no
 * assignee.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.task.IAssignee;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;

import java.util.List;

public class StartActivityTaskProcess extends EasyFlowExternalActivityTaskProcess {
	@Override
	protected List<IAssignee> getAssignee(ExecutionImpl execution, TaskDefinitionImpl taskDefinition) {
		List<IAssignee> rtn = super.getAssignee(execution, taskDefinition);
		
		String starter = execution.getProcessInstance().getStarter();

		// Only when the list is empty, the starter fills both StandardAssignee arguments; a
		// non-empty result passes through unchanged.
		if(rtn.size()==0){
			rtn.add(new StandardAssignee(starter, starter));
		}
		return rtn;
	}
	
}
