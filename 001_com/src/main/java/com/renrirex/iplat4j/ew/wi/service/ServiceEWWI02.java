/*
 * Back-end actions for a task administration screen: a paged, filtered query over extended history
 * tasks, single and batch delete and close, adding and reassigning a task, listing the activity
 * names of a process definition, and fetching the details of one task. Paging and filter input
 * come from the attributes of the incoming "result" block, and TaskFilterParser splits the filter
 * string. The single-task and batch actions share one error pattern: any exception is printed and
 * turned into a new EiInfo with status -1 and the exception message, while success returns the
 * request EiInfo as it came.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWWI02 extends ServiceEPBase {
	public ServiceEWWI02() {
	}

	/**
	 * Builds a "result" block with ten labelled columns and fills one row per history task in the
	 * requested page. It also sets the block attribute "count" to the total number of matches so a
	 * client can page.
	 */
	public EiInfo queryTask(EiInfo inInfo) {
		// 从inInfo中得到查询条件
		EiBlock inEiBlock = inInfo.getBlock("result");
		EiBlock eiBlock = new EiBlock("result");

		EiColumn eicol1 = new EiColumn("dbid");
		eicol1.setDescName("任务ID");
		EiColumn eicol2 = new EiColumn("processDefName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("activityName");
		eicol4.setDescName("活动编码");
		EiColumn eicol5 = new EiColumn("activityDisplayName");
		eicol5.setDescName("活动名称");
		EiColumn eicol6 = new EiColumn("assignee");
		eicol6.setDescName("任务负责人");
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("任务状态");
		EiColumn eicol8 = new EiColumn("startTime");
		eicol8.setDescName("开始时间");
		EiColumn eicol9 = new EiColumn("endTime");
		eicol9.setDescName("结束时间");
		EiColumn eicol10 = new EiColumn("duration");
		eicol10.setDescName("持续时间");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		eiBlock.addMeta(eicol10);

		// The filter is one string holding all conditions in a fixed key order; TaskFilterParser
		// describes the expected layout.
		String filter = inEiBlock.getAttr().get("filter").toString();
		String processdefid = TaskFilterParser.getProcessDefId(filter);
		String state = TaskFilterParser.getState(filter);
		String activityName = TaskFilterParser.getActivityName(filter);
		String begTime = TaskFilterParser.getBegTime(filter);
		String endTime = TaskFilterParser.getEndTime(filter);
		String assignee = TaskFilterParser.getAssignee(filter);
		Map map = inEiBlock.getAttr();
		// offset and limit arrive as strings, e.g. "20" and "10" ask for a page starting at match
		// 20 with at most 10 rows.
		int offset = Integer.parseInt((String) map.get("offset"));
		int limit = Integer.parseInt((String) map.get("limit"));
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		// The begin and end times bound the task start time and are converted from the filter
		// strings by DateHelper.
		List<ExtendedHistoryTask> historyTaskList = historyService
				.createExetendedHistoryTaskQuery().processDefinitionId(
						processdefid).activityName(activityName).state(state)
				.assignee(assignee).startedAfter(
						DateHelper.String2Date(begTime)).startedBefore(
						DateHelper.String2Date(endTime))
				.page(offset, limit).list();
		for (int i = 0; i < historyTaskList.size(); i++) {
			ExtendedHistoryTask historyTask = historyTaskList
					.get(i);
			eiBlock.setCell(i, "dbid", historyTask.getId());
			eiBlock.setCell(i, "processDefName", historyTask.getProcessName());
			eiBlock.setCell(i, "processDefDisplayName", historyTask
					.getProcessDisplayName());
			eiBlock.setCell(i, "activityName", historyTask.getActivityName());
			eiBlock.setCell(i, "activityDisplayName", historyTask
					.getActivityDisplayName());
			eiBlock.setCell(i, "assignee", historyTask.getAssignee());
			eiBlock.setCell(i, "state", historyTask.getState());
			eiBlock.setCell(i, "startTime", DateHelper
					.getDateString(historyTask.getStartTime()));
			eiBlock.setCell(i, "endTime", DateHelper
					.getDateString(historyTask.getEndTime()));
			// Duration is reported in minutes through DateHelper.getMinutes.
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(historyTask
					.getDuration()));
		}
		// The same conditions are run again without page() to get the total, so count reflects all
		// matches and not just the rows on this page.
		int count = historyService
				.createExetendedHistoryTaskQuery().processDefinitionId(
						processdefid).activityName(activityName).state(state)
				.assignee(assignee)
				.startedAfter(DateHelper.String2Date(begTime)).startedBefore(
						DateHelper.String2Date(endTime)).count();
		eiBlock.set("count", count);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		System.out.println(EiInfoUtilWF.toXML(outInfo));
		return outInfo;
	}

	public EiInfo deleteTask(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			// The id arrives as the string attribute "dbid"; a non-numeric value is caught below
			// and reported as status -1.
			long taskId = Long.parseLong((String) inInfo.get("dbid"));
			WorkflowManager.deleteTask(taskId);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo addTask(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			long taskId = Long.parseLong((String) inInfo.get("dbid"));
			String userName = inInfo.getString("userName");
			WorkflowManager.addTask(taskId, userName);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo reAssignTask(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			long taskId = Long.parseLong((String) inInfo.get("dbid"));
			String userName = inInfo.getString("userName");
			TaskService service = ProcessEngineDelegation.getTaskService();
			// Unlike delete and add, reassign and close go through the engine's TaskService
			// instead of WorkflowManager.
			service.reassignTask(taskId, userName);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo closeTask(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			long taskId = Long.parseLong((String) inInfo.get("dbid"));
			TaskService service = ProcessEngineDelegation.getTaskService();
			service.closeTask(taskId);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * 根据流程ID取得流程的各个活动的名字
	 */
	@SuppressWarnings("unchecked")
	public EiInfo getActivityNames(EiInfo inInfo) {
		// Each activity definition of the process becomes one row, with ActivityId taken from the
		// node definition id and ActivityName from its name; an empty list gives a block with the
		// two columns and no rows.
		EiInfo outInfo = new EiInfo();
		ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
		// The key "ProcessDefinitionId" is case-sensitive and differs in style from the lowercase
		// keys the other actions read.
		String workFlowDefId = (String) inInfo.get("ProcessDefinitionId");
		List actList = processdefDao.getActivityDefinitions(workFlowDefId);
		EiBlock block = new EiBlock("result");
		EiColumn colId = new EiColumn("ActivityId");
		EiColumn colName = new EiColumn("ActivityName");
		block.addMeta(colId);
		block.addMeta(colName);
		for (int i = 0; i < actList.size(); i++) {
			Tewwd01 item = (Tewwd01) actList.get(i);
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ActivityId", item.getFNodeDefId());
			row.put("ActivityName", item.getFName());
			block.addRow(row);
		}
		outInfo.setBlock(block);
		return outInfo;
	}

	/**
	 * Returns the fields of one task as top-level EiInfo attributes, looked up by the numeric
	 * "TaskId" value.
	 */
	public EiInfo getTaskDetails(EiInfo inInfo) {
		String id = (String) inInfo.get("TaskId");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}

		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		@SuppressWarnings("unchecked")
		List list = historyService.createExetendedHistoryTaskQuery().taskId(
				NumberUtils.tolong(id)).list();

		// Exactly one match is expected for a task id; zero or several matches yield status -1
		// with no message and no fields.
		if (list.size() == 1) {
			ExtendedHistoryTask task = (ExtendedHistoryTask) list.get(0);
			EiInfo outInfo = new EiInfo();
			outInfo.set("id", task.getId());
			outInfo.set("processId", task.getProcessInstanceId());
			outInfo.set("processName", task.getProcessName());
			outInfo.set("processDisplayName", task.getProcessDisplayName());
			outInfo.set("actName", task.getActivityName());
			outInfo.set("actDisplayName", task.getActivityDisplayName());
			outInfo.set("assignee", task.getAssignee());
			outInfo.set("completer", task.getCompleter());
			outInfo.set("state", task.getState());
			outInfo.set("startTime", DateHelper.getDateString(task
					.getStartTime()));
			outInfo.set("endTime", DateHelper.getDateString(task.getEndTime()));
			outInfo.set("lastExecutor", task.getLastExecutor());
			outInfo.set("desc", task.getDescription());
			// The form resource name is exposed under the key "workAddress", and the consigner
			// under "delegate".
			outInfo.set("workAddress", task.getFormResourceName());
			outInfo.set("delegate", task.getConsigner());

			return outInfo;
		} else {
			EiInfo outInfo = new EiInfo();
			outInfo.setStatus(-1);
			return outInfo;
		}
	}

	public EiInfo deleteTasks(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {

			// Each row of the "TaskIds" block holds one task id in its "Id" column.
			EiBlock block = inInfo.getBlock("TaskIds");
			for (int i = 0; i < block.getRowCount(); i++) {
				String id = block.getCellStr(i, "Id");
				long taskId = Long.parseLong(id);
				// Ids are processed in row order, and the loop stops at the first failure; rows
				// after it are not attempted.
				WorkflowManager.deleteTask(taskId);
			}
			return inInfo;

		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo closeTasks(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			EiBlock block = inInfo.getBlock("TaskIds");
			// The TaskService is fetched once and reused for every id in the batch.
			TaskService service = ProcessEngineDelegation
					.getTaskService();
			for (int i = 0; i < block.getRowCount(); i++) {
				String id = block.getCellStr(i, "Id");
				long taskId = Long.parseLong(id);
				service.closeTask(taskId);
			}
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

}
