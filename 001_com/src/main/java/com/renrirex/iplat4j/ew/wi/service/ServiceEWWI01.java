/*
 * Lists the logged-in user's history work items as a "historyWorkItem" block and offers an undo
 * action on one of them. getWorkItemList loads all history tasks in one page, optionally keeps
 * only those of one process instance named in the "inqu_status" block, and writes the kept tasks
 * as rows. unDo calls the workflow undo for the given work item and then rebuilds the list from
 * the same request, so the same filter applies to the refreshed list.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.pvm.util.StringUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEWWI01 extends ServiceEPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceEWWI01.class);

	@Override
	public EiInfo initLoad(EiInfo eiInfo) {
		return getWorkItemList(eiInfo);
	}

	public EiInfo getWorkItemList(EiInfo eiInfo) {
		if (eiInfo == null) {
			return null;
		}

		EiInfo outInfo = new EiInfo();
		String userName = UserSession.getLoginName();

		// As in the open-task list, the count becomes the page size so one call returns every
		// history task.
		int taskSize=WorkflowManager.countHistoryTasks(userName);

		List<HistoryTask> taskList = WorkflowManager.getHistoryTasks(userName,0,taskSize);

		EWWIHistoryWorkitem workitemBean = new EWWIHistoryWorkitem();
		outInfo.addBlock("historyWorkItem").setBlockMeta(
				workitemBean.eiMetadata);

		// optional filter by process instance
		String processInstanceId = null;
		EiBlock inqu_status = eiInfo.getBlock("inqu_status");
		if(null!=inqu_status){
			// Only row 0 of the query block is read; an empty or missing value leaves the list
			// unfiltered.
			processInstanceId=inqu_status.getCellStr(0, "processInstanceId");
		}
		
		// j counts only matching tasks so the output rows stay contiguous: if tasks 0 and 2 match,
		// they land in rows 0 and 1.
		int j = 0;
		for (int i = 0; i < taskList.size(); i++) {
			HistoryTask task = taskList.get(i);

			// The comparison uses the string form of the instance id, e.g. a filter of "1001"
			// matches instance id 1001.
			if(StringUtil.isNullOrEmpty(processInstanceId)
					||processInstanceId.equals(String.valueOf(task.getProcessInstanceId()))
			){
			// work item DBID
			outInfo.setCell("historyWorkItem", j, "fWorkitemId",
					new Long(task.getId()).toString());

			outInfo.setCell("historyWorkItem", j, "assignee", task.getAssignee());
			//startTime
			outInfo.setCell("historyWorkItem", j, "startTime",
					task.getStartTime().toString());
			//endTime
			outInfo.setCell("historyWorkItem", j, "endTime",
					task.getEndTime().toString());
			// process instance DBID
			outInfo.setCell("historyWorkItem", j, "processInsId",
					task.getProcessInstanceId());

			j++;
		  }
		}

		return outInfo;

	}// get work item List
	
	
	//执行撤销操作
	public EiInfo   unDo(EiInfo  eiInfo){
		
		//撤销
		  System.out.println("ServiceEWWI01 unDo()");
		  System.out.println(EiInfoUtilWF.toXML(eiInfo));
		  // workItemId must be a decimal string; otherwise new Long throws NumberFormatException
		  // before undo is called.
		  String  workItemId=(String)eiInfo.get("workItemId");
		  //调用撤销接口
		  
		  WorkflowManager.undo(new Long(workItemId).longValue());
		  
 		 return  getWorkItemList( eiInfo);
		
	}

}
