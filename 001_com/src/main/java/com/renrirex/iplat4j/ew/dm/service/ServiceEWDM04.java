/*
 * Backs a sales-contract approval form on the workflow process keyed "SalesContractApproval".
 * initLoad prepares the form. Without a taskId it lists the transitions out of the process start.
 * With a taskId it loads the business row for that task's process (the parent process for a
 * subprocess), titles the form with the activity name and lists the task's outgoing transitions.
 * submit either starts a new process and inserts the row under the new instance id, or submits the
 * task and updates the row. Both methods use the same null-or-empty taskId test to choose between
 * a new and an existing case.
 */
package com.renrirex.iplat4j.ew.dm.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.common.ew.domain.Tewdm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWDM04 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Pre-fills info-0-person with the current login name, so a new form shows who is
		// applying.
		inInfo.set("info-0-person", UserSession.getLoginName());
		List<Transition> transitions = null;

		// A null or empty taskId means a fresh application, so transitions come from the process
		// definition key rather than from a running task.
		if(inInfo.get("taskId")==null||inInfo.get("taskId").toString().equals("")){
			transitions = WorkflowManager.getSubsequentTransitions("SalesContractApproval");
		} else {
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			Task task = WorkflowManager.getTask(taskId);
			long processId = task.getProcessInstanceId();
			HistoryProcessInstance historyProcessInstance = WorkflowManager.getProcessInstance(processId);
			// 子流程时使用父流程实例ID
			if (historyProcessInstance.getParentProcessInstanceId() != 0) {
				// Business rows are stored under the top-level instance id (submit sets processid
				// to the started instance), so a subprocess task has to look up its parent's row.
				processId = historyProcessInstance.getParentProcessInstanceId();
			}
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("processid", processId);
			// 查询业务数据。
			List resultList = DaoAccess.query("tewdm04.query", map);
			inInfo.addBlock("info");
			EiBlock block = inInfo.getBlock("info");
			// Tewdm04 metadata is attached so the returned rows carry column definitions the
			// client can bind.
			block.addBlockMeta((new Tewdm04()).eiMetadata);
			block.setRows(resultList);

			inInfo.set("divTitle", task.getActivityDisplayName());
			transitions = WorkflowManager.getSubsequentTransitions(taskId);	
		}
		// When transitions is null, no NextTransitions block is added.
		if(transitions!=null) {
			EiBlock tranblock = new EiBlock("NextTransitions");
			for (Transition transition: transitions) {
				HashMap<String, String> map2 = new HashMap<String, String>();
				map2.put("Name", transition.getName());
				map2.put("DisplayName", transition.getDisplayName());
				tranblock.addRow(map2);
				inInfo.addBlock(tranblock);
			}
			return inInfo;
		}else
			return inInfo;
	}
	
	public EiInfo submit(EiInfo inInfo) {
		String userName = UserSession.getLoginName();
		// toString on a missing key throws NullPointerException, so next_transition and
		// approve_message must be present even when starting a new process.
		String next_transition = inInfo.get("next_transition").toString();
		String approve_message = inInfo.get("approve_message").toString();
		Tewdm04 tewdm04 = (Tewdm04)EiInfoUtil.getBean(inInfo, "info", 0, Tewdm04.class);
		if(inInfo.get("taskId")==null||inInfo.get("taskId").toString().equals("")){
			// The new instance id becomes both processid and dbid, which lets initLoad find this
			// row later through processid.
			long processInsId = WorkflowManager.startProcess("SalesContractApproval", userName, "", null, "");
			tewdm04.setProcessid(processInsId);
			tewdm04.setDbid(processInsId);
			DaoAccess.insert("tewdm04.insert", tewdm04);
		} else {
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			//更新提交流程
			WorkflowManager.submit(taskId, userName, next_transition, approve_message, null);
			//更新业务数据
			DaoAccess.update("tewdm04.update", tewdm04);
		}
		return inInfo;
	}
	
}
