/*
 * Builds two paged grids from the workflow engine's history: the activity instances of one process
 * instance, and the task instances of one activity instance. initLoad runs the activity query
 * first and then the task query, and adds each result block to the incoming EiInfo, so the caller
 * receives both "actInst" and "taskInstOfAct". Each query reads its key from row 0 of the
 * "inqu_status" block. Each takes offset and limit from the attributes of an incoming block with
 * the same name as its output, and defaults to offset 0 and limit 10. Activity rows are paged in
 * memory over the whole tracking list. Task rows are paged by the history query, and a second
 * query with the same filter gives the total.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.List;
import java.util.Map;

public class ServiceEWFM0302 extends ServiceEPBase {

	/**
	 * Returns the incoming EiInfo rather than a new one, so any blocks the caller sent, such as
	 * inqu_status, stay in the reply next to the two result blocks.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = queryActivtyInstnaceById(inInfo);
		inInfo.addBlock(outInfo.getBlock("actInst"));// 合并活动实例输出
		outInfo = getTasksByActId(inInfo);
		inInfo.addBlock(outInfo.getBlock("taskInstOfAct")); // 合并任务实例输出
		return inInfo;
	}

	/***
	 * 根据活动实例ID获取该实例下的所有任务实例
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo getTasksByActId(EiInfo inInfo) {
		// The value is cast to String, so a non-string cell throws ClassCastException here.
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
		// A missing activity instance id falls back to "0", so the queries below still receive a
		// parseable number.
		if(id ==null){
			id ="0";
		}
		try{
		NumberUtils.tolong(id);
		} catch(Exception e){
			
		}
		
		int offset = 0;
		int limit = 10;
		EiBlock inBlock = inInfo.getBlock("taskInstOfAct");
		// When the grid sends its block back, its attributes must hold both offset and limit as
		// Integer values, because unboxing a missing key throws NullPointerException.
		if (inBlock != null) {
			Map map = inBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}

		EiBlock eiBlock = new EiBlock("taskInstOfAct");
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();

		// The query returns only one page, and count repeats the same filter without paging to get
		// the total across all pages. Long.parseLong throws NumberFormatException if the id is not
		// numeric.
		List list = historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id)).page(offset, limit).list();
		int count = historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id)).count();

		// Each column's name is the key used by setCell below, and descName is the header label
		// shown for it.
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("任务ID");
		EiColumn eicol2 = new EiColumn("processName");
		eicol2.setDescName("流程名称");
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
		EiColumn eicol12 = new EiColumn("form");
		eicol12.setDescName("表单");
		EiColumn eicol13 = new EiColumn("taskType");
		eicol13.setDescName("任务类型");
		EiColumn eicol14 = new EiColumn("completer");
		eicol14.setDescName("任务完成人");
		EiColumn eicol15 = new EiColumn("ipAddress");
		eicol15.setDescName("审批人IP地址");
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
		if (list != null) {
			// Row indexes start at 0 because the list already holds only the requested page.
			for (int i = 0; i < list.size(); i++) {
				ExtendedHistoryTask historyTask = (ExtendedHistoryTask) list.get(i);
				eiBlock.setCell(i, "id", historyTask.getId());
				eiBlock.setCell(i, "processName", historyTask.getProcessName());
				eiBlock.setCell(i, "processDisplayName", historyTask.getProcessDisplayName());
				eiBlock.setCell(i, "actName", historyTask.getActivityName());
				eiBlock.setCell(i, "actDisplayName", historyTask.getActivityDisplayName());
				// The code and the name are joined as "code-name", and a null part shows up as the
				// text "null" through string concatenation.
				eiBlock.setCell(i, "assignee", historyTask.getAssignee() + "-" + historyTask.getAssigneeName());
				eiBlock.setCell(i, "completer", historyTask.getCompleter() + "-" + historyTask.getCompleterName());
				eiBlock.setCell(i, "state", historyTask.getState());
				eiBlock.setCell(i, "taskType", historyTask.getTaskType());
				eiBlock.setCell(i, "taskGroup", historyTask.getTaskGroup());
				eiBlock.setCell(i, "form", historyTask.getFormResourceName());
				eiBlock.setCell(i, "ipAddress", historyTask.getIpAddress());
				eiBlock.setCell(i, "comment", historyTask.getComment());
				eiBlock.setCell(i, "startTime", DateHelper.getDateString(historyTask.getStartTime()));
				eiBlock.setCell(i, "endTime", DateHelper.getDateString(historyTask.getEndTime()));
				// If the formatting or the difference calculation throws, the stack trace is
				// printed and the row still gets an empty duration, so one bad timestamp does not
				// stop the grid.
				String duration = "";
				try {
				if(historyTask.getEndTime() != null){
					// A finished task measures start to end on 14-digit timestamp strings. An open
					// task uses the one-argument dateDiff on its start time alone.
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()), DateUtils.toDateTimeStr14(historyTask.getEndTime()));
				}else{
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i, "duration", duration);
			}
		}
		// Returning count with the offset and limit that were actually used lets the grid draw its
		// pager and ask for the next page with the same attributes.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的任务实例信息成功！");
		return outinfo;
	}

	/**
	 * 实现根据流程实例编号去查询活动实例信息
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo queryActivtyInstnaceById(EiInfo inInfo) {
		// The process instance id has no default here, unlike the activity id in the task query.
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("processinstid");
		int offset = 0;
		int limit = 10;
		// The paging is read the same way as in the task query, with the same need for Integer
		// offset and limit attributes.
		EiBlock inEiBlock = inInfo.getBlock("actInst");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		EiBlock eiBlock = new EiBlock("actInst");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getTrackings loads every activity instance of the process, and the paging happens in the
		// loop below.
		List list = WorkflowManager.getTrackings(NumberUtils.tolong(id)).getHistoryActivityInstances(false);
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("活动实例ID");
		EiColumn eicol2 = new EiColumn("name");
		eicol2.setDescName("活动编码");
		EiColumn eicol3 = new EiColumn("displayname");
		eicol3.setDescName("活动名称");
		EiColumn eicol4 = new EiColumn("startTime");
		eicol4.setDescName("开始时间");
		EiColumn eicol5 = new EiColumn("endTime");
		eicol5.setDescName("结束时间");
		EiColumn eicol6 = new EiColumn("duration");
		eicol6.setDescName("持续时间");
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("状态");
		EiColumn eicol8 = new EiColumn("type");
		eicol8.setDescName("类型");
		EiColumn eicol9 = new EiColumn("path");
		eicol9.setDescName("执行路径");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		if (list != null && list.size() > 0) {
			// The loop takes the slice [offset, offset+limit) and writes it from row 0. For
			// example, with 25 activities, offset 20 and limit 10, i runs from 20 to 24 and fills
			// rows 0 to 4. An offset at or beyond the list size produces no rows.
			for (int i = offset; i < offset + limit && i < list.size(); i++) {
				HistoryActivityInstance act = (HistoryActivityInstance) list.get(i);
				eiBlock.setCell(i - offset, "id", act.getActivityInstanceId());
				eiBlock.setCell(i - offset, "name", act.getActivityName());
				eiBlock.setCell(i - offset, "displayname", act.getActivityDefinition().getDisplayName());
				// A missing start or end time is shown as a single space rather than left unset.
				if (act.getStartTime() != null) {
					eiBlock.setCell(i - offset, "startTime", DateHelper.getDateString(act.getStartTime()));
				} else {
					eiBlock.setCell(i - offset, "startTime", " ");
				}
				if (act.getEndTime() != null) {
					eiBlock.setCell(i - offset, "endTime", DateHelper.getDateString(act.getEndTime()));
				} else {
					eiBlock.setCell(i - offset, "endTime", " ");
				}
				String duration ="";
				try{
					if(act.getEndTime() != null){
						// This duration uses the same rule as the task rows: start to end when
						// finished, otherwise the one-argument dateDiff on the start. A failure
						// leaves the cell empty.
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(act.getStartTime()), DateUtils.toDateTimeStr14(act.getEndTime()));
					}else{
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(act.getStartTime()));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i - offset, "duration", duration);
				eiBlock.setCell(i - offset, "state", act.getState());
				eiBlock.setCell(i - offset, "type", act.getType());
				eiBlock.setCell(i - offset, "path", act.getTransitionName());
			}
		}
		// count is the size of the whole activity list, not of the page, and it is 0 when the
		// engine returns no list.
		if (list != null) {
			eiBlock.set("count", list.size());
		} else {
			eiBlock.set("count", 0);
		}

		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的活动实例信息成功！");
		return outinfo;
	}
}
