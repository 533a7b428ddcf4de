/*
 * Serves a workflow process-instance monitoring screen. It reads the engine's history for one
 * process instance and returns it as paged EiBlock tables or as flat indexed keys. It also passes
 * delete, end, suspend and resume requests and variable reads and writes on to the workflow
 * engine. initLoad chains three queries, and each of them reads its id from row 0 of the
 * "inqu_status" block. Each takes its offset and limit from the attributes of an incoming block
 * that has the same name as the block it returns. getRelevantData and setRelevantData work as a
 * pair: the first lists variables with a type tag, and the second converts edited rows back by
 * that tag.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.ExecutionDAO;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.pvm.repository.DeploymentImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 流程实例监控：任务、活动实例、相关数据的查询与流程实例的操作
 */
public class ServiceEW0301 extends ServiceEPBase{

	/**
	 * Each result block is added to the request EiInfo itself, and that object is returned, so the
	 * response keeps the request's own blocks alongside taskInst, actInst and taskInstOfAct.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		//流程实例的任务
		EiInfo outInfo = this.queryTaskById(inInfo);
		// queryTaskById also copies inqu_status into its output, but only the taskInst block is
		// taken from it here.
		inInfo.addBlock(outInfo.getBlock("taskInst"));
		//活动实例
		outInfo = this.queryActivtyInstnaceById(inInfo);
		inInfo.addBlock(outInfo.getBlock("actInst"));
		//活动实例的任务
		outInfo = this.getTasksByActId(inInfo);
		inInfo.addBlock(outInfo.getBlock("taskInstOfAct"));
		return inInfo;
	}
	
	/**
	 * 根据流程实例id，查询活动实例
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EiInfo queryActivtyInstnaceById(EiInfo inInfo) {
		// The process instance id comes as a String from the first row of inqu_status and has to
		// be numeric, because it is converted to a long before getTrackings is called.
		String id = (String)inInfo.getBlock("inqu_status").getRow(0).get("processinstid");
		
		// Defaults are offset 0 and page size 10; when the request carries an actInst block, its
		// attributes must hold both offset and limit as Integer values for the casts to unbox.
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("actInst");
		if(inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (int) map.get("offset");
			limit = (int) map.get("limit");
		}
		EiBlock eiBlock = new EiBlock("actInst");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 客户端调用 getTrackings 接口获取某个流程实例运行过程中的所有活动实例。
		HistoryProcessInstance historyProcessInstance = WorkflowManager.getTrackings(NumberUtils.tolong(id));
		// The whole activity list is fetched here and paged in memory below, while the two task
		// queries page inside the engine query.
		List list = historyProcessInstance.getHistoryActivityInstances(false);
		
		//id;
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("活动实例ID");
		//name;//活动ID
		EiColumn eicol2 = new EiColumn("name");
		eicol2.setDescName("活动编码");
		//displayname;//活动名称
		EiColumn eicol3 = new EiColumn("displayname");
		eicol3.setDescName("活动名称");
		//starttime;
		EiColumn eicol4 = new EiColumn("startTime");
		eicol4.setDescName("开始时间");
		//endtime;
		EiColumn eicol5 = new EiColumn("endTime");
		eicol5.setDescName("结束时间");
		//duration;//持续时间
		EiColumn eicol6 = new EiColumn("duration");
		eicol6.setDescName("持续时间");
		//state;
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("状态");
		//type;
		EiColumn eicol8 = new EiColumn("type");
		eicol8.setDescName("类型");
		//path;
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
		
		if(list!=null && list.size()>0){
			// For example, with offset 10, limit 10 and 25 activities, i runs from 10 to 19 and
			// fills rows 0 to 9. With offset 20, i runs from 20 to 24 and fills rows 0 to 4. An
			// offset of 25 or more writes no rows.
			for(int i=offset;i<(offset+limit)&&i<list.size();i++){
				HistoryActivityInstance act = (HistoryActivityInstance) list.get(i);
				// Subtracting offset makes every page start at block row 0, whichever slice of the
				// list is shown.
				eiBlock.setCell(i-offset, "id", act.getActivityInstanceId());
				eiBlock.setCell(i-offset, "name", act.getActivityName());
				eiBlock.setCell(i-offset, "displayname", act.getActivityDefinition().getDisplayName());
				if(act.getStartTime()!=null){
					eiBlock.setCell(i-offset, "startTime", DateHelper.getDateString(act.getStartTime()));
				}else{
					// A missing time is written as a single space rather than left unset, so every
					// row has a value in each time column.
					eiBlock.setCell(i-offset, "startTime", " ");
				}
				if(act.getEndTime()!=null){
					eiBlock.setCell(i-offset, "endTime", DateHelper.getDateString(act.getEndTime()));
				}else{
					eiBlock.setCell(i-offset, "endTime", " ");
				}
				//计算持续时间
				String duration="";
				// With an end time, dateDiff gets the start and end converted by toDateTimeStr14.
				// Without one, the single-argument dateDiff is given only the start. Any exception
				// leaves duration as "" and the row is still filled.
				try {
					if(act.getEndTime()!=null){
					duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(act.getStartTime()), DateUtils.toDateTimeStr14(act.getEndTime()));
					}else{
						duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(act.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i-offset, "duration", duration);
				eiBlock.setCell(i-offset, "state", act.getState());
				eiBlock.setCell(i-offset, "type", act.getType());
				eiBlock.setCell(i-offset, "path", act.getTransitionName());
			}
		}
		if(list!=null){
			// count is the full list size, not the number of rows on this page, so the client can
			// work out the page total from count and limit.
			eiBlock.set("count", list.size());
		}else{
			eiBlock.set("count", 0);
		}
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		//设置出参
		EiInfo outinfo = new EiInfo();	
		outinfo.addBlock(eiBlock);
		//处理结果消息
		outinfo.setMsg(new StringBuilder("获取【").append(id).append("】的活动实例信息成功！").toString());
		return outinfo;
	}

	/**
	 * 根据流程实例id，查询任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskById(EiInfo inInfo){
		// The id must parse as a long, because the Long.parseLong calls below sit outside any try
		// block.
		String id = (String)inInfo.getBlock("inqu_status").getRow(0).get("processinstid");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {}
		int offset = 0;
		// The default page size here is 20, against 10 for the other two paged queries.
		int limit = 20;
		EiBlock inEiBlock = inInfo.getBlock("taskInst");
		if(inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (int) map.get("offset");
			limit = (int) map.get("limit");
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		List<ExtendedHistoryTask> list = 
				historyService.createExetendedHistoryTaskQuery().processInstanceId(Long.parseLong(id)).page(offset, limit).list();
		// A second query with the same filter but no paging supplies the total that is returned as
		// count.
		int count = historyService.createExetendedHistoryTaskQuery().processInstanceId(Long.parseLong(id)).count();
		EiBlock eiBlock = new EiBlock("taskInst");
		//id;//任务ID
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("任务ID");
		//processName;//流程编码
		EiColumn eicol2 = new EiColumn("processName");
		eicol2.setDescName("流程编码");
		//processDisplayName;//流程名称
		EiColumn eicol3 = new EiColumn("processDisplayName");
		eicol3.setDescName("流程名称");
		//actName;//活动编码
		EiColumn eicol4 = new EiColumn("actName");
		eicol4.setDescName("活动编码");
		//actDisplayName;//活动名称
		EiColumn eicol5 = new EiColumn("actDisplayName");
		eicol5.setDescName("活动名称");
		//assignee;//任务负责人
		EiColumn eicol6 = new EiColumn("assignee");
		eicol6.setDescName("任务负责人");
		//state;//任务状态
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("任务状态");
		//comment;//意见
		EiColumn eicol8 = new EiColumn("comment");
		eicol8.setDescName("意见");
		//startTime;//任务开始时间
		EiColumn eicol9 = new EiColumn("startTime");
		eicol9.setDescName("任务开始时间");
		//endTime;//任务完成时间
		EiColumn eicol10 = new EiColumn("endTime");
		eicol10.setDescName("任务完成时间");
		//duration;//任务持续时间
		EiColumn eicol11 = new EiColumn("duration");
		eicol11.setDescName("任务持续时间");
		//completer;//任务完成人
		EiColumn eicol12 = new EiColumn("completer");
		eicol12.setDescName("任务完成人");
		//taskType;//任务类型
		EiColumn eicol13 = new EiColumn("taskType");
		eicol13.setDescName("任务类型");
		//taskGroup;//任务分组
		EiColumn eicol14 = new EiColumn("taskGroup");
		eicol14.setDescName("任务分组");
		//form;//任务表单
		EiColumn eicol15 = new EiColumn("form");
		eicol15.setDescName("表单");
		//ipAddress;//ipAddress
		EiColumn eicol16 = new EiColumn("ipAddress");
		eicol16.setDescName("审批人IP地址");
		//assigneeGroupId;//assigneeGroupId
		EiColumn eicol17 = new EiColumn("assigneeGroupId");
		eicol17.setDescName("assigneeGroupId");
		//assigneeGroupName;//assigneeGroupName
		EiColumn eicol18 = new EiColumn("assigneeGroupName");
		eicol18.setDescName("assigneeGroupName");
		//assigneeGroupType;//assigneeGroupType
		EiColumn eicol19 = new EiColumn("assigneeGroupType");
		eicol19.setDescName("assigneeGroupType");
		//countsignIndex;//会签任务排队号
		EiColumn eicol20 = new EiColumn("countsignIndex");
		eicol20.setDescName("会签任务排队号");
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
		eiBlock.addMeta(eicol17);
		eiBlock.addMeta(eicol18);
		eiBlock.addMeta(eicol19);
		eiBlock.addMeta(eicol20);
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				ExtendedHistoryTask historyTask=list.get(i);
				eiBlock.setCell(i, "id", historyTask.getId());
				eiBlock.setCell(i, "processName", historyTask.getProcessName());
				eiBlock.setCell(i, "processDisplayName", historyTask.getProcessDisplayName());
				eiBlock.setCell(i, "actName", historyTask.getActivityName());
				eiBlock.setCell(i, "actDisplayName", historyTask.getActivityDisplayName());
				// String.valueOf turns a null assignee into "null", so the cell reads
				// "<assignee>-<name>", e.g. "u01-Zhang", or "null-null" when both are missing;
				// completer below follows the same pattern.
				eiBlock.setCell(i, "assignee", new StringBuilder(String.valueOf(historyTask.getAssignee())).append("-").append(historyTask.getAssigneeName()).toString());
				eiBlock.setCell(i, "completer", new StringBuilder(String.valueOf(historyTask.getCompleter())).append("-").append(historyTask.getCompleterName()).toString());
				eiBlock.setCell(i,"state",historyTask.getState());
				eiBlock.setCell(i, "taskType", historyTask.getTaskType());
				eiBlock.setCell(i, "taskGroup", historyTask.getTaskGroup());
				eiBlock.setCell(i, "form", historyTask.getFormResourceName());
				eiBlock.setCell(i, "ipAddress", historyTask.getIpAddress());
				// As in the activity query, a null start or end time becomes a single space.
				if(historyTask.getStartTime()!=null){
					eiBlock.setCell(i, "startTime", DateHelper.getDateString(historyTask.getStartTime()));
				}else{
					eiBlock.setCell(i, "startTime", " ");
				}
				if(historyTask.getEndTime()!=null){
					eiBlock.setCell(i, "endTime", DateHelper.getDateString(historyTask.getEndTime()));
				}else{
					eiBlock.setCell(i, "endTime", " ");
				}
				//计算持续时间
				String duration="";
				// A running task, which has no end time, gets the single-argument dateDiff
				// measured from its start; any failure leaves the cell empty.
				try {
					if(historyTask.getEndTime()!=null){
					duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()), DateUtils.toDateTimeStr14(historyTask.getEndTime()));
					}else{
						duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i, "duration", duration);
				eiBlock.setCell(i, "comment", historyTask.getComment());
				eiBlock.setCell(i, "assigneeGroupId", historyTask.getAssigneeGroupId());
				eiBlock.setCell(i, "assigneeGroupName", historyTask.getAssigneeGroupName());
				eiBlock.setCell(i, "assigneeGroupType", historyTask.getAssigneeGroupType());
				eiBlock.setCell(i, "countsignIndex", historyTask.getCountsignIndex());
				
			}
		}
		// Unlike the activity query, count here comes from the separate count query and not from
		// the size of the page.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		//设置出参
		EiInfo outinfo = new EiInfo();	
		outinfo.addBlock(eiBlock);
		// Echoing inqu_status back lets the client keep its search criteria.
		outinfo.addBlock(inInfo.getBlock("inqu_status"));
		//处理结果消息
		outinfo.setMsg(new StringBuilder("获取【").append(id).append("】的任务信息成功！").toString());
		return outinfo;

	}
	/**
	 * 根据流程实例id，查询流程实例,到流程实例上面
	 * @param inInfo
	 * @return
	 */
	public EiInfo getProcessInfoById(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		// This id is read from the top-level attribute ProcessInstanceId and not from a block, and
		// new Long requires it to be numeric.
		String processInsId=(String)inInfo.get("ProcessInstanceId");
		outInfo.set("ProcessInstanceId", processInsId);
		HistoryProcessInstance  his = WorkflowManager.getTrackings(new Long(processInsId));
		// When no history is found, the unchanged input is returned, so the response has no
		// ProcessState, XML or count keys; outInfo, which holds only the id, is discarded.
		if(his==null){
			return inInfo;
		}
		String processState = his.getState();
		String workFlowDefId = his.getProcessDefinitionId();
		//-- 查询流程定义信息的--XML的内容
		DeploymentImpl deploymentImpl = (DeploymentImpl) ProcessEngineDelegation.getRepositoryService().createDeployment().load2(workFlowDefId);
		String xmlStr = deploymentImpl.getString(workFlowDefId);
		// 查询逻辑
		// 客户端调用 getTrackings 接口获取某个流程实例运行过程中的所有活动实例。
		List<HistoryActivityInstance> historyActivityList = his.getHistoryActivityInstances(true);
		// k is declared outside the loop, so after it ends k equals the number of activities and
		// becomes the count key; with no activities, count is "0".
		int k=0;
		if (historyActivityList != null && historyActivityList.size() > 0) {
			for ( k = 0; k < historyActivityList.size(); k++) {
				HistoryActivityInstance activityIns = historyActivityList.get(k);
				 // Each activity is flattened into keys suffixed with its index. For k = 2 these
				 // are ai2, adi2, a2, as2, at2, t2, dti2, st2, et2, d2 and r2, and a reader walks
				 // them from 0 up to count - 1.
				 String actId="ai"+k;
				 String actDefId="adi"+k;
				 String actName="a"+k;
				 String actStateKey="as"+k;
				 String actTypeKey="at"+k;
				 String tranid="t"+k;
				 String tranDefId="dti"+k;
				 String startTime="st"+k;
				 String endTime="et"+k;
				outInfo.set(actId,activityIns.getActivityInstanceId().toString());
				outInfo.set(actDefId,activityIns.getActivityDefId().toString());
				outInfo.set(actName,activityIns.getActivityName());
				outInfo.set(actStateKey, activityIns.getState());
				outInfo.set(actTypeKey, activityIns.getType());
				outInfo.set(tranid, activityIns.getTransitionName());
				// Both t<k> and dti<k> hold the transition name.
				outInfo.set(tranDefId,activityIns.getTransitionName());
				// Unlike the block queries, start and end times go straight to DateHelper with no
				// null check.
				outInfo.set(startTime, DateHelper.getDateString(activityIns.getStartTime()));
				outInfo.set(endTime, DateHelper.getDateString(activityIns.getEndTime()));
				//计算持续时间
				String duration = "";
				try {
					if (activityIns.getEndTime() != null) {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()), DateUtils.toDateTimeStr14(activityIns.getEndTime()));
					} else {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				outInfo.set("d"+k, duration);
				HistoryService historyService = ProcessEngineDelegation.getHistoryService();
				// The count filters tasks of this activity instance by readFlag "1" and state
				// "'open'", with the quotes included in the value; r<k> is "true" when at least
				// one such task exists.
				int count = historyService.createExetendedHistoryTaskQuery()
						.historyActivityInstanceId(activityIns.getActivityInstanceId()).readFlag("1").state("'open'").count();
				outInfo.set("r"+k,(count>0?"true":"false"));
			}
		}
		outInfo.set("ProcessState",processState);
		outInfo.set("XML", xmlStr);
		// count is stored as a String, like the other flattened values.
		outInfo.set("count", String.valueOf(k));
		return outInfo;
	}
	
