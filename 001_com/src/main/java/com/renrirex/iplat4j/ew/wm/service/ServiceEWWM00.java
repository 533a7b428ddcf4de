/*
 * Exposes workflow engine operations as EiInfo service methods: most public methods read their
 * parameters from the request, call a static WorkflowManager operation and build a new EiInfo for
 * the reply. Query methods set status 0 and a JSON string built by JSONUtils; action methods such
 * as undo or endProcess set nothing on success. Every method that calls the engine catches
 * exceptions and sets status -1 plus the localized message. Most parameter reads happen before the
 * try block, so a missing key throws out of the method instead of producing status -1.
 * submitProcess either resubmits an existing instance through submitStartTasks or starts a new one
 * through the private startProcess overload that carries form data. The instance id it returns is
 * what later calls take as processInstanceId.
 */
package com.renrirex.iplat4j.ew.wm.service;

import com.renrirex.ieasyflow.client.json.JSONUtils;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EWWM00的服务类
 */
public class ServiceEWWM00 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Returns the request unchanged; nothing is preloaded.
		return inInfo;
	}
	
	public EiInfo startProcess(EiInfo inInfo){
		String processDefinitionName = (String) inInfo.get("processDefinitionName");
		String starterName = (String) inInfo.get("starterName");
		String description = (String) inInfo.get("description");
		
		
		//创建流程所需携带的信息
		Map<String,Object> variableMap = new HashMap<String, Object>();
		// Two fixed engine variables go with every process started here; no request values are
		// added to this map.
		variableMap.put("__super", "1142343244322567");
		variableMap.put("__remote", "iplat.L1.dev");
		
		String comment = (String) inInfo.get("comment");
		
		EiInfo outInfo = new EiInfo();
		
		try {
			// The id is returned under processInstId, while submitProcess returns it under
			// processInstanceId.
			long processInstId = WorkflowManager.startProcess(processDefinitionName, starterName, description, variableMap, comment);
			outInfo.setStatus(0);
			outInfo.set("processInstId", processInstId);	//流程实例Id
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}
	
		public EiInfo getHisTasksByPID(EiInfo inInfo){
		// toString() runs before the try, so a missing key throws NullPointerException; a
		// non-numeric value fails inside the try at Long.parseLong and yields status -1.
		String processInstanceId = inInfo.get("processInstanceId").toString();
		
		
		
		EiInfo outInfo = new EiInfo();
		try {
			List<HistoryTask> list = WorkflowManager.getHistoryService().getHistoryTasks(Long.parseLong(processInstanceId));
			outInfo.setStatus(0);
			outInfo.set("hisTasks", JSONUtils.convertHistoryTasksToJsonStr(list));			
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo submitProcess(EiInfo inInfo) {
		String processDefinitionKey = (String) inInfo.get("processDefinitionKey");
		String starterId = (String) inInfo.get("starterId");
		// Unlike the casts above, toString() throws when subject is absent; this read and the two
		// JSON conversions below run outside the try, so their failures reach the caller.
		String subject = inInfo.get("subject").toString();		

		String varsJsonStr = (String) inInfo.get("variableMap");
		Map<String, Object> variableMap = JSONUtils.convertJSONToMap(varsJsonStr);
		
		String formDataJsonStr = (String) inInfo.get("formData");
		FormData formData = JSONUtils.convertJsonStrToFormData(formDataJsonStr);
		
		EiInfo outInfo = new EiInfo();
		try {
			
			// A present id other than "0" means the instance already exists: "1024" goes to
			// submitStartTasks, while "0" or a missing key starts a new instance. Exceptions from
			// either branch land in the catch below.
			if (inInfo.get("processInstanceId") != null && !inInfo.getString("processInstanceId").equals("0")) {
				//检查是否退回到了开始节点
				outInfo = submitStartTasks(inInfo,starterId, variableMap, formData);
			} else {
				outInfo = startProcess(processDefinitionKey, starterId, subject, variableMap,
					formData);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		
		return outInfo;
	}
	
	/**
	 * 重新提交流程，仅当流程退回到开始节点时可用
	 */
	private EiInfo submitStartTasks(EiInfo inInfo,String starterId, Map<String, Object> variableMap, FormData formData) {
		EiInfo outInfo = new EiInfo();
		long processInstanceId = Long.parseLong(inInfo.getString("processInstanceId"));
		List<Task> tlist = WorkflowManager.getTaskService()
				.findPersonalTaskByProcessInstanceId(processInstanceId);
		// With no personal task the reply is status -1, but the id is still returned so the caller
		// can tell which instance failed.
		if (tlist.size() == 0) {
			outInfo.setStatus(-1);
			outInfo.setDetailMsg("未找到该流程起始结点信息！");
			outInfo.set("processInstanceId", processInstanceId);	//流程实例Id
		} else {
			// Only the first task is checked; its activity type must equal "Start" exactly for
			// resubmission to go ahead.
			Task task = tlist.get(0);
			ActivityDefinition actDef = WorkflowManager.getActivity(task.getId());
			if (!actDef.getActivityType().equals("Start")) {
				outInfo.setStatus(-1);
				outInfo.setDetailMsg("该流程未回退到起始结点，不能重启！");
				outInfo.set("processInstanceId", processInstanceId);	//流程实例Id
			} else {
				// The starter is the acting user; the three middle parameters are passed as null,
				// so only the user, variables and form data are supplied.
				WorkflowManager.submit(task.getId(), starterId, null,null, null, variableMap, formData);
				
				outInfo.setStatus(0);
				outInfo.set("processInstanceId", processInstanceId);	//流程实例Id
			}
		}
		return outInfo;
	}
	
	/**
	 * 启动流程，并将表单数据一块传入
	 */
	private EiInfo startProcess(String processDefinitionKey, String starterId, String subject,
			Map<String, Object> variableMap, FormData formData) {
		EiInfo outInfo = new EiInfo();
		// The caller's variables are used as given and the comment is an empty string; there is no
		// try here, so exceptions reach the catch in submitProcess.
		long processInstanceId = WorkflowManager.startProcess(processDefinitionKey,
				starterId, subject, variableMap, "", formData);
		
		outInfo.setStatus(0);
		outInfo.set("processInstanceId", processInstanceId);	//流程实例Id
		return outInfo;
	}
	
	public EiInfo getFormDefinition(EiInfo inInfo){
		// A missing formKey throws here, before the try.
		String formKey = inInfo.get("formKey").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			Form form = WorkflowManager.getFormService().getFormDefinition(formKey);
			outInfo.setStatus(0);
			outInfo.set("form", JSONUtils.convertFormToJsonStr(form));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		
		return outInfo;
	}
	
	//根据历史任务Id获取历史任务
	public EiInfo getHisTasksByID(EiInfo inInfo) {
		long historyTaskId = Long.parseLong(inInfo.get("historyTaskId").toString());
		EiInfo outInfo = new EiInfo();
		try {
			HistoryTask task=WorkflowManager.getHistoryTask(historyTaskId);
			// The single task is wrapped in a list so the same converter and the same hisTasks key
			// are used as in getHisTasksByPID and getHistoryTasks, letting a client parse all
			// three alike.
			List<HistoryTask> hisTasks=new ArrayList<HistoryTask>();
			hisTasks.add(task);
			outInfo.setStatus(0);
			outInfo.set("hisTasks", JSONUtils.convertHistoryTasksToJsonStr(hisTasks));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		
		
		return outInfo;
	}
	
	//获取该用户的历史任务
	public EiInfo getHistoryTasks(EiInfo inInfo){
		String userId = inInfo.get("userId").toString();
		// offset stays 0 when the key is absent or an empty string; "20" becomes 20. A non-numeric
		// value throws NumberFormatException before the try.
		int offset = 0;
		if(inInfo.get("offset") != null && !inInfo.getString("offset").equals("")){
			offset = Integer.parseInt(inInfo.getString("offset"));
		}
		// When limit is absent or empty, this default is passed to the engine unchanged.
		int limit = -999999;
		if(inInfo.get("limit") != null && !inInfo.getString("limit").equals("")){
			limit = Integer.parseInt(inInfo.getString("limit"));
		}		
		
	
		
		EiInfo outInfo = new EiInfo();
		try {
			List<HistoryTask> hisTasks = WorkflowManager.getHistoryTasks(userId, offset, limit);
			outInfo.setStatus(0);
			outInfo.set("hisTasks", JSONUtils.convertHistoryTasksToJsonStr(hisTasks));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());			
		}		
		return outInfo;
	}
	
	//根据任务Id获取未办任务
		public EiInfo getTasksByID(EiInfo inInfo) {
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			EiInfo outInfo = new EiInfo();
			try {
				Task task=WorkflowManager.getTask(taskId);
				// The same one-element wrapping as getHisTasksByID, under the undoTasks key used
				// by getTasks and getTasksByPID.
				List<Task> tasks=new ArrayList<Task>();
				tasks.add(task);
				outInfo.setStatus(0);
				outInfo.set("undoTasks", JSONUtils.convertTasksToJsonStr(tasks));
			} catch (Exception e) {
				outInfo.setStatus(-1);
				outInfo.addDetailMsg(e.getLocalizedMessage());
			}
					
			return outInfo;
		}
	
	//获取未办流程
	public EiInfo getTasks(EiInfo inInfo){
		String userId = inInfo.get("userId").toString();
		// offset and limit are parsed the same way as in getHistoryTasks.
		int offset = 0;
		if(inInfo.get("offset") != null && !inInfo.getString("offset").equals("")){
			offset = Integer.parseInt(inInfo.getString("offset"));
		}
		int limit = -999999;
		if(inInfo.get("limit") != null && !inInfo.getString("limit").equals("")){
			limit = Integer.parseInt(inInfo.getString("limit"));
		}
		
		EiInfo outInfo = new EiInfo();
		try {
			List<Task> tasks = WorkflowManager.getTasks(userId, offset, limit);
			outInfo.setStatus(0);
			outInfo.set("undoTasks", JSONUtils.convertTasksToJsonStr(tasks));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());			
		}		
		return outInfo;
	}
	
	//根据流程Id获取未办流程
	public EiInfo getTasksByPID(EiInfo inInfo){
		
		String processInstanceId = inInfo.get("processInstanceId").toString();
		String userId = inInfo.get("userId").toString();
		
		int offset = 0;
		if(inInfo.get("offset") != null && !inInfo.getString("offset").equals("")){
			offset = Integer.parseInt(inInfo.getString("offset"));
		}
		int limit = -999999;
		if(inInfo.get("limit") != null && !inInfo.getString("limit").equals("")){
			limit = Integer.parseInt(inInfo.getString("limit"));
		}
		
		EiInfo outInfo = new EiInfo();
		try {
			// The instance id is passed as the raw string to this getTasks overload, not parsed to
			// a long.
			List<Task> tasks = WorkflowManager.getTasks(processInstanceId, userId, offset, limit);	
			outInfo.setStatus(0);
			outInfo.set("undoTasks", JSONUtils.convertTasksToJsonStr(tasks));	

		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());			
		}	
		return outInfo;
	}
	
	/**
	 * getSubTransitionByTID, getSubTransitionByPDF and getSubTransitionByPID differ only in the
	 * lookup key: task id, definition key or instance id. All three reply under the transitions
	 * key.
	 */
	public EiInfo getSubTransitionByTID(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			List<Transition> list = WorkflowManager.getSubsequentTransitions(taskId);				
			outInfo.setStatus(0);
			outInfo.set("transitions", JSONUtils.convertTransitionToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo getSubTransitionByPDF(EiInfo inInfo){
		String processDefinitionKey = inInfo.get("processDefinitionKey").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			List<Transition> list = WorkflowManager.getSubsequentTransitions(processDefinitionKey);				
			outInfo.setStatus(0);
			outInfo.set("transitions", JSONUtils.convertTransitionToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo getSubTransitionByPID(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			List<Transition> list = WorkflowManager.getSubsequentTransitionsByProcessInstanceId(processInstanceId);				
			outInfo.setStatus(0);
			outInfo.set("transitions", JSONUtils.convertTransitionToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo getCurActInstancesByPID(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			List<HistoryActivityInstance> list = WorkflowManager.getCurrentActivityInstances(processInstanceId);
			outInfo.setStatus(0);
			// Current activity instances are returned under the HisActs key.
			outInfo.set("HisActs", JSONUtils.convertHistoryActivityInstanceToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo getProcessInstances(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			HistoryProcessInstance hisProcess = WorkflowManager.getProcessInstance(processInstanceId);
			List<HistoryProcessInstance> list = new ArrayList<HistoryProcessInstance>();
			// The single instance is wrapped in a list so it shares the HisProcess key and
			// converter with getSubProcessInstances.
			list.add(hisProcess);
			outInfo.setStatus(0);
			outInfo.set("HisProcess", JSONUtils.convertHistoryProcessInstanceToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo getSubProcessInstances(EiInfo inInfo){
		long activityInstanceId = Long.parseLong(inInfo.get("activityInstanceId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			List<HistoryProcessInstance> list = WorkflowManager.getHistoryService().getSubProcessInstances(activityInstanceId);
			outInfo.setStatus(0);
			outInfo.set("HisProcess", JSONUtils.convertHistoryProcessInstanceToJsonStr(list));
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo returns(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		// The request's userId is passed to the engine as the acting user; a missing userId or
		// comment throws before the try.
		String userName = inInfo.get("userId").toString();
		String comment = inInfo.get("comment").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.returns(taskId, userName, comment);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		
		return outInfo;
	}
	
	public EiInfo returnsTo(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		// activityKey names the activity the task is sent back to.
		String activityName = inInfo.get("activityKey").toString();
		String userName = inInfo.get("userId").toString();		
		String comment = inInfo.get("comment").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.returnsTo(taskId,activityName, userName, comment);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo undo(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			// Like the other action methods, only the failure path writes status and message; on
			// success the reply is a new EiInfo with nothing set by this method.
			WorkflowManager.undo(taskId);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo undoByProcess(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		String userName = inInfo.get("userId").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.undoByProcessInstanceId(processInstanceId, userName);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}
		return outInfo;
	}
	
	public EiInfo addTask(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		String userName = inInfo.get("userId").toString();
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.addTask(taskId, userName);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}
	
	public EiInfo deleteTask(EiInfo inInfo){
		long taskId = Long.parseLong(inInfo.get("taskId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.deleteTask(taskId);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}

	public EiInfo endProcess(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		// parseBoolean gives true only for "true" in any case, so "yes" means false; a missing
		// isAsyn throws NullPointerException at toString().
		Boolean isAsyn = Boolean.parseBoolean(inInfo.get("isAsyn").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.end(processInstanceId, isAsyn);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}

	public EiInfo suspendProcess(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		Boolean isAsyn = Boolean.parseBoolean(inInfo.get("isAsyn").toString());
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.suspend(processInstanceId, isAsyn);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}

	public EiInfo resumeProcess(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.resume(processInstanceId);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}

	public EiInfo deleteProcess(EiInfo inInfo){
		long processInstanceId = Long.parseLong(inInfo.get("processInstanceId").toString());
		Boolean isAsyn = Boolean.parseBoolean(inInfo.get("isAsyn").toString());
		EiInfo outInfo = new EiInfo();
		try {
			WorkflowManager.deleteProcessInstance(processInstanceId, isAsyn);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addDetailMsg(e.getLocalizedMessage());
		}	
		return outInfo;
	}

	
	public EiInfo calZYL(EiInfo inInfo) {
		// The value is doubled and written back into the request itself, which is returned: "2.5"
		// becomes 5.0, stored as a Double.
		double zyl = Double.parseDouble(inInfo.getString("zyl").toString());
		zyl = zyl * 2;

		inInfo.set("zyl", zyl);
		System.out.println("zyl:"+zyl);
		
		return inInfo;
	}
	
}
