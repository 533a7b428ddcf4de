/*
 * Drives a reimbursement workflow from an EI page. initLoad puts the login name into the form.
 * When a taskId is supplied, it loads that process's tewdm01 rows into the info block and lists
 * the task's outgoing transitions; otherwise it lists the transitions of the process definition.
 * submit either completes the current task and updates the record, or starts a new process and
 * inserts a record keyed by the new instance id.
 */
package com.renrirex.iplat4j.ew.dm.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.common.ew.domain.Tewdm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWDM01 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		//当前用户
		inInfo.set("info-0-person",UserSession.getLoginName());
		
		List<Transition> transitions = null;

		// A taskId that is missing or an empty string means no process exists yet. Any other value
		// must parse as a long, or parseLong throws NumberFormatException.
		if (inInfo.get("taskId") != null && !inInfo.get("taskId").toString().equals("")) {
			//读取数据
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			Task task = WorkflowManager.getTask(taskId);
			long processId = task.getProcessInstanceId();
			
			// 查询所有该流程的报销记录
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("processid", processId);
			// Rows are fetched by process instance id rather than task id, so every step of one
			// process shows the same records.
			List result = DaoAccess.query("tewdm01.query", map);

			inInfo.addBlock("info");
			EiBlock block = inInfo.getBlock("info");
			block.addBlockMeta(new Tewdm01().eiMetadata);
			block.setRows(result);	
			inInfo.set("divTitle", task.getActivityDisplayName());
			//根据taskId获取下一个流转定义列表
			transitions=WorkflowManager.getSubsequentTransitions(taskId);
		}else{
			//根据流程名称获取下一个流转定义列表
			transitions = WorkflowManager.getSubsequentTransitions("reimbursement");
		}
		
		if(transitions != null){
			EiBlock tranblock = new EiBlock("NextTransitions");
			// Each transition becomes one row holding Name and DisplayName, and the page offers
			// these rows as the next branch to choose.
			for (Transition t : transitions) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("Name", t.getName());
				map.put("DisplayName", t.getDisplayName());
				tranblock.addRow(map);
				
				inInfo.addBlock(tranblock);
			}
			return inInfo;

		}
		return inInfo;
	}

	
	public EiInfo submit(EiInfo inInfo) {
		
		String userName = UserSession.getLoginName();
		// Both request values must be present, because toString is called on them directly before
		// any branch is taken.
		String next_transition = inInfo.get("next_transition").toString(); //分支选取
		String approve_message = inInfo.get("approve_message").toString(); //审批意见
		
		Tewdm01 tewdm01= (Tewdm01) EiInfoUtil.getBean(inInfo, "info", 0, Tewdm01.class); 

		// 已启动流程
		if (inInfo.get("taskId") != null && !inInfo.get("taskId").toString().equals("")) {
			
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			
			// 提交当前任务
			WorkflowManager.submit(taskId, userName, next_transition, approve_message, null);
			// 更新数据
			DaoAccess.update("tewdm01.update", tewdm01);
			
		} else {
			// 启动一个新流程
			long processInsId =WorkflowManager.startProcess("reimbursement", userName, "", null, "");
			
			// 在info中设定主流程实例ID值
			tewdm01.setProcessid(processInsId); 
			// The new instance id is stored as both processid and dbid. processid is the key
			// initLoad queries by once the process has tasks.
			tewdm01.setDbid(processInsId);
			// 保存新报销流程记录
			DaoAccess.insert("tewdm01.insert", tewdm01);

		}

		return inInfo;
	}

}
