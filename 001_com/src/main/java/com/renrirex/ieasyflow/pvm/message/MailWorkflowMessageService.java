/*
 * Emails the assignee of each current task the same pending-task notice. It loads the instance's
 * history record and builds text from the starter name, definition display name and start time, or
 * from the description alone when it is non-null. It resolves each assignee's address through the
 * security user manager and sends one mail per task with an empty subject. A single try surrounds
 * the loop, so the first exception is printed and the remaining tasks get no mail.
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

public class MailWorkflowMessageService extends AbstractWorkflowMessageService implements
		WorkflowMessageService {

	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		String title="";
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// The start time is joined through its string form, not through DateUtils formatting.
		String defaultMsg = "您有一条 ["+hpi.getStarterName()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+hpi.getStartTime()+"]流程的待办任务,请查阅！";
		String msg = defaultMsg;
        // Only null keeps the default text here. An empty or blank description still replaces it,
        // unlike the trimmed check in the Im services.
        if(hpi.getDesc()!=null){
            msg = "您有一条 [" + hpi.getDesc() + "]流程的待办任务,请查阅！";
        }

		IUserManager userManager = SecurityFactory
				.getInstance().getUserManager();
		// A null task list sends nothing. The completion line below is printed in every case that
		// reaches it.
		try {
			if (curTasks != null) {
				for (Task task : curTasks) {
					EmailBean emailBean = new EmailBean();
					emailBean.addTo(userManager.getUser(task.getAssignee()).getEmail());
					emailBean.setSubject(title);
					emailBean.setMsg(msg);
					EmailSendCenter.getInstance().sendEmail(emailBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("ok.........");
	}

	/**
	 * Calls execute directly with null task data and zero ids.
	 */
	public static void main(String args[]){
		MailWorkflowMessageService wcService = new MailWorkflowMessageService();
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
