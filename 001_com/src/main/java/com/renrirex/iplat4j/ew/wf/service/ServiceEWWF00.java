/*
 * Backs the workflow monitoring screens. It reads process instances, activity instances and tasks
 * from the workflow engine's history and reshapes them into EiInfo result blocks. It also passes
 * delete, end, suspend and resume requests for one process instance to WorkflowManager. Each list
 * method reads a filter string plus offset and limit from the input block's attributes, fetches
 * records, declares column metadata, fills rows from index 0 and stores the full total under
 * "count" for the pager. Only queryProcessInstance pages inside the engine; the other list methods
 * page in memory over the full list.
 */
package com.renrirex.iplat4j.ew.wf.service;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01a;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.ew.wf.domain.EWWFActivity;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.List;
import java.util.Map;

/**
 * Only query(EiInfo) uses the inherited DAO-backed query; every other method calls the workflow
 * engine directly.
 */
public class ServiceEWWF00 extends ServiceEPBase {

	public ServiceEWWF00() {
		super();
	}

	/**
	 * The initial page load returns the same status-labelled list as an explicit query.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	/**
	 * Runs the SQL statement "tewwf00.query" through the base class with Tewwf00 as the row bean,
	 * then rewrites the numeric status column of the "result" block in place.
	 */
	public EiInfo query(EiInfo inInfo) {
		Tewwf00 Tewwf00=new Tewwf00();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwf00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, Tewwf00);
		EiInfo out= super.query(inInfo,true);
        EiBlock block = out.getBlock("result");// 返回给模板中的block
		int rowSize = block.getRowCount();//获取数据行数
		for (int i = 0; i < rowSize; i++) {
			// status must parse as a long, so an empty or non-numeric cell throws
			// NumberFormatException and aborts the whole query. Codes 1 to 6 become created,
			// running, completed, suspended, terminated and exception. Any other code keeps its
			// numeric text, e.g. 7 stays "7".
			long state = Long.parseLong(block.getCellStr(i, "status"));//获取每行的状态字段
			if((int)state==1){
				block.setCell(i, "status", "已创建");
			}else if((int)state==2){
				block.setCell(i, "status", "运行");
			}else if((int)state==3){
				block.setCell(i, "status", "完成");
			}else if((int)state==4){
				block.setCell(i, "status", "挂起");
			}else if((int)state==5){
				block.setCell(i, "status", "终止");
			}else if((int)state==6){
				block.setCell(i, "status", "异常");
			}
		}
		return out;
	}
	
	/**********************************************
	 * 根据查询条件，获取工作流实例信息
	 **********************************************/
	public EiInfo queryProcessInstance(EiInfo inInfo)
	{
		// Reads the filter and paging attributes from the incoming "result" block and builds a
		// separate output block of the same name, so the input block is not modified.
		EiBlock inEiBlock = inInfo.getBlock("result");
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol1 = new EiColumn("dbid");eicol1.setDescName("流程实例ID");
		EiColumn eicol2 = new EiColumn("processDefName");eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("starter");eicol4.setDescName("流程启动者");
		EiColumn eicol5 = new EiColumn("startTime");eicol5.setDescName("开始时间");
		EiColumn eicol6 = new EiColumn("endTime");eicol6.setDescName("结束时间");
		EiColumn eicol7 = new EiColumn("duration");eicol7.setDescName("持续时间");
		EiColumn eicol8 = new EiColumn("state");eicol8.setDescName("流程状态");
		EiColumn eicol9 = new EiColumn("desc");eicol9.setDescName("描述信息");
		// The column names declared here must match the keys used in setCell below, or the grid
		// shows empty columns.
		eiBlock.addMeta(eicol1);eiBlock.addMeta(eicol2);eiBlock.addMeta(eicol3);eiBlock.addMeta(eicol4);eiBlock.addMeta(eicol5);eiBlock.addMeta(eicol6);eiBlock.addMeta(eicol7);eiBlock.addMeta(eicol8);eiBlock.addMeta(eicol9);
		// The filter attribute must be present, because a missing key gives null and toString()
		// then throws NullPointerException.
		String filter = inEiBlock.getAttr().get("filter").toString();
		
		
		//获取filter表达式中存在的属性值
		String dbid = ProcessFilterParser.getProcessId(filter);
		String processdefid = ProcessFilterParser.getProcessDefId(filter);
		String state = ProcessFilterParser.getState(filter);
		String processDefNameId = ProcessFilterParser.getProcessDefNameId(filter);
		// A non-empty process definition name id takes priority over the process definition id.
		// When the filter carries both, only the name id reaches processDefinitionId.
		if(processDefNameId.length()!=0)
		{
			processdefid = processDefNameId;
		}
		String begTime = ProcessFilterParser.getBegTime(filter);
		String endTime = ProcessFilterParser.getEndTime(filter);
		
		//分页查询参数
		Map map = inEiBlock.getAttr();
		// offset and limit arrive as strings. A missing or non-numeric value throws
		// NumberFormatException before any engine call is made.
		int offset = Integer.parseInt((String)map.get("offset"));// 第几行开始
		int limit =  Integer.parseInt((String)map.get("limit"));//每页显示多少行
	    
		//流程实例查询
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		// l stays -1 when dbid does not parse. The id condition is added only when dbid has
		// non-blank text, so a dbid of "abc" queries instance id -1, while an empty dbid adds no
		// id condition at all.
		long l = -1;
		try {
			l = Long.parseLong(dbid);
			} catch (Exception nfe) {}
		if(dbid.trim().length()!=0)
		{ 
			query = query.processInstanceId(l);
		}
		// Paging happens in the engine here: page(offset, limit) limits the list to one page. The
		// start-date bounds are the filter strings converted by DateHelper.String2Date.
		List<HistoryProcessInstance> processInstanceList =  query.processDefinitionId(processdefid).state(state).startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime)).page(offset, limit).list();
		for(int i=0;i<processInstanceList.size();i++)
		{
			HistoryProcessInstance proIns = processInstanceList.get(i);
			// Rows are written from index 0 whatever the offset, because the list already holds
			// only the requested page. The duration cell holds the value converted by
			// DateHelper.getMinutes.
			eiBlock.setCell(i, "dbid", proIns.getProcessInstanceId());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefinitionName());
			eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefinitionDisplayName());
			eiBlock.setCell(i, "starter", proIns.getStarter());
			eiBlock.setCell(i, "startTime", DateHelper.getDateString(proIns.getStartTime()));
			eiBlock.setCell(i, "endTime", DateHelper.getDateString(proIns.getEndTime()));
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(proIns.getDuration()));
			eiBlock.setCell(i, "state", proIns.getState());
			eiBlock.setCell(i, "desc", proIns.getDesc());
		}

		// The pager total comes from count() on the same query object, with the same filter chain
		// applied again, and is stored as the block attribute "count".
		int count = query.processDefinitionId(processdefid).state(state).startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime)).count();
		eiBlock.set("count", count);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		// Writes the whole outgoing EiInfo as XML to standard output on every call.
		System.out.println(EiInfoUtilWF.toXML((outInfo)));
		return outInfo;
	}
	
	// 返回活动实例的结果模板
	public EiInfo queryActivity(EiInfo inInfo) {
		// Returns no data rows. It sends only an empty "result" block carrying EWWFActivity's
		// metadata, so the page gets the column layout, plus a message naming the requested id.
		String id = inInfo.getString("id");
		EWWFActivity activityBean = new EWWFActivity();
		EiInfo outInfo = new EiInfo();
		EiBlock outBlock = outInfo.addBlock("result");// out的模板
		outBlock.setBlockMeta(activityBean.eiMetadata);// 获取模板
		outInfo.setMsg("获取【" + id + "】的活动实例信息成功！");
		return outInfo;
	}

	// 根据流程id,查询活动实例数据
	public EiInfo queryActivtyInstnace(EiInfo inInfo) {
		// Reads and writes block "result1", a grid separate from the "result" block used by the
		// process list.
		EiBlock inEiBlock = inInfo.getBlock("result1");
		String filter = inEiBlock.getAttr().get("filter").toString();
		// The filter is expected to start with a three-character prefix such as "id=", and
		// substring(3) keeps the rest, e.g. "id=1024" gives "1024". A filter shorter than three
		// characters throws StringIndexOutOfBoundsException.
		String id = filter.substring(3);
		EiBlock eiBlock = new EiBlock("result1");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		// Fetches every history activity instance of the process in one call; the loop below pages
		// over this full list in memory.
		List list = WorkflowManager.getTrackings(NumberUtils.tolong(id)).getHistoryActivityInstances(false);

		EiColumn eicol1 = new EiColumn("Activityid");
		eicol1.setDescName("活动实例ID");
		EiColumn eicol2 = new EiColumn("Activityname");
		eicol2.setDescName("活动名称");
		EiColumn eicol3 = new EiColumn("ActivitystartTime");
		eicol3.setDescName("活动开始时间");
		EiColumn eicol4 = new EiColumn("ActivityendTime");
		eicol4.setDescName("活动结束时间");
		EiColumn eicol5 = new EiColumn("Activitystate");
		eicol5.setDescName("活动状态");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		// 分页查询参数
		Map map = inEiBlock.getAttr();
		int offset = Integer.parseInt((String) map.get("offset"));// 第几行开始
		int limit = Integer.parseInt((String) map.get("limit"));// 每页显示多少行

		// Paging happens in memory: items offset to offset+limit-1 are copied, stopping early at
		// the end of the list, and written from row 0. With offset 20, limit 10 and 25 activities,
		// items 20 to 24 fill rows 0 to 4. An offset past the end leaves the block empty.
		for (int i = offset; i < offset + limit && i < list.size(); i++) {
			HistoryActivityInstance act = (HistoryActivityInstance) list.get(i);
			eiBlock.setCell(i - offset, "Activityid", act.getActivityInstanceId());
			eiBlock.setCell(i - offset, "Activityname", act.getActivityName());
			// A missing start or end time is written as a single space rather than left unset.
			if (act.getStartTime() != null)
				eiBlock.setCell(i - offset, "ActivitystartTime", DateHelper.getDateString(act.getStartTime()));
			else
				eiBlock.setCell(i - offset, "ActivitystartTime", " ");
			if (act.getEndTime() != null)
				eiBlock.setCell(i - offset, "ActivityendTime", DateHelper.getDateString(act.getEndTime()));
			else
				eiBlock.setCell(i - offset, "ActivityendTime", " ");
			eiBlock.setCell(i - offset, "Activitystate", act.getState());
		}

		// count is the full list size, not the page size, e.g. 25 in the example above.
		eiBlock.set("count", list.size());
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的活动实例信息成功！");
		return outinfo;
	}

	// 根据流程id,查询活动实例数据
	public EiInfo queryActivtyInstnaceById(EiInfo inInfo) {
		// Same lookup as queryActivtyInstnace, but it uses block "result" and adds columns for
		// display name, duration, type and transition path.
		EiBlock inEiBlock = inInfo.getBlock("result");
		String filter = inEiBlock.getAttr().get("filter").toString();
		String id = filter.substring(3);
		EiBlock eiBlock = new EiBlock("result");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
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
		// 分页查询参数
		Map map = inEiBlock.getAttr();
		int offset = Integer.parseInt((String) map.get("offset"));// 第几行开始
		int limit = Integer.parseInt((String) map.get("limit"));// 每页显示多少行

		for (int i = offset; i < offset + limit && i < list.size(); i++) {
			HistoryActivityInstance act = (HistoryActivityInstance) list.get(i);
			// 获取历史活动扩展属性的实体类，便于获得活动的displayname等信息
			HistoryActivityInstanceDAO dao = new HistoryActivityInstanceDAO();
			// The Tewwf01a record is fetched by activity instance id and supplies the display
			// name. There is one DAO lookup per row shown on the page, not per activity in the
			// list.
			Tewwf01a t = dao.getExtendHistoryActivityInstance(act.getActivityInstanceId());
			eiBlock.setCell(i - offset, "id", act.getActivityInstanceId());
			eiBlock.setCell(i - offset, "name", act.getActivityName());
			eiBlock.setCell(i - offset, "displayname", t.getActivityDisplayName());

			if (act.getStartTime() != null)
				eiBlock.setCell(i - offset, "startTime", DateHelper.getDateString(act.getStartTime()));
			else
				eiBlock.setCell(i - offset, "startTime", " ");
			if (act.getEndTime() != null)
				eiBlock.setCell(i - offset, "endTime", DateHelper.getDateString(act.getEndTime()));
			else
				eiBlock.setCell(i - offset, "endTime", " ");
			// duration is converted with getMinutes, as in the process grid. path holds the name
			// of the transition taken, from getTransitionName.
			eiBlock.setCell(i - offset, "duration", DateHelper.getMinutes(act.getDuration()));
			eiBlock.setCell(i - offset, "state", act.getState());
			eiBlock.setCell(i - offset, "type", act.getType());
			eiBlock.setCell(i - offset, "path", act.getTransitionName());
		}

		eiBlock.set("count", list.size());
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的活动实例信息成功！");
		return outinfo;
	}

	//根据流程实例Id查询其包含的所有Task信息
	public EiInfo queryTaskById(EiInfo inInfo) {
		// Lists the tasks of one process instance. The instance id is the filter text after its
		// three-character prefix.
		EiBlock inEiBlock = inInfo.getBlock("result");
		String filter = inEiBlock.getAttr().get("filter").toString();
		String id = filter.substring(3);// 因为前3个字符是"id="
		EiBlock eiBlock = new EiBlock("result");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		// The id is parsed with Long.parseLong, so a non-numeric id throws here. The extended task
		// query returns every task of the instance, and the loop below pages over them in memory.
		List list = historyService.createExetendedHistoryTaskQuery().processInstanceId(Long.parseLong(id)).list();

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
		EiColumn eicol8 = new EiColumn("startTime");
		eicol8.setDescName("任务开始时间");
		EiColumn eicol9 = new EiColumn("endTime");
		eicol9.setDescName("任务完成时间");
		EiColumn eicol10 = new EiColumn("duration");
		eicol10.setDescName("任务持续时间");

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
		// 分页查询参数
		Map map = inEiBlock.getAttr();
		int offset = Integer.parseInt((String) map.get("offset"));// 第几行开始
		int limit = Integer.parseInt((String) map.get("limit"));// 每页显示多少行

		// Uses the same in-memory offset/limit window as the activity grids, and count is set to
		// the full task count.
		for (int i = offset; i < offset + limit && i < list.size(); i++) {
			ExtendedHistoryTask task = (ExtendedHistoryTask) list.get(i);
			eiBlock.setCell(i - offset, "id", task.getId());
			eiBlock.setCell(i - offset, "processName", task.getProcessName());
			eiBlock.setCell(i - offset, "processDisplayName", task.getProcessDisplayName());
			eiBlock.setCell(i - offset, "actName", task.getActivityName());
			eiBlock.setCell(i - offset, "actDisplayName", task.getActivityDisplayName());
			eiBlock.setCell(i - offset, "assignee", task.getAssignee());
			eiBlock.setCell(i - offset, "state", task.getState());
			if (task.getStartTime() != null)
				eiBlock.setCell(i - offset, "startTime", DateHelper.getDateString(task.getStartTime()));
			else
				eiBlock.setCell(i - offset, "startTime", " ");
			if (task.getEndTime() != null)
				eiBlock.setCell(i - offset, "endTime", DateHelper.getDateString(task.getEndTime()));
			else
				eiBlock.setCell(i - offset, "endTime", " ");
			eiBlock.setCell(i - offset, "duration", DateHelper.getMinutes(task.getDuration()));
			eiBlock.setCell(i - offset, "state", task.getState());

		}

		eiBlock.set("count", list.size());
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的任务实例信息成功！");
		return outinfo;
	}
	
	//根据流程实例Id删除流程实例信息
	public EiInfo deleteProcIns(EiInfo inInfo) {
		// A null request returns null rather than an error EiInfo.
		if (inInfo == null) {
			return null;
		}
		try {
			// Syn sets the boolean passed to deleteProcessInstance: only the exact string "true"
			// gives true, and any other value gives false. A missing Syn or ProcessInsId, or a
			// ProcessInsId that is not a numeric String, throws and is handled by the catch.
			String syn = inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			if (syn.equals("true")) {
				WorkflowManager.deleteProcessInstance(processInstanceId, true);
			} else
				WorkflowManager.deleteProcessInstance(processInstanceId, false);
				return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
	// 根据流程实例Id终止流程实例
	public EiInfo endProcIns(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			// Same request shape and error handling as deleteProcIns, with the Syn flag passed to
			// WorkflowManager.end.
			String syn = inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			if (syn.equals("true")) {
				WorkflowManager.end(processInstanceId, true);
			} else
				WorkflowManager.end(processInstanceId, false);
				return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
	
	// 根据流程实例Id挂起流程实例
	public EiInfo suspendProcIns(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			// Same pattern again, with the Syn flag passed to WorkflowManager.suspend; on success
			// the unchanged input EiInfo is returned.
			String syn = inInfo.getString("Syn");
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			if (syn.equals("true")) {
				WorkflowManager.suspend(processInstanceId, true);
			} else
				WorkflowManager.suspend(processInstanceId, false);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	// 根据流程实例Id恢复挂起的的流程实例
	public EiInfo resumeProcIns(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			// Reads only ProcessInsId. Unlike the other three control methods, no Syn flag is
			// read.
			long processInstanceId = Long.parseLong((String) inInfo.get("ProcessInsId"));
			WorkflowManager.resume(processInstanceId);
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	// 根据ProcessId查询流程实例信息
	public EiInfo getProcessDetails(EiInfo inInfo) {

		// ProcessId is cast to String. A value of any other type throws ClassCastException, which
		// this method does not catch.
		String id = (String) inInfo.get("ProcessId");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		List list = historyService.createHistoryProcessInstanceQuery()
				.processInstanceId(NumberUtils.tolong(id)).list();

		// Exactly one matching instance fills top-level attributes on a new EiInfo. Zero or
		// several matches return status -1 with no message and no data.
		if (list.size() == 1) {
			HistoryProcessInstance process = (HistoryProcessInstance) list.get(0);
			EiInfo outInfo = new EiInfo();
			outInfo.set("processId", process.getProcessInstanceId());
			outInfo.set("processName", process.getProcessDefinitionName());
			outInfo.set("processDisplayName", process.getProcessDefinitionDisplayName());
			outInfo.set("starter", process.getStarter());
			outInfo.set("begTime", DateHelper.getDateString(process.getStartTime()));
			outInfo.set("endTime", DateHelper.getDateString(process.getEndTime()));
			// Unlike the grid methods, duration is returned as the raw getDuration value, not
			// converted with getMinutes.
			outInfo.set("duration", process.getDuration());
			outInfo.set("state", process.getState());
			outInfo.set("desc", process.getDesc());
			outInfo.set("endActivity", process.getEndActivityName());
			outInfo.set("parentId", process.getParentProcessInstanceId());
			outInfo.set("parentActId", process.getActivityInstanceInvoked());
			outInfo.set("syn", process.getSync());
			return outInfo;
		} else {
			EiInfo outInfo = new EiInfo();
			outInfo.setStatus(-1);
			return outInfo;
		}
	}
	
	/**
	 * Lists the tasks of one activity instance. The id comes from the "result1" filter after the
	 * same three-character prefix, and the tasks are paged in memory like queryTaskById.
	 */
	public EiInfo getTasksByActId(EiInfo inInfo) {
		EiBlock inEiBlock = inInfo.getBlock("result1");
		String filter = inEiBlock.getAttr().get("filter").toString();
		String id = filter.substring(3);
		EiBlock eiBlock = new EiBlock("result1");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
		}
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		// Filters by history activity instance id rather than process instance id. Long.parseLong
		// throws on a non-numeric id.
		List list = historyService.createExetendedHistoryTaskQuery().historyActivityInstanceId(Long.parseLong(id)).list();

		
		EiColumn eicol1 = new EiColumn("TaskId");
		eicol1.setDescName("任务Id");
		EiColumn eicol2 = new EiColumn("ProcessName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("ProcessDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("ActivityName");
		eicol4.setDescName("活动编码");
		EiColumn eicol5 = new EiColumn("ActivityDisplayName");
		eicol5.setDescName("活动名称");
		EiColumn eicol6 = new EiColumn("Assignee");
		eicol6.setDescName("任务负责人");
		EiColumn eicol7 = new EiColumn("TaskState");
		eicol7.setDescName("任务状态");
		EiColumn eicol8 = new EiColumn("TaskStartTime");
		eicol8.setDescName("任务开始时间");
		EiColumn eicol9 = new EiColumn("TaskEndTime");
		eicol9.setDescName("任务结束时间");
		EiColumn eicol10 = new EiColumn("duration");
		eicol10.setDescName("任务持续时间");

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
		// 分页查询参数
		Map map = inEiBlock.getAttr();
		int offset = Integer.parseInt((String) map.get("offset"));// 第几行开始
		int limit = Integer.parseInt((String) map.get("limit"));// 每页显示多少行

		for (int i = offset; i < offset + limit && i < list.size(); i++) {
			ExtendedHistoryTask historyTask = (ExtendedHistoryTask) list.get(i);
			eiBlock.setCell(i - offset, "TaskId", historyTask.getId());
			eiBlock.setCell(i - offset, "ProcessName", historyTask.getProcessName());
			eiBlock.setCell(i - offset, "ProcessDisplayName", historyTask.getProcessDisplayName());
			eiBlock.setCell(i - offset, "ActivityName", historyTask.getActivityName());
			eiBlock.setCell(i - offset, "ActivityDisplayName", historyTask.getActivityDisplayName());
			eiBlock.setCell(i - offset, "Assignee", historyTask.getAssignee());
			eiBlock.setCell(i - offset, "TaskState", historyTask.getState());
			eiBlock.setCell(i - offset, "TaskStartTime", DateHelper.getDateString(historyTask.getStartTime()));
			eiBlock.setCell(i - offset, "TaskEndTime", DateHelper.getDateString(historyTask.getEndTime()));
			eiBlock.setCell(i - offset, "duration", DateHelper.getMinutes(historyTask.getDuration()));
			
		}

		// count is the total number of tasks for the activity instance, so the pager can work out
		// pages beyond the current window.
		eiBlock.set("count", list.size());
		EiInfo outinfo = new EiInfo();
		outinfo.addBlock(eiBlock);
		outinfo.setMsg("获取【" + id + "】的任务实例信息成功！");
		return outinfo;
	}
}
