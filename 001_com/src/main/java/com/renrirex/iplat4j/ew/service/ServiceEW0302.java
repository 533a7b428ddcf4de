/*
 * Answers a workflow monitoring screen's queries about one activity instance of a process run. It
 * returns the activity's details, the tasks under it, its sub-process instances and remote process
 * records, and a sub-process count; it can also jump the flow to another activity and list a
 * process's start and manual activity definitions. Each public method takes an EiInfo and reads
 * its parameters from the first row of the "inqu_status" block or from top-level attributes. It
 * queries the workflow engine or a DAO and returns the results as named EiBlocks with column
 * metadata, or as attributes. The grid methods read offset and limit from an incoming block with
 * the grid's own name, defaulting to 0 and 10, but only the task query uses them to cut a page.
 * The others just echo them back.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.dao.RemoteProcessDAO;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01a;
import com.renrirex.iplat4j.common.ew.domain.Tewwf07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEW0302 extends ServiceEPBase {

	/**
	 * The two result blocks are copied into the incoming EiInfo rather than a new one, so the
	 * caller's "inqu_status" block and other input stay in the reply next to "taskInst" and
	 * "subProcInst".
	 */
	@Override
    public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = getTasksByActId(inInfo);
		inInfo.addBlock(outInfo.getBlock("taskInst"));
		outInfo = querySubProcess(inInfo);
		inInfo.addBlock(outInfo.getBlock("subProcInst"));
		return inInfo;
	}
	
	/**
	 * 查询单个活动的具体信息
	 */
	public EiInfo queryActivtyDetails(EiInfo inInfo) {
		// 获取活动实例编号
		String id = (String) inInfo.get("actInstId");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// 活动实例
		HistoryActivityInstanceDAO dao = new HistoryActivityInstanceDAO();
		// The extended history record for this activity instance supplies every field set below.
		Tewwf01a t = dao.getExtendHistoryActivityInstance(NumberUtils.tolong(id));
		EiInfo outInfo = new EiInfo();
		outInfo.set("activityId", t.getDbid() + "");
		outInfo.set("activityName", t.getActivityname());
		outInfo.set("activityDisplayName", t.getActivityDisplayName());
		// Start and end times stay strings here; the duration step below parses them with the
		// pattern "yyyy-MM-dd HH:mm:ss".
		outInfo.set("begTime", t.getStartTime());
		outInfo.set("endTime", t.getEndTime());
		// 计算持续时间
		String duration = "";
		try {
			// 如果还没有结束则用当前时间计算
			Date startDate = DateUtils.toDate(t.getStartTime(), "yyyy-MM-dd HH:mm:ss");
			// An end time that is null, empty or only spaces counts as not ended, so the
			// one-argument dateDiff measures from the start to the current time; an end time of "
			// " takes the else branch.
			if (StringUtils.isNotEmpty(t.getEndTime()) && !t.getEndTime().trim().equals("")) {
				Date endDate = DateUtils.toDate(t.getEndTime(), "yyyy-MM-dd HH:mm:ss");
				// Both dates are reformatted to 14-digit timestamp strings, the form dateDiff is
				// called with throughout this class.
				duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(startDate),
						DateUtils.toDateTimeStr14(endDate));
			} else {
				duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(startDate));
			}
		} catch (Exception e) {
			// A parse failure leaves duration as the empty string, and the reply is still built
			// and returned.
			e.printStackTrace();
		}
		outInfo.set("duration", duration);
		// Engine state codes become Chinese labels, and an unknown code passes through unchanged;
		// the three checks are independent, but no label matches a later code, so at most one
		// replacement applies.
		String state = t.getState();
		if (state.equals("active")) {
			state = "活动";
		}
		if (state.equals("suspended")) {
			state = "挂起";
		}
		if (state.equals("ended")) {
			state = "结束";
		}
		outInfo.set("state", state);
		// Activity type codes are mapped the same way; types other than Start, Manual and
		// SubProcess are sent as they are.
		String type = t.getType();
		if (type.equals("Start")) {
			type = "开始活动";
		}
		if (type.equals("Manual")) {
			type = "人工活动";
		}
		if (type.equals("SubProcess")) {
			type = "子流程活动";
		}
		outInfo.set("type", type);
		outInfo.set("processId", t.getProcessInsId() + "");
		outInfo.set("executionId", t.getExecutionId());
		// 获取后续活动的名称
		outInfo.set("path", t.getTransition());
		return outInfo;
	}

	/**
	 * 获取远程流程实例的信息
	 */
	public EiInfo queryRemoteProcess(EiInfo inInfo) {
		// 获取活动实例编号
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
		// A missing actInstId becomes "0" so the DAO is still called with a non-null id.
		if (id == null) {
			id = "0";
		}
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// 查询信息所取的条目的起始位置
		int offset = 0;
		// 一次获取信息的最大数目
		int limit = 10;
		// When the grid sends its own block, both offset and limit must be present, because each
		// is cast to Integer and unboxed into an int, and a null would throw a
		// NullPointerException.
		EiBlock inBlock = inInfo.getBlock("remoteProcInst");
		if (inBlock != null) {
			Map map = inBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		// 远程流程实例
		RemoteProcessDAO rpDao = new RemoteProcessDAO();
		List<Tewwf07> rps = rpDao.queryRemoteProcess(id);
		EiBlock eiBlock = new EiBlock("remoteProcInst");
		// 字段描述
		EiColumn eicol1 = new EiColumn("uuid");
		eicol1.setDescName("远程流程实例Id");
		EiColumn eicol2 = new EiColumn("procDefName");
		eicol2.setDescName("远程流程名称");
		EiColumn eicol3 = new EiColumn("target");
		eicol3.setDescName("远程系统标识");
		EiColumn eicol4 = new EiColumn("targetUrl");
		eicol4.setDescName("远程系统URL");

		// Column metadata is added before any rows, so the client gets headings even when no
		// records come back.
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		// 填充数据行
		if (rps != null) {
			// Every record is written, record i into row i; offset and limit are not applied, only
			// returned with the block.
			for (int i = 0; i < rps.size(); i++) {
				Tewwf07 rp = rps.get(i);
				eiBlock.setCell(i, "uuid", rp.getUuid());
				eiBlock.setCell(i, "procDefName", rp.getProcDefName());
				eiBlock.setCell(i, "target", rp.getTarget());
				eiBlock.setCell(i, "targetUrl", rp.getTargetUrl());
			}
			int count = rps.size();
			eiBlock.set("count", count);
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
		}
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		return outInfo;
	}

	/**
	 * 获取子流程实例的信息
	 */
	public EiInfo querySubProcess(EiInfo inInfo) {
		// 获取活动实例编号
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
		if (id == null) {
			id = "0";
		}
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// 查询信息所取的条目的起始位置
		int offset = 0;
		// 一次获取信息的最大数目
		int limit = 10;
		EiBlock inBlock = inInfo.getBlock("subProcInst");
		if (inBlock != null) {
			Map map = inBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		// The sub-process instances started from this activity instance are fetched by its numeric
		// id.
		List<HistoryProcessInstance> processInstanceList = WorkflowManager
				.getSubProcessInstances(NumberUtils.tolong(id));

		EiBlock eiBlock = new EiBlock("subProcInst");
		// 字段描述
		EiColumn eicol1 = new EiColumn("dbid");
		eicol1.setDescName("流程实例ID");
		EiColumn eicol2 = new EiColumn("processDefName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("starter");
		eicol4.setDescName("流程启动者");
		EiColumn eicol5 = new EiColumn("startTime");
		eicol5.setDescName("开始时间");
		EiColumn eicol6 = new EiColumn("endTime");
		eicol6.setDescName("结束时间");
		EiColumn eicol7 = new EiColumn("duration");
		eicol7.setDescName("持续时间");
		EiColumn eicol8 = new EiColumn("state");
		eicol8.setDescName("流程状态");
		EiColumn eicol9 = new EiColumn("desc");
		eicol9.setDescName("描述信息");
		EiColumn eicol10 = new EiColumn("sequenceId");
		eicol10.setDescName("流程实例编号");
		// add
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

		if (processInstanceList != null) {
			for (int i = 0; i < processInstanceList.size(); i++) {
				HistoryProcessInstance proIns = processInstanceList.get(i);

				// "dbid" holds the engine's process instance id, and "sequenceId" holds the
				// separate instance number.
				eiBlock.setCell(i, "dbid", proIns.getProcessInstanceId());
				eiBlock.setCell(i, "sequenceId", proIns.getSequenceId());
				eiBlock.setCell(i, "processDefName", proIns.getProcessDefinitionName());
				eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefinitionDisplayName());
				// The starter is shown as id and name joined by a hyphen, e.g. id "U1" with name
				// "Ops" gives "U1-Ops".
				eiBlock.setCell(i, "starter", proIns.getStarter() + "-" + proIns.getStarterName());
				eiBlock.setCell(i, "startTime", DateHelper.getDateString(proIns.getStartTime()));
				eiBlock.setCell(i, "endTime", DateHelper.getDateString(proIns.getEndTime()));
				// 持续时间
				String duration = "";
				try {
					// A sub-process with no end time is still running, so its duration runs from
					// its start to now.
					if (proIns.getEndTime() != null) {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(proIns.getStartTime()),
								DateUtils.toDateTimeStr14(proIns.getEndTime()));
					} else {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(proIns.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 如果结束时间为null则用当前时间计算
				eiBlock.setCell(i, "duration", duration);
				eiBlock.setCell(i, "state", proIns.getState());
				eiBlock.setCell(i, "desc", proIns.getDesc());
			}
			// Count is the size of the whole list, since every instance was written above.
			int count = processInstanceList.size();
			eiBlock.set("count", count);
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
		}

		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		return outInfo;
	}

	/**
	 * 获取某个活动下的所有任务实例信息
	 */
	public EiInfo getTasksByActId(EiInfo inInfo) {
		// 获取活动实例编号
		String id = (String) inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
		String actType = (String) inInfo.getBlock("inqu_status").getRow(0).get("actType");
		String taskType = null;
		// Only the type "Manual-undertake" narrows the query to undertake tasks; any other
		// actType, or none, leaves taskType null.
		if (actType != null && actType.equals("Manual-undertake")) {
			taskType = "undertake";
		}
		if (id == null) {
			id = "0";
		}
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// 查询信息所取的条目的起始位置
		int offset = 0;
		// 一次获取信息的最大数目
		int limit = 10;
		EiBlock inBlock = inInfo.getBlock("taskInst");
		if (inBlock != null) {
			Map map = inBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		EiBlock eiBlock = new EiBlock("taskInst");
		// 查询该活动下的历史任务
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		// The engine query filters by activity instance id and by taskType; Long.parseLong throws
		// NumberFormatException for a non-numeric id, and that exception leaves this method.
		List list = historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id))
				.taskType(taskType).list();
		List result = new ArrayList();
		// The list is filtered again here, so that the two modes return disjoint sets: with no
		// taskType every undertake task is dropped, and with "undertake" only undertake tasks are
		// kept.
		for (int i = 0; i < list.size(); i++) {
			ExtendedHistoryTask historyTask = (ExtendedHistoryTask) list.get(i);
			if (taskType == null) {
				if (!historyTask.getTaskType().equals("undertake")) {
					result.add(historyTask);
				}
			}
			if ("undertake".equals(taskType)) {
				if (historyTask.getTaskType().equals("undertake")) {
					result.add(historyTask);
				}
			}
		}
		// 字段描述
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("任务Id");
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
		EiColumn eicol8 = new EiColumn("startTime");
		eicol8.setDescName("任务开始时间");
		EiColumn eicol9 = new EiColumn("endTime");
		eicol9.setDescName("任务结束时间");
		EiColumn eicol10 = new EiColumn("duration");
		eicol10.setDescName("任务持续时间");
		EiColumn eicol11 = new EiColumn("taskType");
		eicol11.setDescName("任务类型");
		EiColumn eicol12 = new EiColumn("form");
		eicol12.setDescName("表单");
		EiColumn eicol13 = new EiColumn("completer");
		eicol13.setDescName("任务完成人");
		EiColumn eicol14 = new EiColumn("readFlag");
		// readFlag is the only column given an explicit type, "N"; the others keep EiColumn's
		// default.
		eicol14.setType("N");
		eicol14.setDescName("阅读状态");
		EiColumn eicol15 = new EiColumn("countsignIndex");
		eicol15.setDescName("会签任务排队号");
		// add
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

		// The page is cut from the filtered list and shifted to start at block row 0. With offset
		// 10, limit 10 and 23 results, entries 10 to 19 fill rows 0 to 9; with offset 20, entries
		// 20 to 22 fill rows 0 to 2.
		for (int i = offset; i < offset + limit && i < result.size(); i++) {
			ExtendedHistoryTask historyTask = (ExtendedHistoryTask) result.get(i);
			eiBlock.setCell(i - offset, "id", historyTask.getId());
			eiBlock.setCell(i - offset, "processName", historyTask.getProcessName());
			eiBlock.setCell(i - offset, "processDisplayName", historyTask.getProcessDisplayName());
			eiBlock.setCell(i - offset, "actName", historyTask.getActivityName());
			eiBlock.setCell(i - offset, "actDisplayName", historyTask.getActivityDisplayName());
			// Assignee and completer are each shown as id and name joined by a hyphen, as for the
			// sub-process starter.
			eiBlock.setCell(i - offset, "assignee", historyTask.getAssignee() + "-" + historyTask.getAssigneeName());
			eiBlock.setCell(i - offset, "completer", historyTask.getCompleter() + "-" + historyTask.getCompleterName());
			eiBlock.setCell(i - offset, "state", historyTask.getState());
			eiBlock.setCell(i - offset, "taskType", historyTask.getTaskType());
			eiBlock.setCell(i - offset, "taskGroup", historyTask.getTaskGroup());
			eiBlock.setCell(i - offset, "form", historyTask.getFormResourceName());
			eiBlock.setCell(i - offset, "startTime", DateHelper.getDateString(historyTask.getStartTime()));
			eiBlock.setCell(i - offset, "endTime", DateHelper.getDateString(historyTask.getEndTime()));
			eiBlock.setCell(i - offset, "readFlag", historyTask.getReadFlag());
			// 持续时间
			String duration = "";
			try {
				if (historyTask.getEndTime() != null) {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()),
							DateUtils.toDateTimeStr14(historyTask.getEndTime()));
				} else {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 如果结束时间为null则用当前时间计算
			eiBlock.setCell(i - offset, "duration", duration);
			eiBlock.setCell(i - offset, "countsignIndex", historyTask.getCountsignIndex());
		}
		// Count is the size of the whole filtered list, not of this page, so the client can work
		// out how many pages there are.
		eiBlock.set("count", result.size());
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);

		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的任务实例信息成功！");
		return outinfo;
	}

	/**
	 * 查询子流程数目
	 */
	public EiInfo subProcessCount(EiInfo inInfo) {
		// A null request gets a null reply.
		if (inInfo == null)
			return null;
		try {
			// The activity instance id comes from the top-level attribute "id", not from the
			// "inqu_status" block.
			String activityInsId = inInfo.getString("id");
			List<HistoryProcessInstance> processInstanceList = WorkflowManager
					.getSubProcessInstances(NumberUtils.tolong(activityInsId));
			if (processInstanceList != null) {
				inInfo.set("count", processInstanceList.size());
				// 流程实例编号
				inInfo.set("procInstId", processInstanceList.get(0).getProcessInstanceId() + "");
				// 流程状态
				inInfo.set("procState", processInstanceList.get(0).getState());
			} else {
				inInfo.set("count", 0);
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

	/**
	 * 流程跳转
	 */
	public EiInfo jumpTo(EiInfo inInfo) {
		if (inInfo == null)
			return null;
		try {
			// 活动实例编号
			String activityInsId = inInfo.getString("id");
			// 目标节点
			String destinationActivityName = inInfo.getString("destinationActivityName");
			ExecutionService service = ProcessEngineDelegation.getExecutionService();
			String userName = UserSession.getLoginName();
			// The engine moves the flow from this activity instance to the named destination
			// activity and records the current login name; on success the input EiInfo is returned
			// unchanged.
			service.jumpTo(Long.parseLong(activityInsId), destinationActivityName, userName, null);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo getActivityDefinitions(EiInfo inInfo) {
		String processInstId = inInfo.getString("processInstId");
		
		// 获取流程版本
		String processDefId = WorkflowManager.getProcessInstance(Long.parseLong(processInstId)).getProcessDefinitionId();
		
		ProcessDefinitionDAO pd = new ProcessDefinitionDAO();
		List<Tewwd01> acts = pd.getActivityDefinitions(processDefId);
		
		List<Tewwd01> manualActs = new ArrayList<Tewwd01>();
		// Only activities of type "Manual" or "Start" are kept, in the order the DAO returns them.
		for(Tewwd01 act:acts){
			if(act.getFType().equals("Manual")||act.getFType().equals("Start")){
				manualActs.add(act);
			}
		}
		// The list is returned as an attribute of the input EiInfo, not as a block.
		inInfo.set("manualActs", manualActs);
		return inInfo;
	}
}
