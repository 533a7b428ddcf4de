/*
 * Handles process completion through the six-argument execute. It loads the instance's history
 * record and stops at once unless the state is "ended". For ended instances, it builds completion
 * text from the project name, starter, definition display name and formatted start time, or from
 * the description when the trimmed description is non-blank. It then reads the starter and prints
 * a completion line.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class ImWorkflowMessageServiceForProcessEnd extends
		AbstractWorkflowMessageService implements
		WorkflowMessageService {


	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// The comparison is case-sensitive against "ended". Any other state returns before any
		// text is built.
		if(!hpi.getState().equals("ended")) {
			return;
		}
		
		String defaultMsg = "您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程已办理完成";
        String msg = defaultMsg;
        // A null description becomes "", and trimming turns an all-space description into "".
        // Either way the default text stays.
        String subject = hpi.getDesc() == null ? "" : hpi.getDesc().trim();
        if(subject!=null&&subject.length()>0) {
            msg="您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getDesc()+"]流程已办理完成!";
        }
        
		hpi.getStarter();

		System.out.println("ImWorkflowMessageServiceForProcessEnd is ok");
	}


}
