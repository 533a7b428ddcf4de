/*
 * Delegates an activity's work to the "CodeActivityTaskProcess" bean: entering assigns the task,
 * and a signal extracts comment, task id and user name, stores remaining parameters as variables,
 * then completes the task along the matching transition.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.internal.ServiceContainer;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.util.Map;

public class CodeActivity extends EasyflowExternalActivity {
	
	private static final long serialVersionUID = -6218411175540576582L;
	private IActivityTaskProcess iActivityTaskProcess = null;
	
	protected IActivityTaskProcess getIActivityTaskProcess() {
		// The bean is fetched on the first call and cached in the field, so later calls reuse it.
		if (iActivityTaskProcess == null)
			iActivityTaskProcess = (IActivityTaskProcess) ServiceContainer.getBean("CodeActivityTaskProcess");
		return iActivityTaskProcess;
	}
	
	@Override
	public void execute(ActivityExecution execution) throws Exception {
		// The cast assumes the engine passes an ExecutionImpl; any other ActivityExecution throws
		// ClassCastException.
		execute((ExecutionImpl) execution);
	}
	
	public void execute(ExecutionImpl execution){
		getIActivityTaskProcess().assign(execution, taskDefinition);
	}

	@Override
	public void signal(ActivityExecution execution, String signalName, Map<String, ?> parameters) throws Exception {
		signal((ExecutionImpl) execution,signalName,parameters);
	}

	public void signal(ExecutionImpl execution, String signalName,
			Map<String, ?> parameters) throws Exception {
		ActivityImpl activity = execution.getActivity();
		String comment = null;
		long taskid = -1;
		String userName = null;
	
		// Reserved keys are removed before setVariables, so only the other entries become
		// variables; this changes the caller's map.
		if (parameters != null && parameters.size() != 0) {
			comment = (String) parameters.remove("CommentAsVariable:");
			Long tid = (Long) parameters.remove("TaskIdAsVariable:");
			if (tid != null)
				taskid = tid;
			userName = (String) parameters.remove("UsernameAsVariable:");
			execution.setVariables(parameters);
		}
		// With null or empty parameters, the key is set to null.
		execution.setKey(userName);
		execution.fire(signalName, activity);
		// here need to find which transition to go to  
		Transition trans = WorkflowManager.getTransition(execution, signalName);
		// An unmatched signal name fails here, after fire has already run.
		if (trans == null)
			throw new RuntimeException("can not find the transition wanted");
		String transitionName = trans.getName();
		getIActivityTaskProcess().complete(execution,comment,transitionName,taskid,userName, taskDefinition,null);
	}	

}
