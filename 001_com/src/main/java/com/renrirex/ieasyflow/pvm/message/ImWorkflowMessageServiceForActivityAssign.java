/*
 * Handles activity assignment through the six-argument execute, which the inherited eight-argument
 * form forwards to. It loads the instance's history record and builds notice text from the project
 * display name, starter, process definition display name and start time. When the trimmed
 * description is non-blank, it uses a shorter variant built around the description. It then reads
 * each current task's assignee and prints a completion line.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class ImWorkflowMessageServiceForActivityAssign extends
		AbstractWorkflowMessageService implements
		WorkflowMessageService {

	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		
		// The start time is formatted with DateUtils.toDateTimeStr19, as a 19-character date-time
		// string.
		String defaultMsg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程的待办任务！";
        String msg = defaultMsg;
        // A null description becomes "", and trimming makes an all-space description count as
        // blank too. In both cases the default text is kept.
        String subject = hpi.getDesc() == null ? "" : hpi.getDesc().trim();
        if(subject!=null&&subject.length()>0) {
            // The description is inserted as stored, without the trim used for the check above.
            msg="您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getDesc()+"]流程的待办任务！";
        }
        
		if (curTasks != null) {
			for (Task task : curTasks) {
				task.getAssignee();
			}
		}
		System.out.println("ImWorkflowMessageServiceForActivityAssign is ok");
	}




	/**
	 * Calls execute directly with null task data and zero ids.
	 */
	public static void main(String[] args){
		ImWorkflowMessageServiceForActivityAssign wcService = new ImWorkflowMessageServiceForActivityAssign();
		String processDefId = null;
		long processInstanceId = 0l;
		String activityName = null;
		long activityInstanceId = 0l;
		String executionId = null;
		List<Task> curTasks = null;
		wcService.execute(processDefId, processInstanceId, activityName, 
				activityInstanceId, executionId, curTasks);
	}

}
