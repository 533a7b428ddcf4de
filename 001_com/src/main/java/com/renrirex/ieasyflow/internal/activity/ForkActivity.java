/*
 * Splits an execution along every outgoing transition of the fork. With no transitions it ends the
 * execution, and with one it simply takes it. With several it parks a concurrent root as inactive
 * and creates one active-concurrent child per transition. Each state change is persisted through
 * ExecutionDAO before the child moves on.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;

import java.util.ArrayList;
import java.util.List;

public class ForkActivity extends EasyflowActivity {
	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ActivityExecution execution) throws Exception {
        execute((ExecutionImpl)execution);
	}

	
	protected void execute(ExecutionImpl execution) {
        // History for the fork starts and ends right away, with a blank transition name.
        execution.historyActivityStart();
        execution.historyActivityEnd(" ");
		Activity activity = execution.getActivity();

		List<Transition> forkingTransitions = new ArrayList();
		List outgoingTransitions = activity.getOutgoingTransitions();
		for (int i = 0; i < outgoingTransitions.size(); i++) {
			Transition transition = (Transition) outgoingTransitions.get(i);

			forkingTransitions.add(transition);
		}
		ExecutionDAO executionDAO = new ExecutionDAO();
		switch (forkingTransitions.size()) {
		case 0:
			execution.end();
			break;
		case 1:
			execution.take(forkingTransitions.get(0));
			break;
		default:
			ExecutionImpl concurrentRoot = null;
			// A top-level execution becomes the concurrent root itself and is parked with no
			// activity. A concurrent child that forks again ends and makes its parent the root, so
			// all children stay siblings under one root. Any other state is rejected.
			if ("active-root".equals(execution.getState())) {
				
				concurrentRoot = execution;
				

                execution.setState("inactive-concurrent-root");
                execution.setActivity(null);
				executionDAO.updateExecution(execution.getId(), execution.getState(),execution.getKey());
                
            } else if ("active-concurrent".equals(execution.getState())) {
				concurrentRoot = execution.getParent();
				execution.end();
            } else {
                throw new RuntimeException("并发发起节点状态错误: "+ execution.getState()); 
            }
			
			// create the concurrent executions
			for (Transition transition : forkingTransitions) {
				// Each child is named after its transition and inherits the key and the root's
				// super-process execution, which EndActivity uses to reach the parent process.
				ExecutionImpl concurrentExecution = concurrentRoot.createExecution(transition.getName());
				concurrentExecution.setActivity(activity);
                concurrentExecution.setState("active-concurrent");
                concurrentExecution.setKey(execution.getKey());
                concurrentExecution.setSuperProcessExecution(concurrentRoot.getSuperProcessExecution());

                // The persisted row is updated before take, so the stored state already matches
                // the child when its next activity runs.
                Tewwf04 tewwf04=executionDAO.getExecution(concurrentExecution.getDbid());
                tewwf04.setState(concurrentExecution.getState());
                tewwf04.setExecutionKey(concurrentExecution.getKey());
                if(concurrentExecution.getSuperProcessExecution()!=null){
                	tewwf04.setSuperexec(concurrentExecution.getSuperProcessExecution().getDbid());
                }
                executionDAO.updateExecution(tewwf04);
				concurrentExecution.take(transition);
			}
		}
	}
}
