/*
 * Tells a process starter by SMS that an activity of their process has been approved by the acting
 * user. execute loads the instance and the activity definition, builds the text with the acting
 * user's name and the activity's display name, and then asks the inherited isSendMessagePermitted
 * whether the starter may receive messages. Only then does it look up the starter's mobile phone
 * and call SmsSendManager.sendMobile. Send failures are printed and swallowed.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.sms.SmsSendManager;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.List;

public class SmsWorkflowMessageServiceForActivityEnd extends AbstractWorkflowMessageService implements WorkflowMessageService{
	
	@Override
	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks, String curUserId, String curUserName) {
		HistoryProcessInstance hpi =WorkflowManager.getProcessInstance(processInstanceId);
		// The activity is looked up by instance id and activity name; its display name appears in
		// both forms of the text.
		ActivityDefinition ad = WorkflowManager.getActivity(processInstanceId, activityName);
		
		// String concatenation turns a null curUserName into the text "null" at the start of the
		// message.
		String defaultMsg = curUserName + "已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程["+ad.getDisplayName()+"]任务!";
		String msg=defaultMsg;
		// A whitespace-only description counts as empty and keeps the default text; a non-blank
		// one is used untrimmed.
		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();
		if (subject != null && subject.length() > 0) {
			msg = curUserName + "已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的[" + hpi.getDesc() + "]流程["+ad.getDisplayName()+"]任务!";
		}
		//根据流程编号查询出流程的办理人
		String userId = hpi.getStarter();
		//判断是否允许向该用户发送消息
		if(!isSendMessagePermitted(userId)){
			return;
		}
		
		IUserManager userManager = SecurityFactory.getInstance().getUserManager();
		try{
			EiInfo inInfo = new EiInfo();
			inInfo.set("content",msg);
			// The recipient is always the starter, never the acting user or a task assignee.
			inInfo.set("mobileNum", userManager.getUser(hpi.getStarter()).getMobilePhone());
			SmsSendManager.sendMobile(inInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("SmsWorkflowMessageServiceForActivityEnd ok.........");
	}
	/**
	 * Calls the six-argument execute with null arguments and instance id 0 on a
	 * MailWorkflowMessageService instance.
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
