/*
 * Reached through the inherited eight-argument execute, which forwards to this six-argument form.
 * It emails the assignee of each current task a pending-task notice. The text comes from the
 * history record's starter name, definition display name and start time, or from the description
 * alone whenever the description is non-null. Addresses come from the security user manager, and
 * each task gets its own mail with an empty subject. One try wraps the whole loop, so an exception
 * on one task is printed and stops mail for all later tasks.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.List;

public class MailWorkflowMessageServiceForActivityAssign extends AbstractWorkflowMessageService implements
		WorkflowMessageService {

	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		String title="";
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// The start time appears through its string form rather than a formatted date string.
		String defaultMsg = "您有一条 ["+hpi.getStarterName()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+hpi.getStartTime()+"]流程的待办任务,请查阅！";
        String msg = defaultMsg;
        // Only a null description keeps the default text. An empty description still produces the
        // shorter variant with empty brackets.
        if(hpi.getDesc()!=null){
            msg = "您有一条 [" + hpi.getDesc() + "]流程的待办任务,请查阅！";
        }

		IUserManager userManager = SecurityFactory
				.getInstance().getUserManager();
		try {
			if (curTasks != null) {
				for (Task task : curTasks) {
					EmailBean emailBean = new EmailBean();
					// Each mail has exactly one recipient, the task's assignee, so two tasks with
					// the same assignee produce two identical mails.
					emailBean.addTo(userManager.getUser(task.getAssignee()).getEmail());
					emailBean.setSubject(title);
					emailBean.setMsg(msg);
					EmailSendCenter.getInstance().sendEmail(emailBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("MailWorkflowMessageServiceForActivityAssign ok.........");
	}

	/**
	 * Calls execute directly with null task data and zero ids.
	 */
	public static void main(String args[]){
		MailWorkflowMessageServiceForActivityAssign wcService = new MailWorkflowMessageServiceForActivityAssign();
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
