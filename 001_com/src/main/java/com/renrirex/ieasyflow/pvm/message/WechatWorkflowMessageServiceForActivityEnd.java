/*
 * Tells the process starter, by WeChat, that an approver has handled one activity of their
 * process. execute fetches the weChatMessageService bean and loads the process instance and the
 * named activity definition. It builds a text that names curUserName as approver along with the
 * activity's display name. That text is sent only to the starter, and only if the inherited
 * isSendMessagePermitted allows it.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.service.message.impl.WechatMessageService;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程活动结束消息：通过微信通知流程发起人其提交的流程活动已被审批
 */
public class WechatWorkflowMessageServiceForActivityEnd extends AbstractWorkflowMessageService implements WorkflowMessageService {

	/**
	 * Overwritten with the Spring bean on each execute call.
	 */
	WechatMessageService msgService ;
	
	
	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
			String executionId, List<Task> curTasks, String curUserId,String curUserName) {
		msgService = (WechatMessageService)SpringApplicationContext.getBean("weChatMessageService")  ;
 		
 		//生成消息
		HistoryProcessInstance  hpi = WorkflowManager.getProcessInstance(processInstanceId);
		// activityName resolves the finished activity within this process instance; its display
		// name appears in either form of the message.
		ActivityDefinition ad = WorkflowManager.getActivity(processInstanceId, activityName);
 		String defaultMsg = curUserName + "已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程["+ad.getDisplayName()+"]任务!";		
 		String msg = defaultMsg ; 
 		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();  
        // A description that is non-blank after trimming replaces the starter, definition and
        // start-time label in the text.
        if(subject!=null && subject.length()>0){
        	
        	msg = curUserName + "已经审批您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getDesc()+"]流程["+ad.getDisplayName()+"]任务!";
        	 
        }  
        
        String userId = hpi.getStarter();
		// When the starter is not permitted, the method returns before the payload is built, so
		// nothing is sent.
		if(!isSendMessagePermitted(userId)){
			return;
		}
 		//调用微信模板发送
        Map msgBody = new HashMap();
        msgBody.put(hpi.getStarter(),msg);
        EiInfo messageInfo =constructWechatMessageEiInfo(msgBody);
        // Send exceptions are printed and do not propagate to the caller.
        try {
			msgService.send(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
public static void main(String[] args) {
		
		WechatWorkflowMessageServiceForActivityEnd wcService = new WechatWorkflowMessageServiceForActivityEnd();
		
		String processDefId = null;
		long  processInstanceId = 0;
		String activityName = null;
		long activityInstanceId = 0;
		String executionId = null;
		List<Task> curTasks = null;
		
		wcService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
	}
}
