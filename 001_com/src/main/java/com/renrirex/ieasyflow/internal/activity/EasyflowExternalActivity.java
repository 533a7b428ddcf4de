/*
 * Base for activities that wait for outside input. execute asks the subclass's task process to
 * assign the work, then either moves on at once or waits. signal lets the task process complete
 * the work and, once it reports completion, takes the transition picked for the signal name. The
 * configured task definition is passed to both calls.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.engine.activity.ExternalActivityBehaviour;
import com.renrirex.ieasyflow.engine.model.Event;
import com.renrirex.ieasyflow.engine.task.IActivityTaskProcess;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.ieasyflow.pvm.task.TaskDefinitionImpl;

import java.util.Map;

public abstract class EasyflowExternalActivity extends EasyflowActivity implements
		ExternalActivityBehaviour {

	protected TaskDefinitionImpl taskDefinition;

	public TaskDefinitionImpl getTaskDefinition() {
		return taskDefinition;
	}

	public void setTaskDefinition(TaskDefinitionImpl taskDefinition) {
		this.taskDefinition = taskDefinition;
	}

	/**
	 * Subclasses supply the task process that both assign and complete go through.
	 */
	protected abstract IActivityTaskProcess getIActivityTaskProcess();

	@Override
	public void execute(ActivityExecution execution) throws Exception {
		execute((ExecutionImpl)execution);

	}

	public void execute(ExecutionImpl execution) {
		boolean finished = false;
		execution.historyActivityStart();
		execution.historyExecutionUpdate();// 历史跟踪
		// When assign reports the work already finished, the transition WorkflowManager picks with
		// no signal name is taken; otherwise the ASSIGN event fires and the execution waits for a
		// signal.
		finished = getIActivityTaskProcess().assign(execution, taskDefinition);
		if (!finished) {
			execution.fire(Event.ASSIGN, execution.getActivity());
			execution.waitForSignal();
		} else {
			Transition transition = WorkflowManager.getTransition(execution,
					null);
			String transitionName = transition.getName();
			execution.historyActivityEnd(transitionName);// 历史跟踪
			execution.take(transition);
		}
		execution.setKey(null);
	}

	@Override
	public void signal(ActivityExecution execution, String signalName,
			Map<String, ?> parameters) throws Exception {
		signal((ExecutionImpl)execution,  signalName, parameters) ;
	}
	public  void signal(ExecutionImpl execution, String signalName,
			Map<String, ?> parameters) throws Exception {
		boolean finished = false;
		String comment = null;
		String userName = null;
		String transitionName=null;
		long taskid = -1;
		// The three control entries are removed before the rest of the map is stored as variables;
		// without TaskIdAsVariable: taskid stays -1.
		if (parameters != null && parameters.size() != 0) {
			// The control entries are removed from the caller's own map, so a map passed in again
			// no longer holds them.
			comment = (String) parameters.remove("CommentAsVariable:");
			Long tid = (Long) parameters.remove("TaskIdAsVariable:");
			if (tid != null)
				taskid = tid;
			userName = (String) parameters.remove("UsernameAsVariable:");
			execution.setVariables(parameters);
		}
		// The key becomes the signalling user name, or null when none was given, before the
		// transition lookup and completion.
		execution.setKey(userName);

		Transition transition = WorkflowManager.getTransition(execution,
				signalName);
		if (transition == null) {
			throw new RuntimeException("can not find the transition wanted");
		}
		transitionName=transition.getName();
		// If complete reports the work unfinished, the execution keeps waiting on the same
		// activity for a later signal.
		finished = getIActivityTaskProcess().complete(execution, comment,
				transitionName, taskid, userName, taskDefinition,null);
		if (finished) {
			execution.historyActivityEnd(transition.getName());
			execution.take(transition);
		} else {
			execution.waitForSignal();
		}
	}
}
