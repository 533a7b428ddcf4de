/*
 * Handles an ended activity through the six-argument execute, which the inherited eight-argument
 * form forwards to. It loads the instance's history record and builds the same notice text as the
 * assignment service. That text comes from the project name, starter, definition display name and
 * formatted start time, or from the description when the trimmed description is non-blank. It then
 * prints a completion line.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class ImWorkflowMessageServiceForActivityEnd extends
		AbstractWorkflowMessageService implements
		WorkflowMessageService {

	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		
		String defaultMsg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程的待办任务！";
        String msg = defaultMsg;
        // A null or all-space description leaves the default text in place. A description such as
        // " x " selects the description variant, which inserts the untrimmed value.
        String subject = hpi.getDesc() == null ? "" : hpi.getDesc().trim();
        if(subject!=null&&subject.length()>0) {
            msg="您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getDesc()+"]流程的待办任务！";
        }

		
		System.out.println("ImWorkflowMessageServiceForActivityEnd is ok");
	}


}
