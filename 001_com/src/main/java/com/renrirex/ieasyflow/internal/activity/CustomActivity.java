/*
 * Pass-through activity: it prints a message, records a start and an end in history, and takes the
 * default outgoing transition immediately.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

public class CustomActivity extends EasyflowActivity {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ActivityExecution execution) {
		 execute((ExecutionImpl) execution);
	}
	public void execute(ExecutionImpl execution) {
		     System.out.println("I am an extended activity.");  
		     execution.historyActivityStart();
		     // The history end uses a single space as the transition name, as the fork and end
		     // activities do.
		     execution.historyActivityEnd(" ");
			Transition transition = execution.getActivity().getDefaultOutgoingTransition();
			execution.take(transition);
	}
	 
}
