/*
 * Builds a completion notice addressed to the starter of a process instance, but only once that
 * instance has ended. It loads the history record, stops unless the state is "ended", and chooses
 * between a default text and one based on the description. It reads the starter id and prints a
 * fixed line.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.List;

public class MobileWorkflowMessageServiceForProcessEnd extends AbstractWorkflowMessageService implements WorkflowMessageService {

	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId, String executionId, List<Task> curTasks) {
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// Any state other than "ended" returns before the message is built.
		if (!hpi.getState().equals("ended"))
			return;

		String defaultMsg = "您在[" + FrameworkInfo.getProjectCname() + "]提交的[" + hpi.getStarter() + "-" + hpi.getProcessDefinitionDisplayName() + "-" + DateUtils.toDateTimeStr19(hpi.getStartTime()) + "]流程已办理完成";
		String msg = defaultMsg;
		// Example: a description of " Leave request " passes the check and appears with its
		// spaces; "" or "   " falls back to the default text.
		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();
		if (subject != null && subject.length() > 0) {
			msg = "您在[" + FrameworkInfo.getProjectCname() + "]提交的[" + hpi.getDesc() + "]流程已办理完成!";
		}
		//根据流程编号查询出流程的办理人
		String userId = hpi.getStarter();
		
		System.out.println("MobileWorkflowMessageServiceForProcessEnd is ok");
	}

}
