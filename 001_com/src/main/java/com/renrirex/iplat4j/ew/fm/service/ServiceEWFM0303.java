/*
 * Serves one paged grid listing every task instance recorded in history for a process instance.
 * initLoad calls queryTaskById and adds its "taskInst" block to the incoming EiInfo. queryTaskById
 * reads the process instance id from row 0 of "inqu_status" and takes offset and limit from the
 * attributes of an incoming "taskInst" block, defaulting to 0 and 20. The history query fetches
 * only that page, and a second query with the same filter gives the total. The reply also carries
 * the inqu_status block.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.List;
import java.util.Map;

/***
 * 根据流程实例ID去查询所有的任务实例
 * 
 */
public class ServiceEWFM0303 extends ServiceEPBase {

	/**
	 * The incoming EiInfo is returned with the task block added, so other blocks the caller sent
	 * stay in the reply.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = queryTaskById(inInfo);
		inInfo.addBlock(outInfo.getBlock("taskInst")); // 合并任务实例输出
		return inInfo;
	}

	/***
	 * 根据流程实例ID去查询所有的任务实例
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo queryTaskById(EiInfo inInfo) {
		int offset = 0;
		// The default page size here is 20.
		int limit = 20;
		// 流程实例id
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("processinstid");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// When the grid sends "taskInst" back, its attributes must hold both offset and limit as
		// Integer values, or unboxing throws NullPointerException.
		EiBlock inEiBlock = inInfo.getBlock("taskInst");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		// The list is one page from the history query, and count repeats the filter without paging
		// to get the total. A non-numeric id makes Long.parseLong throw NumberFormatException.
		List list = historyService.createExetendedHistoryTaskQuery().processInstanceId(Long.parseLong(id)).page(offset, limit).list();
		int count = historyService.createExetendedHistoryTaskQuery().processInstanceId(Long.parseLong(id)).count();

		EiBlock eiBlock = new EiBlock("taskInst");
		// Each column name is the key used by setCell, and descName is its header label. Unlike
		// the activity-task grid, this one declares taskGroup.
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("任务ID");
		EiColumn eicol2 = new EiColumn("processName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("actName");
		eicol4.setDescName("活动编码");
		EiColumn eicol5 = new EiColumn("actDisplayName");
		eicol5.setDescName("活动名称");
		EiColumn eicol6 = new EiColumn("assignee");
		eicol6.setDescName("任务负责人");
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("任务状态");
		EiColumn eicol8 = new EiColumn("comment");
		eicol8.setDescName("意见");
		EiColumn eicol9 = new EiColumn("startTime");
		eicol9.setDescName("任务开始时间");
		EiColumn eicol10 = new EiColumn("endTime");
		eicol10.setDescName("任务完成时间");
		EiColumn eicol11 = new EiColumn("duration");
		eicol11.setDescName("任务持续时间");
		EiColumn eicol12 = new EiColumn("completer");
		eicol12.setDescName("任务完成人");
		EiColumn eicol13 = new EiColumn("taskType");
		eicol13.setDescName("任务类型");
		EiColumn eicol14 = new EiColumn("taskGroup");
		eicol14.setDescName("任务分组");
		EiColumn eicol15 = new EiColumn("form");
		eicol15.setDescName("表单");
		EiColumn eicol16 = new EiColumn("ipAddress");
		eicol16.setDescName("审批人IP地址");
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
		eiBlock.addMeta(eicol11);
		eiBlock.addMeta(eicol12);
		eiBlock.addMeta(eicol13);
		eiBlock.addMeta(eicol14);
		eiBlock.addMeta(eicol15);
		eiBlock.addMeta(eicol16);

		if (list != null && list.size() > 0) {
			// Rows start at 0 because the query already returned only the requested page.
			for (int i = 0; i < list.size(); i++) {
				ExtendedHistoryTask task = (ExtendedHistoryTask) list.get(i);
				eiBlock.setCell(i, "id", task.getId());
				eiBlock.setCell(i, "processName", task.getProcessName());
				eiBlock.setCell(i, "processDisplayName", task.getProcessDisplayName());
				eiBlock.setCell(i, "actName", task.getActivityName());
				eiBlock.setCell(i, "actDisplayName", task.getActivityDisplayName());
				// The code and the name are joined as "code-name", and a null part appears as the
				// text "null".
				eiBlock.setCell(i, "assignee", task.getAssignee() + "-" + task.getAssigneeName());
				eiBlock.setCell(i, "completer", task.getCompleter() + "-" + task.getCompleterName());
				eiBlock.setCell(i, "state", task.getState());
				eiBlock.setCell(i, "taskType", task.getTaskType());
				eiBlock.setCell(i, "taskGroup", task.getTaskGroup());
				eiBlock.setCell(i, "form", task.getFormResourceName());
				eiBlock.setCell(i, "ipAddress", task.getIpAddress());
				// A missing start or end time is shown as a single space.
				if (task.getStartTime() != null) {
					eiBlock.setCell(i, "startTime", DateHelper.getDateString(task.getStartTime()));
				} else {
					eiBlock.setCell(i, "startTime", " ");
				}
				if (task.getEndTime() != null) {
					eiBlock.setCell(i, "endTime", DateHelper.getDateString(task.getEndTime()));
				} else {
					eiBlock.setCell(i, "endTime", " ");
				}
				String duration = "";
				// Duration runs from start to end for a finished task and uses the one-argument
				// dateDiff on the start for an open one. An exception prints its trace and leaves
				// the cell empty.
				try {
					if (task.getEndTime() != null) {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(task.getStartTime()), DateUtils.toDateTimeStr14(task.getEndTime()));
					} else {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(task.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i, "duration", duration);
				eiBlock.setCell(i, "comment", task.getComment());
			}
		}

		// The total count, offset and limit go back so the grid can draw its pager and request
		// further pages.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		// The query conditions are sent back with the result block.
		outinfo.addBlock(inInfo.getBlock("inqu_status"));
		outinfo.setMsg("获取【" + id + "】的任务信息成功！");
		return outinfo;
	}
}
