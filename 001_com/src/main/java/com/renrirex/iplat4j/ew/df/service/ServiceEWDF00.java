/*
 * Backs a workflow approval form. initLoad puts on the request the transitions that can come next,
 * and for an existing task it also adds the process history and any configured return targets.
 * submit and returns use WorkflowManager to start, advance or send back the process, then pass the
 * same request to service EDDF02 to insert or update the form record. Before acting on an existing
 * task, both submit and returns call checkAssignee.
 */
package com.renrirex.iplat4j.ew.df.service;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.activity.ReturnActivity;
import com.renrirex.ieasyflow.engine.activity.ReturnsSetting;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWDF00 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo eiInfo) {
		
		// If "ProcessDef" is set it wins over "workItemId". If neither is set, only efFormEname is
		// filled in.
		String processDefinitionName = (String) eiInfo.get("ProcessDef");
		String taskIdString = (String) eiInfo.get("workItemId");

		List<Transition> transitions = null;

		// 流程刚启动
		if (processDefinitionName != null) {
			transitions = WorkflowManager.getSubsequentTransitions(processDefinitionName);
		}else if(taskIdString != null) { // 已有任务运行
			// A non-numeric workItemId throws NumberFormatException here, before any block is
			// added.
			long taskId =Long.valueOf(taskIdString);
			Task task = WorkflowManager.getTask(taskId);
			transitions = WorkflowManager.getSubsequentTransitions(taskId);
			long processInstanceId = task.getProcessInstanceId();
			eiInfo.set("ProcessInstanceId", processInstanceId);
			
			//获取流程的历史
			HistoryProcessInstance processInstance = WorkflowManager.getTrackings(processInstanceId); //历史流程
		    List<HistoryActivityInstance> activityInstances = processInstance.getHistoryActivityInstances(true); //历史节点
		    eiInfo.set("HistoryCount", activityInstances.size());
		    int i = 0;
		    for (HistoryActivityInstance h : activityInstances) {
		    	// Each history activity gets its own block, H0, H1, and so on, and HistoryCount
		    	// tells the page how many there are. For example, three finished activities give
		    	// H0, H1, H2 and a count of 3.
		    	EiBlock block = new EiBlock("H" + i++);	
		    	HashMap<String,String> map = new HashMap<String,String>();
				// Only the first history task of each activity is reported. An activity with no
				// history tasks throws IndexOutOfBoundsException here.
				map.put("Completer",h.getHistoryTasks().get(0).getCompleter());
				map.put("ActivityName", h.getActivityName());
				map.put("EndTime", DateHelper.getDateString(h.getEndTime()));
				map.put("ProcessIns",h.getProcessInstanceId().toString());
				map.put("Comment",h.getHistoryTasks().get(0).getComment());
				map.put("TransitionName",h.getTransitionName());
				map.put("LastExecutor",h.getHistoryTasks().get(0).getLastExecutor());
				block.addRow(map);
				eiInfo.addBlock(block);
		    }
		    
		    ActivityDefinition activityDefinition = WorkflowManager.getActivity(taskId); // 获取当前节点信息
		    
		    ReturnsSetting returnsSetting = activityDefinition.getReturnsSetting(); // 获取回退定义
			// A PreActivities block is produced only for enabled returns of type "Appointed". Any
			// other return setting produces no block.
			if (returnsSetting != null && returnsSetting.isEnabled()
					&& "Appointed".equals(returnsSetting.getType())) {
				// 获取回退活动列表
				Map<String, ReturnActivity> returnsActivities = returnsSetting.getReturnsActivities();
				EiBlock block = new EiBlock("PreActivities");
				
				for(Map.Entry<String, ReturnActivity> item: returnsActivities.entrySet()){
					HashMap<String,String> map = new HashMap<String,String>();
					// The map key is the activity name that a later returns call expects as
					// return_transition.
					map.put("Name", item.getKey());
					map.put("DisplayName", item.getValue().getActivityDisplayName());
					block.addRow(map);
					eiInfo.addBlock(block);
				}
			}

		}
		
		if(transitions != null){
			// Each transition becomes one row holding its Name and DisplayName. If the list is
			// empty, no NextTransitions block is added.
			EiBlock block = new EiBlock("NextTransitions");
			for (Transition t : transitions) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("Name", t.getName());
				map.put("DisplayName", t.getDisplayName());
				block.addRow(map);
				
				eiInfo.addBlock(block);
			}
		}
		
		// This is set on every path, so the page always knows which form it belongs to.
		eiInfo.set("efFormEname", "EWDF00");					
		return eiInfo;
	}

	public EiInfo submit(EiInfo eiInfo) {
		EiInfo returnInfo = new EiInfo();

		String processDefinitionName = (String) eiInfo.get("ProcessDef");
		String taskIdString = (String) eiInfo.get("workItemId");
		String userName = UserSession.getLoginName();

		if (processDefinitionName != null) {
			// The literal string "null" in workItemId marks a process that has not started yet.
			// workItemId itself must be present.
			if(taskIdString.equals("null")){ //开启流程
			long processId = WorkflowManager.startProcess(processDefinitionName, userName, "apply", null, null);
			// The new process instance id is stored as leaveId, which links the record that EDDF02
			// inserts to the process.
			eiInfo.set("inqu_status-0-leaveId", String.valueOf(processId)); //设定主流程实例ID值
			eiInfo.set(EiConstant.serviceName, "EDDF02");
			eiInfo.set(EiConstant.methodName, "insert");
			returnInfo = SoaManager.call(eiInfo);
			}else{ //更新流程
			// The check runs before WorkflowManager.submit, so an unauthorized user fails before
			// the workflow state changes.
			checkAssignee(Long.parseLong(taskIdString), userName);
			// next_transition and approve_message must both be present, or toString throws.
			WorkflowManager.submit(Long.parseLong(taskIdString), userName, eiInfo.get("next_transition").toString(),
					eiInfo.get("approve_message").toString(), null);
			eiInfo.set(EiConstant.serviceName, "EDDF02");
			eiInfo.set(EiConstant.methodName, "update");
			returnInfo = SoaManager.call(eiInfo);
			}
		}

		// When ProcessDef is missing, an empty EiInfo is returned and nothing is changed.
		return returnInfo;
	}

	public EiInfo returns(EiInfo eiInfo) {
		EiInfo returnInfo = new EiInfo();
		
		String processDefinitionName = (String) eiInfo.get("ProcessDef");
		String taskIdString = (String) eiInfo.get("workItemId");
		String userName = UserSession.getLoginName();
		if (processDefinitionName != null) {
			// A return needs an existing task, so a start request ("null") does nothing here.
			if(!taskIdString.equals("null")){ //更新流程
			checkAssignee(Long.parseLong(taskIdString), userName);
			WorkflowManager.returnsTo(Long.parseLong(taskIdString), eiInfo.get("return_transition").toString(), userName, "回退");
			eiInfo.set(EiConstant.serviceName, "EDDF02");
			eiInfo.set(EiConstant.methodName, "update");
			returnInfo = SoaManager.call(eiInfo);
			}
		}
		
		return returnInfo;
	}

	// 只有任务的处理人才能提交或回退该任务
	private void checkAssignee(long taskId, String userName) {
		Task task = WorkflowManager.getTask(taskId);
		// A task that isn't found passes the check. If the task exists, a null login name is
		// rejected.
		if (task != null && (userName == null || !userName.equals(task.getAssignee()))) {
			throw new PlatException("当前用户没有处理该任务的权限！");
		}
	}

}
