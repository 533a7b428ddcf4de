/*
 * Sends pending-task notices through a WeChat message service obtained from the Spring context.
 * execute builds one text from the process instance's history record, either its non-blank
 * description or starter, definition display name and formatted start time, prefixed by the
 * project display name. It maps each permitted task assignee to that text and turns the map into
 * an EiInfo with the inherited constructWechatMessageEiInfo before sending. Only the send itself
 * is guarded; its exceptions are printed and swallowed.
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

public class WechatWorkflowMessageService extends AbstractWorkflowMessageService implements WorkflowMessageService {

	/**
	 * Reassigned from the Spring bean "weChatMessageService" at the start of every execute call.
	 */
	WechatMessageService msgService;
	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId, String executionId, List<Task> curTasks) {
		msgService=((WechatMessageService)SpringApplicationContext.getBean("weChatMessageService"));
		// Keys are assignee ids, so an assignee with several tasks gets one entry and one message.
		Map msgBody = new HashMap();
		HistoryProcessInstance hpi = WorkflowManager.getProcessInstance(processInstanceId);
		String defaultMsg = "您有一条来自[" + FrameworkInfo.getProjectCname() + "]的["+hpi.getStarter()+"-"+hpi.getProcessDefinitionDisplayName()+"-"+DateUtils.toDateTimeStr19(hpi.getStartTime())+"]流程的待办任务！";
		String msg = defaultMsg;
		// Trimmed only for the test: "  " falls back to the default, while a non-blank description
		// is inserted as stored.
		String subject = hpi.getDesc() == null ? null : hpi.getDesc().trim();
		if (subject != null && subject.length() > 0) {
			msg = "您有一条来自[" + FrameworkInfo.getProjectCname() + "]的[" + hpi.getDesc() +"]流程的待办任务！";
		}
		if(curTasks !=null){
			for (Task task : curTasks) {
				String userId = task.getAssignee();
				// Assignees refused by the inherited permission check are left out of the map.
				if(isSendMessagePermitted(userId))
					msgBody.put(userId,msg);
			}
		}
		// Built even when the map is empty, for instance with a null task list or no permitted
		// assignees.
		EiInfo messageInfo = constructWechatMessageEiInfo(msgBody);
		// Exceptions from the bean lookup, history lookup or EiInfo construction occur before this
		// try and reach the caller.
		try {
			msgService.send(messageInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Calls execute on this class with null arguments and instance id 0.
	 */
	public static void main(String[] args) {
		WechatWorkflowMessageService wcService = new WechatWorkflowMessageService();
		String processDefId = null;
		long processInstanceId = 0;
		String activityName = null;
		long activityInstanceId = 0;
		String executionId = null;
		List<Task> curTasks = null;
		wcService.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
	}
}
