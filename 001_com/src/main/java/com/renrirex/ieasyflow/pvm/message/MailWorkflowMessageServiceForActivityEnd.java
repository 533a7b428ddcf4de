/*
 * Overrides the eight-argument execute, so it bypasses the inherited forwarding to the
 * six-argument form and can use curUserName. It emails the process starter that curUserName has
 * approved the named activity's task. The text is built from the project name, starter, definition
 * display name, formatted start time and the activity's display name. When the trimmed description
 * is non-blank, a variant built around the description is used instead. Sending is skipped when
 * isSendMessagePermitted rejects the starter. Otherwise one mail with an empty subject is sent,
 * and failures are printed rather than thrown.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.List;

public class MailWorkflowMessageServiceForActivityEnd extends
		AbstractWorkflowMessageService implements WorkflowMessageService {

	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
			String executionId, List<Task> curTasks, String curUserId, String curUserName) {
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// The activity is looked up by name within this instance. Its display name fills the last
		// bracket of the text.
		ActivityDefinition ad = WorkflowManager.getActivity(processInstanceId, activityName);
		
		String defaultMsg = curUserName+"已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程["+ad.getDisplayName()+"]任务!";
        String msg = defaultMsg;
        String subject = hpi.getDesc() == null ? "" : hpi.getDesc().trim();
        // A null or all-space description keeps the default text. Otherwise the untrimmed
        // description is inserted.
        if(subject!=null&&subject.length()>0) {
            msg=curUserName+"已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getDesc()+"]流程["+ad.getDisplayName()+"]任务!";
        }
        
		
		String userId = hpi.getStarter();
		// The starter is both the recipient and the user checked. With the base hook, this check
		// always passes.
		if(this.isSendMessagePermitted(userId) == false){
			return;
		}
		
		IUserManager userManager = SecurityFactory
				.getInstance().getUserManager();
		// A failed user lookup or send is printed and swallowed, so the completion line below
		// still prints.
		try {
			EmailBean emailBean = new EmailBean();
			emailBean.addTo(userManager.getUser(userId).getEmail());
			emailBean.setSubject("");
			emailBean.setMsg(msg);
			EmailSendCenter.getInstance().sendEmail(emailBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		System.out.println("MailWorkflowMessageServiceForActivityEnd ok.........");
	}

	/**
	 * Calls the six-argument execute, which this class does not override. That runs the inherited
	 * assignee printing, not the mail logic above.
	 */
	public static void main(String args[]){
		MailWorkflowMessageServiceForActivityEnd wcService = new MailWorkflowMessageServiceForActivityEnd();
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
