/*
 * Sends a single SMS to the starter of a process instance once that instance has ended. The
 * history record supplies both the state check and the text: the description if non-null, else
 * starter name, definition display name and start time. The starter's mobile phone comes from the
 * platform user manager, and the message goes through SmsSendManager.sendMobile. Exceptions during
 * the send are printed, not rethrown.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.sms.SmsSendManager;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;

import java.util.List;

public class SmsWorkflowMessageServiceForProcessEnd extends AbstractWorkflowMessageService implements WorkflowMessageService{
	
	@Override
	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		HistoryProcessInstance hpi =WorkflowManager.getProcessInstance(processInstanceId);
		// Only state "ended" proceeds; otherwise the call returns with nothing sent or printed.
		if(!hpi.getState().equals("ended"))
			return;
		
		String defaultMsg = "流程办理完毕提醒： ["+hpi.getStarterName()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+hpi.getStartTime()+"]已办理完成，请查阅!";
		String msg=defaultMsg;
		// An empty, non-null description still replaces the default text.
		if (hpi.getDesc() != null) {
			msg = "流程办理完毕提醒：  [" + hpi.getDesc() + "]已办理完成，请查阅!";
		}
		IUserManager userManager = SecurityFactory.getInstance().getUserManager();
		try{
			EiInfo inInfo = new EiInfo();
			inInfo.set("content",msg);
			// The starter id is what is looked up here, while the default text shows the starter
			// name.
			inInfo.set("mobileNum", userManager.getUser(hpi.getStarter()).getMobilePhone());
			SmsSendManager.sendMobile(inInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("SmsWorkflowMessageServiceForProcessEnd ok.........");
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