	/**
	 * 根据活动实例id，查询任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTasksByActId(EiInfo inInfo){
		// When the client has not chosen an activity instance, the id falls back to "0" so that
		// the queries below can still parse a number.
		String id = (String)inInfo.getBlock("inqu_status").getRow(0).get("actInstId");
		if(id == null) {
			id = "0";
		}
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {}
		int offset = 0;
		int limit = 10;
		EiBlock inBlock = inInfo.getBlock("taskInstOfAct");
		if(inBlock != null) {
			Map map = inBlock.getAttr();
			offset = (int) map.get("offset");
			limit = (int) map.get("limit");
		}
		EiBlock eiBlock = new EiBlock("taskInstOfAct");
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		List<ExtendedHistoryTask> list = 
				historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id)).page(offset, limit).list();
		int count = historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id)).count();
		//id;//任务ID
		EiColumn eicol1 = new EiColumn("id");
		eicol1.setDescName("任务ID");
		//processName;//流程名称
		EiColumn eicol2 = new EiColumn("processName");
		eicol2.setDescName("流程名称");
		//processDisplayName;//流程名称
		EiColumn eicol3 = new EiColumn("processDisplayName");
		eicol3.setDescName("流程名称");
		//actName;//活动编码
		EiColumn eicol4 = new EiColumn("actName");
		eicol4.setDescName("活动编码");
		//actDisplayName;//活动名称
		EiColumn eicol5 = new EiColumn("actDisplayName");
		eicol5.setDescName("活动名称");
		//assignee;//任务负责人
		EiColumn eicol6 = new EiColumn("assignee");
		eicol6.setDescName("任务负责人");
		//state;//任务状态
		EiColumn eicol7 = new EiColumn("state");
		eicol7.setDescName("任务状态");
		//comment;//意见
		EiColumn eicol8 = new EiColumn("comment");
		eicol8.setDescName("意见");
		//startTime;//任务开始时间
		EiColumn eicol9 = new EiColumn("startTime");
		eicol9.setDescName("任务开始时间");
		//endTime;//任务完成时间
		EiColumn eicol10 = new EiColumn("endTime");
		eicol10.setDescName("任务完成时间");
		//duration;//任务持续时间
		EiColumn eicol11 = new EiColumn("duration");
		eicol11.setDescName("任务持续时间");
		//form;//任务表单
		EiColumn eicol12 = new EiColumn("form");
		eicol12.setDescName("表单");
		//taskType;//任务类型
		EiColumn eicol13 = new EiColumn("taskType");
		eicol13.setDescName("任务类型");
		//completer;//任务完成人
		EiColumn eicol14 = new EiColumn("completer");
		eicol14.setDescName("任务完成人");
		//ipAddress;//ipAddress
		EiColumn eicol15 = new EiColumn("ipAddress");
		eicol15.setDescName("审批人IP地址");
		//countsignIndex;//会签任务排队号
		EiColumn eicol16 = new EiColumn("countsignIndex");
		eicol16.setDescName("会签任务排队号");
		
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
		// There is no size check, so an empty list simply adds no rows, while count, offset and
		// limit are still set.
		if(list!=null){
			for(int i=0;i<list.size();i++){
				ExtendedHistoryTask historyTask=list.get(i);
				eiBlock.setCell(i, "id", historyTask.getId());
				eiBlock.setCell(i, "processName", historyTask.getProcessName());
				eiBlock.setCell(i, "processDisplayName", historyTask.getProcessDisplayName());
				eiBlock.setCell(i, "actName", historyTask.getActivityName());
				eiBlock.setCell(i, "actDisplayName", historyTask.getActivityDisplayName());
				eiBlock.setCell(i, "assignee", new StringBuilder(String.valueOf(historyTask.getAssignee())).append("-").append(historyTask.getAssigneeName()).toString());
				eiBlock.setCell(i, "completer", new StringBuilder(String.valueOf(historyTask.getCompleter())).append("-").append(historyTask.getCompleterName()).toString());
				eiBlock.setCell(i,"state",historyTask.getState());
				eiBlock.setCell(i, "taskType", historyTask.getTaskType());
				eiBlock.setCell(i, "taskGroup", historyTask.getTaskGroup());
				eiBlock.setCell(i, "form", historyTask.getFormResourceName());
				eiBlock.setCell(i, "ipAddress", historyTask.getIpAddress());
				eiBlock.setCell(i, "comment", historyTask.getComment());
				// Times are formatted without the null check the other queries use; duration below
				// still treats a missing end time as a running task.
				eiBlock.setCell(i, "startTime", DateHelper.getDateString(historyTask.getStartTime()));
				eiBlock.setCell(i, "endTime", DateHelper.getDateString(historyTask.getEndTime()));
				eiBlock.setCell(i, "countsignIndex", historyTask.getCountsignIndex());
				//计算持续时间
				String duration="";
				try {
					if(historyTask.getEndTime()!=null){
					duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()), DateUtils.toDateTimeStr14(historyTask.getEndTime()));
					}else{
						duration= DateUtils.dateDiff(DateUtils.toDateTimeStr14(historyTask.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				eiBlock.setCell(i, "duration", duration);
			}
		}
		// count is the unpaged total from the count query.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		//设置出参
		EiInfo outinfo = new EiInfo();	
		outinfo.addBlock(eiBlock);
		//处理结果消息
		outinfo.setMsg(new StringBuilder("获取【").append(id).append("】的任务实例信息成功！").toString());
		return outinfo;

	}
	/**
	 * 删除流程实例
	 */
	public EiInfo  deleteProcIns( EiInfo  inInfo){
		// A null request returns null instead of an error EiInfo.
		if(inInfo==null){
			return null;
		}
		try{
			// Only the exact string "true" selects the true flag; any other value selects false.
			String syn=inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			if(syn.equals("true")){
				WorkflowManager.deleteProcessInstance(processInstanceId, true);
			}else{
				WorkflowManager.deleteProcessInstance(processInstanceId, false);
			}
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();	
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
			
		}
		return inInfo;
	}
	/**
	 * 流程实例结束
	 */
	public EiInfo  endProcIns( EiInfo  inInfo){
		if(inInfo==null){
			return null;
		}
		try{
			String syn=inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			// The flag logic is inverted compared with the other three operations: false is passed
			// only when Syn is present and not "true", so a missing Syn gives true. For example,
			// null gives true and "false" gives false.
			if(syn!=null&&!syn.equals("true")){
				WorkflowManager.end(processInstanceId, false);
			}else{
				WorkflowManager.end(processInstanceId, true);			}
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();	
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
			
		}
		return inInfo;
	}
	
