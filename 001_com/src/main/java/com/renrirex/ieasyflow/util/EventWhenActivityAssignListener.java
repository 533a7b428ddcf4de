/*
 * Listener run when an activity's tasks have been assigned. It asks the task service for the
 * personal tasks of the notifying execution and prints their assignee names as one line.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;
import com.renrirex.ieasyflow.engine.task.Task;

import java.util.List;

/**
 * 在活动的任务被分配时执行此listener
 * 
 */
public class EventWhenActivityAssignListener implements EventListener {

	private static final long serialVersionUID = 1L;

	public EventWhenActivityAssignListener() {
	}

	public void notify(EventListenerExecution execution) {
		StringBuilder assignes=new StringBuilder();
		
		long pid = execution.getDbid();		
		String activityName = execution.getActivity().getName();	
		
		//获得已经分配的task当前的处理者,循环生成处理列表文本串
		List<Task>tasks=WorkflowManager.getTaskService().findPersonalTaskByExecution(execution.getId());
		// Every name is followed by a comma, so tasks for A and B print "A,B,", and no tasks print
		// nothing after the label.
		for(final Task task:tasks){
			assignes.append(task.getAssigneeName()).append(",");
		}
		
		System.out.println("---------Activity's Tasks were assigned:"+assignes.toString());
	}
}
