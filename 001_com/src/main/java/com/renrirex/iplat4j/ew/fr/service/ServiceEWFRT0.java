/*
 * Starts a workflow process instance and reports who acts next. startProcess routes the start
 * through the service layer to executeStartProcess in a new transaction. executeStartProcess
 * starts the process as the session user and returns its id under processId. startProcess then
 * reads the open signaling tasks of that instance and writes their assignees under nextUserList,
 * or an empty string when there are none.
 */
package com.renrirex.iplat4j.ew.fr.service;

import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;

public class ServiceEWFRT0 extends ServiceEPBase {

	public EiInfo startProcess(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "EWFRT0");
		inInfo.set(EiConstant.methodName, "executeStartProcess");
		inInfo = SoaManager.callNewTx(inInfo);
		// Long.parseLong throws NumberFormatException if processId is not a numeric string.
		List<String> nextUserList = getNextUserList(Long.parseLong(inInfo.getString("processId")));
		if (nextUserList != null && nextUserList.size() > 0) {
			StringBuilder sb = new StringBuilder("下一步流程的执行人为:").append(nextUserList.toString());
			inInfo.set("nextUserList", sb.toString());
		} else {
			inInfo.set("nextUserList", "");
		}
		return inInfo;
	}

	public EiInfo executeStartProcess(EiInfo inInfo) {
		String userName = (String) UserSession.getUserId();
		String processDefId = inInfo.getString("processDefId");
		String description = inInfo.getString("processName");
		String transitionName = inInfo.getString("transition");
		String comment = inInfo.getString("comment");
		// The returned instance id is stored as a string so startProcess can read it back after
		// the service call.
		long processInsId = WorkflowManager.startProcess(processDefId, userName, description, null, null, comment, transitionName);
		inInfo.set("processId", processInsId+"");
		return inInfo;
	}

	private List<String> getNextUserList(long processInsId) {
		// Stays null when no tasks are found; startProcess treats null and an empty list alike.
		List<String> nextUserList = null;
		TaskService taskService = new TaskServiceImpl();
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInsId).signaling(true).taskState("'open'").list();
		List<String> tempUsers = new ArrayList<String>();
		if (tasks != null && tasks.size() > 0) {
			nextUserList = new ArrayList<String>();
			for (Task task : tasks){
				// Deduplicates by assignee id, so open tasks for u1, u1 and u2 give two entries of
				// the form id-name.
				if (!tempUsers.contains(task.getAssignee())) {
					tempUsers.add(task.getAssignee());
					nextUserList.add(task.getAssignee()+"-"+task.getAssigneeName());
				}
			}
		}
		
		return nextUserList;
	}

}
