/*
 * Listener run when a process starts. notify uses the execution's database id as the process
 * instance id for both engine lookups. It fetches the current activity's extended parameters, then
 * loads the process instance history record and prints its definition name in a start banner.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.listener.EventListener;
import com.renrirex.ieasyflow.engine.listener.EventListenerExecution;

/**
 * 在流程启动时执行此listener
 * 
 */
public class EventWhenProessStartListener implements EventListener {

	private static final long serialVersionUID = 1L;

	public EventWhenProessStartListener() {
	}

	
	public void notify(EventListenerExecution execution) {
		// 获得当前流向实例
		long pid = execution.getDbid();		
		String activityName = execution.getActivity().getName();
		WorkflowManager.getActivity(pid, activityName).getExtendedParameters();
		HistoryProcessInstance processInstance = WorkflowManager.getProcessInstance(pid);
		System.out.println("---------Process "+processInstance.getProcessDefinitionName()+" is Start-----------");
	}
}
