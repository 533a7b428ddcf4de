/*
 * Notifies the assignees of the current tasks, by WeChat, that they have a pending workflow item.
 * execute fetches the weChatMessageService bean and reads the process instance from
 * WorkflowManager. It then builds one text and maps each permitted assignee to it. The map goes
 * through the inherited constructWechatMessageEiInfo before it is sent.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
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
 * 流程当前活动指派消息：通过微信通知当前任务的处理人
 */
public class WechatWorkflowMessageServiceForActivityAssign extends AbstractWorkflowMessageService implements WorkflowMessageService {

	WechatMessageService msgService ;  
	
	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
			String executionId, List<Task> curTasks) {

		msgService = (WechatMessageService)SpringApplicationContext.getBean("weChatMessageService")  ;
 		 
        Map msgBody = new HashMap();
   		//取得流程当前相关信息   		
   		HistoryProcessInstance  hpi = WorkflowManager.getProcessInstance(processInstanceId);
 		String defaultMsg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程的待办任务！";		
 		String msg  = defaultMsg ;
 		// A null or whitespace-only description keeps the default text, which names the starter,
 		// the definition and the start time; any other description labels the process instead.
 		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();  		
        if(subject!=null && subject.length()>0){        	 
        	msg = "您有一条来自["+FrameworkInfo.getProjectCname()+"]的["+hpi.getDesc()+"]流程的待办任务！";        	 
        }     
        // With null curTasks the map stays empty, yet send is still called.
        if(curTasks != null){
        	for (Task task : curTasks) {
        		String userId = task.getAssignee();
        		if(isSendMessagePermitted(userId)){
        			// The map is keyed by assignee, so repeated assignees collapse into one entry
        			// with the same text.
        			msgBody.put(userId,msg);
        		} 
			}
        }
 		//调用微信模板发送
        EiInfo messageInfo =constructWechatMessageEiInfo(msgBody) ;
        // Send errors are printed and swallowed so they do not propagate to the caller; errors
        // from the lookups above are not caught here.
        try {
			msgService.send(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls execute with zero ids and null curTasks, so no assignee is added.
	 */
	public static void main(String[] args) {
		WechatWorkflowMessageServiceForActivityAssign wcService = new WechatWorkflowMessageServiceForActivityAssign();
		
		String processDefId = null;
		long  processInstanceId = 0;
		String activityName = null;
		long activityInstanceId = 0;
		String executionId = null;
		List<Task> curTasks = null;
		
		wcService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
	}
}