	/**
	 * 流程实例挂起
	 */
	public EiInfo  suspendProcIns( EiInfo  inInfo){
		if(inInfo==null){
			return null;
		}
		try{
			String syn=inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			// Same rule as deleteProcIns: the flag is true only when Syn equals "true".
			if(syn.equals("true")){
				WorkflowManager.suspend(processInstanceId, true);
			}else{
				WorkflowManager.suspend(processInstanceId, false);			}
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();	
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
			
		}
		return inInfo;
	}
	
	/**
	 * 流程实例恢复
	 */
	public EiInfo  resumeProcIns( EiInfo  inInfo){
		if(inInfo==null){
			return null;
		}
		try{
			String syn=inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			// Resume uses the same Syn handling and error reporting as suspendProcIns.
			if(syn.equals("true")){
				WorkflowManager.resume(processInstanceId, true);
			}else{
				WorkflowManager.resume(processInstanceId, false);
			}
		}catch(Exception e){
			e.printStackTrace();
			EiInfo info = new EiInfo();	
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
			
		}
		return inInfo;
	}
	
	/**
	 * 查看实例相关数据
	 */
	@SuppressWarnings("unchecked")
	public EiInfo getRelevantData(EiInfo inInfo){
		// The result block has key, type and value columns, and setRelevantData reads back this
		// same layout under the name "result".
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol1 = new EiColumn("key");
		eicol1.setDescName("名称");
		EiColumn eicol2 = new EiColumn("type");
		eicol2.setDescName("类别");
		EiColumn eicol3 = new EiColumn("value");
		eicol3.setDescName("值");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		String processid=inInfo.get("procInstId").toString();
		ExecutionDAO dao = new ExecutionDAO();
		// The execution row is looked up by the process instance id; executionId is put into the
		// response only when a row is found.
		Tewwf04 tewwf04 = dao.getExecution(Long.parseLong(processid));
		// state starts as "unable" and becomes "able" only when the history state is exactly
		// "active".
		inInfo.set("state", "unable");
		if(tewwf04 != null){
			inInfo.set("executionId", tewwf04.getExecutionId());
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		HistoryProcessInstance processIns = historyService.getProcessInstance(Long.parseLong(processid));
		if(processIns.getState().equals("active")){
			inInfo.set("state", "able");
		}
		Map<String,Object> param = WorkflowManager.getVariables(Long.parseLong(processid));
		Set<Map.Entry<String, Object>> set = param.entrySet();
		// i grows for every variable, so a value that is not a String, Long or Double still gets a
		// row, but with only its key filled.
		int i=0;
		for(Iterator<Map.Entry<String, Object>>it=set.iterator();it.hasNext(); ){
			Map.Entry<String, Object> entry=it.next();
			eiBlock.setCell(i, "key", entry.getKey());
			if(entry.getValue().getClass().getName().equals("java.lang.String")){
				eiBlock.setCell(i, "type", "string");
				eiBlock.setCell(i, "value", entry.getValue().toString());
			}

			else if(entry.getValue().getClass().getName().equals("java.lang.Long")){
				eiBlock.setCell(i, "type", "long");
				eiBlock.setCell(i, "value", entry.getValue().toString());
			}
			else if(entry.getValue().getClass().getName().equals("java.lang.Double")){
				eiBlock.setCell(i, "type", "double");
				// Up to 8 fractional digits are kept and trailing zeros are dropped; e.g.
				// 1234567.5 formats as "1,234,567.5", and removing commas gives "1234567.5", which
				// new Double in setRelevantData can parse.
				DecimalFormat df = new DecimalFormat();
				df.setMinimumFractionDigits(0);// 小数点后,最少显示0位
				df.setMaximumFractionDigits(8);// 最多显示8位小数
				// 将Double类型数据转换成String类型
				String retValue = df.format(entry.getValue());
				retValue = retValue.replaceAll(",", "");
		
				eiBlock.setCell(i, "value", retValue);
			}
		
			i++;
		}			
		inInfo.addBlock(eiBlock);	
		return inInfo;
	}
	
	/**
	 * 设置实例相关数据
	 */
	@SuppressWarnings("unchecked")
	public EiInfo setRelevantData(EiInfo inInfo){
		// The block has the layout getRelevantData produced, with the rows the client edited;
		// eiRowState on each row marks whether it changed.
		EiBlock block=inInfo.getBlock("result");
		List rowList=block.getRows();
		for(int i=0;i<rowList.size();i++){
			Map map = (HashMap)rowList.get(i);
			// Rows marked Unchanged are skipped, so only edited rows are written back.
			if(map.get("eiRowState").toString().equals("Unchanged")){
				continue;
			}
			ExecutionService executionService = ProcessEngineDelegation.getExecutionService();	
			// A variable is written only when the request carries paragram-0-executionId; without
			// it, every changed row is skipped silently. The type tag picks the Java type:
			// "string" is cast directly, while "long" and "double" are parsed from the value's
			// text.
			if(map.get("type").equals("string")&&inInfo.get("paragram-0-executionId")!= null){
				executionService.setVariable(inInfo.get("paragram-0-executionId").toString(), map.get("key").toString(), (String)map.get("value"));
			}
			else if(map.get("type").equals("long")&&inInfo.get("paragram-0-executionId")!=null){
				// A value such as "3.5" tagged long throws NumberFormatException here, which is
				// not caught, so it ends the loop and leaves any later rows unwritten.
				executionService.setVariable(inInfo.get("paragram-0-executionId").toString(), map.get("key").toString(), new Long(map.get("value").toString()));
			}
			else if(map.get("type").equals("double")&&inInfo.get("paragram-0-executionId")!=null){
				executionService.setVariable(inInfo.get("paragram-0-executionId").toString(), map.get("key").toString(), new Double(map.get("value").toString()));
			}
		}
		return inInfo;
	}
}
