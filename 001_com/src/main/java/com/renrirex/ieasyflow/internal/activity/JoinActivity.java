/*
 * Merges concurrent branches at a join node. A root execution passes straight through on the
 * default outgoing transition. A concurrent branch parks itself in the "inactive-join" state, and
 * the join then collects its parked siblings under the same parent at this activity. When their
 * number reaches what isComplete expects, every parked branch is ended and a single execution
 * carries on. That execution is the parent itself if it has no child executions left, otherwise a
 * new concurrent child of it.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JoinActivity extends EasyflowActivity {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ActivityExecution execution) throws Exception {
		execute((ExecutionImpl) execution);	
	}

	public void execute(ExecutionImpl execution) {

		ActivityImpl activity = execution.getActivity();
		// Only the two active states are accepted; any other state reaches the exception at the
		// end.
		if ("active-root".equals(execution.getState())) {
			// if execution is the process root execution
			Transition transition = activity.getDefaultOutgoingTransition();
			if (transition == null) {
				throw new EasyflowException("join must have an outgoing transition");
			}
			execution.take(transition);
			
		} else if ("active-concurrent".equals(execution.getState())) {

			// if execution is a concurrent sub execution (a branch)
			ExecutionImpl concurrentExecution = execution;
			// The branch is parked before the siblings are gathered, so getJoinedExecutions counts
			// it too.
			concurrentExecution.setState("inactive-join");
			concurrentExecution.historyExecutionUpdate();
			concurrentExecution.waitForSignal();

			ExecutionImpl concurrentRoot = concurrentExecution.getParent();
			List<ExecutionImpl> joinedExecutions = getJoinedExecutions(
					concurrentRoot, activity);

			if (isComplete(concurrentExecution, joinedExecutions)) {
				String lastExecutor = "";
				// The keys of the joined branches become the outgoing key: keys "u1" and "u2"
				// build ", u1, u2", which is trimmed to "u1, u2".
				for (ExecutionImpl sub : joinedExecutions) {
					lastExecutor += ", " + sub.getKey();
					sub.end();
				}
				if (lastExecutor.startsWith(", ")) {
					lastExecutor = lastExecutor.substring(2);
				}

				ExecutionImpl outgoingExecution = null;
				// When the parent has no child executions left, the parent becomes the root again;
				// otherwise another branch is still running elsewhere, so a new concurrent child
				// continues.
				if (concurrentRoot.getExecutions().isEmpty()) {
					outgoingExecution = concurrentRoot;
					outgoingExecution.setState("active-root");
				} else {
					outgoingExecution = concurrentRoot.createExecution();
					outgoingExecution.setState("active-concurrent");
				}
				outgoingExecution.setKey(lastExecutor);
				execution.setActivity(activity, outgoingExecution);

				Transition transition = activity.getDefaultOutgoingTransition();

				if (transition == null) {
					throw new EasyflowException("join must have an outgoing transition");
				}

				// History start and end are recorded on the arriving execution, under the name of
				// the outgoing transition.
				execution.historyActivityStart();
				execution.historyActivityEnd(transition.getName());

				outgoingExecution.take(transition);

			}

		} else {
			throw new EasyflowException("invalid execution state");
		}
	}

	protected List<ExecutionImpl> getJoinedExecutions(
			ExecutionImpl concurrentRoot, Activity activity) {
		List<ExecutionImpl> joinedExecutions = new ArrayList<ExecutionImpl>();
		Collection<ExecutionImpl> concurrentExecutions = concurrentRoot
				.getExecutions();
		for (ExecutionImpl concurrentExecution : concurrentExecutions) {
			// The activity is matched by object identity, not by equals.
			if ("inactive-join".equals(concurrentExecution.getState())
					&& concurrentExecution.getActivity() == activity) {
				joinedExecutions.add(concurrentExecution);
			}
		}
		return joinedExecutions;
	}
	
	/**
	 * 检查当前运行的并发子流程是否已经完全返回join上<br>
	 * 
	 * (执行树中已经到join上的并发子流程实例是否等于join的所有入向transaction，
	 * 来自同一个多出口人工节点的分支只计一次)
	 */
	protected boolean isComplete(ExecutionImpl execution,List<ExecutionImpl> joinedExecutions){
		// Example: a join has three incoming transitions, and two of them trace back to a manual
		// activity named "Approve". Then executionsToMinus is 1, and two parked executions
		// complete the join.
		int executionsToMinus = 0;
		Map<String , ActivityImpl> map = new HashMap<String , ActivityImpl>();
		for(Transition transition : execution.getActivity().getIncomingTransitions()){
			ActivityImpl activity = getFinalActivity((ActivityImpl) transition.getSource());
				if(activity != null){
					// Sources are grouped by activity name, so each repeat of a name lowers the
					// required count by one.
					if(map.containsKey(activity.getName())){
						executionsToMinus ++;
					}
					map.put(activity.getName(), activity);
				}
		}
		
		
		int executionsToJoin = execution.getActivity().getIncomingTransitions().size();
		if(joinedExecutions.size() == executionsToJoin - executionsToMinus){
			return true;
		}else{
			return false;
		}
		
		
		
	}
	
	// walks back along single incoming transitions to the manual activity that branches the flow
	private ActivityImpl getFinalActivity(ActivityImpl activity){
		ActivityBehaviour activityBehaviour = activity.getActivityBehaviour();
		// A fork or join upstream, or an activity with several incoming transitions, ends the walk
		// with null, so that path counts as its own branch.
		if(activityBehaviour instanceof ForkActivity || activityBehaviour instanceof JoinActivity){
			return null;
		}else if(activityBehaviour instanceof ManualActivity && activity.getOutgoingTransitions().size() > 1){
			return activity;
		}else if(activity.getIncomingTransitions().size() > 1){
			return null;
		}else{
			return this.getFinalActivity((ActivityImpl) activity.getIncomingTransitions().get(0).getSource());
		}
	}
	
	
	

	/**
	 * Makes the same selection as getJoinedExecutions, but matches the activity with equals and
	 * reads the parent from the given execution.
	 */
	protected List<ExecutionImpl> getFinishedSubExecution(ExecutionImpl execution) {
		List<ExecutionImpl> result = new ArrayList<ExecutionImpl>();
		Iterator<ExecutionImpl> it = execution.getParent().getExecutions()
				.iterator();
		Activity a = execution.getActivity();
		while (it.hasNext()) {
			ExecutionImpl temp = it.next();
			if (temp.getState().equals("inactive-join")
					&& temp.getActivity().equals(a)) {
				result.add(temp);
			}
		}
		return result;
	}

	protected boolean isCompleted(List<ExecutionImpl> finishedConcurrentExecutionList,
			ExecutionImpl execution) {
		// The result is true only when every child of the parent is in the list; incoming
		// transitions are not considered.
		if (execution.getParent().getExecutions().size() == finishedConcurrentExecutionList
				.size()) {
			return true;
		}
		return false;
	}

}
