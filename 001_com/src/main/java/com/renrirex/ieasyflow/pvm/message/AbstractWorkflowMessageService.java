/*
 * Base WorkflowMessageService used by the other services in this package. The eight-argument
 * execute drops the current user and forwards to the six-argument execute. In this class, that
 * six-argument form only prints the assignee names of the current tasks to standard output.
 * Subclasses either override the six-argument form to get the forwarded call, or override the
 * eight-argument form directly. The class also provides a per-user send permission hook and a
 * builder for a text message EiInfo.
 */
package com.renrirex.ieasyflow.pvm.message;

import com.renrirex.ieasyflow.client.json.JSONUtils;
import com.renrirex.ieasyflow.engine.WorkflowMessageService;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.List;
import java.util.Map;

public class AbstractWorkflowMessageService implements
		WorkflowMessageService {

	public void execute(String processDefId, long processInstanceId,
			String activityName, long activityInstanceId, String executionId,
			List<Task> curTasks) {
		// Each name is followed by a comma, so two tasks with assignees a and b print "a,b,". A
		// null task list prints only the label.
		StringBuilder assignes = new StringBuilder();
		if (curTasks != null) {
			for (Task task : curTasks) {
				assignes.append(task.getAssigneeName()).append(",");
			}
		}
		System.out
				.println("---------Activity's Tasks were assigned:"
						+ assignes.toString());

	}
	
	/**
	 * Returns true for every user here. Subclasses check this before sending, so overriding it is
	 * how sending gets suppressed.
	 */
	public boolean isSendMessagePermitted(String userId){
		return true;
	}

	/**
	 * The map is converted to JSON text for msgBody. All other fields are fixed values.
	 */
	public EiInfo constructWechatMessageEiInfo(Map msgBody) {
        EiInfo messageInfo = new EiInfo();
        messageInfo.set("sendType", "0");
        messageInfo.set("msgType", "text");
        messageInfo.set("msgBody",JSONUtils.convertMapToJSON(msgBody));
        messageInfo.set("projectCode","community");
        return messageInfo;
    }

	@Override
	public void execute(String processDefId, long processInstanceId, String activityName, long activityInstanceId, String executionId, List<Task> curTasks, String curUserId,
			String curUserName) {
		// Subclasses that override only the six-argument form still run through this forwarding
		// call.
		this.execute(processDefId, processInstanceId, activityName, activityInstanceId, executionId, curTasks);
		
	}

}
