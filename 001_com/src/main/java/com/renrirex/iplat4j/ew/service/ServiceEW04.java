/*
 * Builds the history list for a workflow instance from its own tasks, its parent's tasks when it
 * has a parent, and the tasks of its sub-instances. Only completed or closed tasks with a
 * non-blank comment are kept, and tasks assigned to "admin" are dropped when the process
 * definition's runtime parameter asks for that. The kept tasks are sorted by start time, then by
 * id, and written one per row into a "histasksResult" block.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.RuntimeParametersHelper;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEW04 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEW04.class);

	public ServiceEW04() {
	}


	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();

		return outInfo;
	}

	/**
	 * 历史活动监视信息
	 * 返回已完成的，包含批注的活动。
	 */
	public EiInfo getHistoryTaskList(EiInfo inInfo) {
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		String procInstId = (String) inInfo.get("procInstId");
		long processInsId = Long.parseLong(procInstId);
		
		List<HistoryTask> history = new ArrayList<HistoryTask>();
		
		HistoryProcessInstance hisPrsIns = WorkflowManager.getProcessInstance(processInsId);
		// Whether to hide admin tasks is read per process definition, so it can differ between
		// processes.
		boolean ignoreAdminTasks = RuntimeParametersHelper.isIgnoreShowHisTasksOfAdminEnable(hisPrsIns.getProcessDefinitionId()); 
		
		EiBlock eiBlock = initHisTasksBlock();
		
		List<HistoryTask> hts = WorkflowManager.getHistoryService().getHistoryTasks(processInsId);
		
		//处理子流程数据
		if(hisPrsIns.getParentProcessInstanceId()!=0)
		{		
			List<HistoryTask> parentHts = WorkflowManager.getHistoryService().getHistoryTasks(hisPrsIns.getParentProcessInstanceId());
			hts.addAll(0, parentHts);
		}		
		if(hisPrsIns.getSubHistoryProcessInstance() != null){
			// Only direct sub-instances are read; their own sub-instances are not visited.
			for(HistoryProcessInstance hpi : hisPrsIns.getSubHistoryProcessInstance()){
				List<HistoryTask> childHts = WorkflowManager.getHistoryService().getHistoryTasks(hpi.getProcessInstanceId());
				hts.addAll(childHts);
			}
		}		
		
		for (HistoryTask ht : hts) {
			// Open tasks are left out; only "completed" and "closed" states pass.
			if(ht.getState().equals("completed") || ht.getState().equals("closed")){
				if (ignoreAdminTasks){
					// 忽略admin的历史活动
					if(ht.getAssignee().equals("admin")){
						continue;
					}
				}
				String comment = ht.getComment();
				// Tasks whose comment is null or only whitespace are dropped, since this view
				// lists tasks that carry a comment.
				if(comment != null && comment.trim().length()!=0){					
					history.add(ht);
				}		
			}			
		}	
		// 排序
		Collections.sort(history, comparator);
		
		HistoryTask ht = null;
		// 为eiBlock 添加元素
		for (int i = 0; i < history.size(); i++) {
			ht = history.get(i);
			
			String name = ht.getActivityDisplayName();
			// Collaborator tasks show the fixed label 传阅 instead of the activity name; their
			// completer gets a 传阅人 suffix below.
			if("collaborator".equals(ht.getTaskType())){
				name = "传阅";
			}
			
			eiBlock.setCell(i, "name", name);
			
			eiBlock.setCell(i, "startTime", formatter.format(ht.getStartTime()));
			
			// A task with no end time gets an empty cell instead of a formatted date.
			eiBlock.setCell(i, "endTime", ht.getEndTime() == null ? "" :formatter.format(ht.getEndTime()));
			
			// Assignee and completer cells join the id and the display name with a hyphen.
			eiBlock.setCell(i, "assignee", ht.getAssignee()+"-"+ht.getAssigneeName());
			if("collaborator".equals(ht.getTaskType())){
				eiBlock.setCell(i, "completer", ht.getCompleter()+"-"+ht.getCompleterName()+"(传阅人)");
			}else{
				eiBlock.setCell(i, "completer", ht.getCompleter()+"-"+ht.getCompleterName());
			}
			eiBlock.setCell(i, "comment", ht.getComment());
		}

		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		return outInfo;
	}

	private EiBlock initHisTasksBlock() {
		EiBlock eiBlock = new EiBlock("histasksResult");
		EiColumn eicol1 = new EiColumn("name");
		eicol1.setWidth(200);
		eicol1.setDescName("历史活动名称");

		EiColumn eicol2 = new EiColumn("startTime");
		eicol2.setWidth(180);
		eicol2.setDescName("开始时间");

		EiColumn eicol3 = new EiColumn("endTime");
		eicol3.setWidth(180);
		eicol3.setDescName("完成时间");

		EiColumn eicol4 = new EiColumn("assignee");
		eicol4.setWidth(180);
		eicol4.setDescName("责任人");

		EiColumn eicol5 = new EiColumn("completer");
		eicol5.setWidth(180);
		eicol5.setDescName("执行者");

		EiColumn eicol6 = new EiColumn("comment");
		eicol6.setWidth(250);
		eicol6.setDescName("意见");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);

		return eiBlock;
	}
	
	/**
	 * Sorts by start time ascending; equal start times fall back to ascending id, so the order is
	 * the same on every call. The comparator holds no state, so the one shared instance serves
	 * every call.
	 */
	public static Comparator<HistoryTask> comparator = 
		new Comparator<HistoryTask>(){

			public int compare(HistoryTask ht1, HistoryTask ht2) {
				
				int startTimeCompare = ht1.getStartTime().compareTo(ht2.getStartTime());
				
				if(startTimeCompare != 0){
					return startTimeCompare;
				}else{
					return Long.compare(ht1.getId(), ht2.getId());
				}
			}
		};
}
