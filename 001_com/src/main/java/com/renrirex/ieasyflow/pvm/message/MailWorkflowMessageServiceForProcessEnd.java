/*
 * Emails the starter of a process instance once that instance has ended. execute loads the
 * instance's history record and returns early unless its state is "ended". It then builds the
 * message text from the description, or failing that from starter name, definition display name
 * and start time. It looks up the starter's email through the platform user manager and hands an
 * EmailBean to the shared EmailSendCenter. Any exception while building or sending the mail is
 * printed and swallowed, so the caller always returns normally.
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

public class MailWorkflowMessageServiceForProcessEnd extends AbstractWorkflowMessageService implements WorkflowMessageService{
	
	@Override
	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		HistoryProcessInstance hpi =WorkflowManager.getProcessInstance(processInstanceId);
		// Only the exact string "ended" lets the call go on; any other state ends it with no mail
		// and no log line.
		if(!hpi.getState().equals("ended"))
			return;
		
		String defaultMsg = "流程办理完毕提醒： ["+hpi.getStarterName()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+hpi.getStartTime()+"]已办理完成，请查阅!";
		String msg=defaultMsg;
		// Only null is checked, so an empty or blank description still replaces the default text.
		if (hpi.getDesc() != null) {
			msg = "流程办理完毕提醒：  [" + hpi.getDesc() + "]已办理完成，请查阅!";
		}
		IUserManager userManager = SecurityFactory.getInstance().getUserManager();
		try{
			EmailBean emailBean = new EmailBean();
			// The recipient is resolved from the starter id, not the starter name used in the
			// default text; a failed lookup lands in the catch below.
			emailBean.addTo(userManager.getUser(hpi.getStarter()).getEmail());
			emailBean.setSubject("");
			emailBean.setMsg(msg);
			EmailSendCenter.getInstance().sendEmail(emailBean);
		}catch(Exception e){
			e.printStackTrace();
		}
		// This line is reached whether or not sending succeeded, because the catch above does not
		// rethrow.
		System.out.println("MailWorkflowMessageServiceForProcessEnd ok.........");
	}
	/**
	 * Calls execute with null arguments and instance id 0 on a MailWorkflowMessageService
	 * instance.
	 */
	public static void main(String[] args) {
		MailWorkflowMessageService wcService = new MailWorkflowMessageService();
		String processDefId = null;
		long processInstanceId = 0;
		String activityName = null;
		long activityInstanceId = 0;
		String executionId = null;
		List<Task> curTasks = null;
		wcService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
	}
}
