/*
 * Builds the text of a pending-task notice for a process instance and then writes a fixed line to
 * standard output. The instance comes from the workflow history, and the project's display name
 * from FrameworkInfo heads both forms of the text. A description that is non-blank after trimming
 * replaces the starter, definition and start-time part.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class MobileWorkflowMessageServiceForActivityAssign extends AbstractWorkflowMessageService implements WorkflowMessageService {

	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId, String executionId, List<Task> curTasks) {
		HistoryProcessInstance hpi =WorkflowManager.getProcessInstance(processInstanceId);
		
		// The default text uses the starter id, not the starter name, and formats the start time
		// with DateUtils.toDateTimeStr19.
		String defaultMsg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程的待办任务！";
		String msg=defaultMsg;
		// Trimming serves only the emptiness test: a description of "  " keeps the default text,
		// while a non-blank one is inserted untrimmed.
		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();
		if (subject != null && subject.length() > 0) {
			msg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的[" + hpi.getDesc() + "]流程的待办任务！";
		}
		
		System.out.println("MobileWorkflowMessageServiceForProcessEnd is ok");
	}

}
