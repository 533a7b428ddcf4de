/*
 * Runs a LeaveApply workflow from an EI page. initLoad fills in the login name and, for a given
 * taskId, loads that process's tewdm02 rows. It then builds a NextTransitions block, in which any
 * transitions whose decision type is not "0" are collapsed into one fixed approval row. submit
 * passes the record's days to the engine as variable x when completing a task; otherwise it starts
 * a new process and inserts the record under its instance id.
 */
package com.renrirex.iplat4j.ew.dm.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.common.ew.domain.Tewdm02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWDM02 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 当前用户
		inInfo.set("info-0-person", UserSession.getLoginName());

		List<Transition> transitions = null;

		if (inInfo.get("taskId") != null && !inInfo.get("taskId").toString().equals("")) {
			// 读取数据
			long taskId = Long.parseLong(inInfo.get("taskId").toString());
			Task task = WorkflowManager.getTask(taskId);
			long processId = task.getProcessInstanceId();

			// 查询所有该流程的申请记录
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("processid", processId);
			List result = DaoAccess.query("tewdm02.query", map);

			inInfo.addBlock("info");
			EiBlock block = inInfo.getBlock("info");
			block.addBlockMeta(new Tewdm02().eiMetadata);
			block.setRows(result);
			inInfo.set("divTitle", task.getActivityDisplayName());
			// 根据taskId获取下一个流转定义列表
			transitions = WorkflowManager.getSubsequentTransitions(taskId);
		} else {
			// 根据流程名称获取下一个流转定义列表
			transitions = WorkflowManager.getSubsequentTransitions("LeaveApply");
		}

		if (transitions != null) {
			
            EiBlock tranblock = new EiBlock("NextTransitions");
            boolean transitionbyRuleFlag = false; //根据规则设定的变迁标识
		    
		    for(Transition t : transitions) {
				// Only transitions of decision type "0" are listed under their own names. A null
				// decision type also falls into the else branch, since the literal is the receiver
				// of equals.
				if("0".equals(t.getDecisionType())) {
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("Name", t.getName());
					map.put("DisplayName", t.getDisplayName());
					tranblock.addRow(map);
					inInfo.addBlock(tranblock);
				} else {
					transitionbyRuleFlag = true;
				}
			}
		    
			// If at least one transition is not type "0", exactly one row named approval is
			// appended. For example, types 0, 1, 1 yield the type-0 row plus a single approval
			// row, not two.
			if(transitionbyRuleFlag){
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("Name", "approval");
				map.put("DisplayName", "同意申请");
				tranblock.addRow(map);
				inInfo.addBlock(tranblock);
			}
		}
		return inInfo;
	}

	public EiInfo submit(EiInfo inInfo) {

		String userName = UserSession.getLoginName();
		String next_transition = inInfo.get("next_transition").toString(); // 分支选取
		String approve_message = inInfo.get("approve_message").toString(); // 审批意见

		Tewdm02 tewdm02 = (Tewdm02) EiInfoUtil.getBean(inInfo, "info", 0, Tewdm02.class);

		// 已启动流程
		if (inInfo.get("taskId") != null && !inInfo.get("taskId").toString().equals("")) {

			long taskId = Long.parseLong(inInfo.get("taskId").toString());

			// 以天数作为流程变量x，供流转条件判断
			long days = tewdm02.getDays();
			// The map is built fresh on each submit and holds only x, the long from getDays
			// autoboxed. A newly started process gets no variables.
			Map<String, Object> variableMap = new HashMap<String, Object>();
			variableMap.put("x", days);
			WorkflowManager.submit(taskId, userName, next_transition, approve_message, variableMap);

			// 更新数据
			DaoAccess.update("tewdm02.update", tewdm02);

		} else {
			// 启动一个新流程
			long processInsId = WorkflowManager.startProcess("LeaveApply", userName, "", null, "");

			// 在info中设定主流程实例ID值
			tewdm02.setProcessid(processInsId);
			tewdm02.setDbid(processInsId);

			// 保存新流程记录
			DaoAccess.insert("tewdm02.insert", tewdm02);

		}

		return inInfo;
	}

}
