/*
 * Tells the process starter, by WeChat, that their whole process has been completed. execute
 * fetches the weChatMessageService bean, loads the process instance and builds one completion
 * text. If the inherited isSendMessagePermitted allows the starter, it sends a single-entry map
 * through constructWechatMessageEiInfo.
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
 * 流程已结束消息：通过微信通知流程发起人其提交的流程已办理完成
 */
public class WechatWorkflowMessageServiceForProcessEnd extends AbstractWorkflowMessageService implements WorkflowMessageService {

	WechatMessageService msgService ;
	
	
	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId,
			String executionId, List<Task> curTasks) {
		msgService = (WechatMessageService)SpringApplicationContext.getBean("weChatMessageService")  ;
 		
 		//生成消息
		Map msgBody = new HashMap();
		HistoryProcessInstance  hpi = WorkflowManager.getProcessInstance(processInstanceId);
  
 		// The default label joins the starter, the definition display name and the start time
 		// formatted by DateUtils.toDateTimeStr19; a non-blank description replaces it.
 		String defaultMsg = "您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程已办理完成";		
 		String msg = defaultMsg ; 
 		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();  
        if(subject!=null && subject.length()>0){
        	
        	msg = "您在["+FrameworkInfo.getProjectCname()+"]提交的["+hpi.getDesc()+"]流程已办理完成!";
        	 
        }  
        
        String userId = hpi.getStarter();
		// A denied starter ends the call with no payload built and nothing sent.
		if(!isSendMessagePermitted(userId)){
			return;
		}
 		//调用微信模板发送

        msgBody.put(hpi.getStarter(),msg);
        EiInfo messageInfo =constructWechatMessageEiInfo(msgBody) ;
        try {
			// Errors from send are printed and swallowed, so they do not propagate to the caller.
			msgService.send(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
