/*
 * Keeps workflow history-task records: task objects are flattened into parameter maps for the
 * named statements "tewwi02.*" run through DaoAccess, and reads go through the HistoryService
 * query builder or straight through DaoAccess statements. On insert, user ids on the task are
 * turned into display names through the shared AppContextService, so each row stores readable
 * names beside the ids. On update, the assignee, consigner and last-executor names already on the
 * task are written back, and only the completer name is looked up again. The two getters that take
 * table rows (Tewwi02, Tewwi02a) map a row back into HistoryTaskImpl or ExtendedHistoryTaskImpl.
 * Each call builds its own parameter map and date formatter, so calls share no mutable state apart
 * from the name service.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.pvm.history.model.ExtendedHistoryTaskImpl;
import com.renrirex.ieasyflow.pvm.history.model.HistoryTaskImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwe01;
import com.renrirex.iplat4j.common.ew.domain.Tewwi02;
import com.renrirex.iplat4j.common.ew.domain.Tewwi02a;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史任务信息访问对象
 * @see HistoryTaskImpl
 * @see ExtendedHistoryTaskImpl
 */

public class HistoryTaskDAO {
	/**
	 * Name-lookup service, fetched once when the DAO is built; the insert and update methods and
	 * getLastExecutorName all resolve user ids to names through it.
	 */
	private AppContextService appContextService;
	
	public HistoryTaskDAO()
	{
		// The delegation must already hold an AppContextService when a DAO is created, because
		// every later name lookup uses this reference.
		appContextService =  ProcessEngineDelegation.getAppContextService();
	}

	/**
	 * 插入历史任务
	 * @param historyTask-历史任务实体类
	 * @return long-历史任务ID
	 */
	public long insertHistoryTask(HistoryTaskImpl historyTask) {
		//获取人员姓名
		String assigneeName = appContextService.getUserName(historyTask.getAssignee());
		// Assignee, consigner and completer are single ids resolved one by one, but the last
		// executor can be a comma-separated list, so it goes through getLastExecutorName to get
		// one joined string.
		String consignerName = appContextService.getUserName(historyTask.getConsigner());
		String lastExecutorName = getLastExecutorName(historyTask.getLastExecutor());
		String completerName = appContextService.getUserName(historyTask.getCompleter());
		
		
		// Every key put into this map has to match a placeholder of the "tewwi02.insert"
		// statement; renaming a key silently drops that column from the insert.
		Map<String, Object> parameter = new HashMap<String, Object>();
		
		// Numeric ids are boxed as Long so the statement receives objects rather than primitives.
		parameter.put("dbid", new Long(historyTask.getId()));
		parameter.put("hisactinst", new Long(historyTask.getHistoryActivityInstanceId()));
		parameter.put("executionId", historyTask.getExecutionId());
		parameter.put("assignee", historyTask.getAssignee());
		parameter.put("assigneeName", assigneeName);
		parameter.put("completer", historyTask.getCompleter());
		parameter.put("completerName", completerName);
		parameter.put("comment", historyTask.getComment());
		parameter.put("form", historyTask.getFormResourceName());
		parameter.put("state", historyTask.getState());
		parameter.put("startTime", DateHelper.getDateString(historyTask.getStartTime()));
		// A task that has not ended is stored with a single-space end time rather than null; the
		// update methods use the same placeholder, so an open task keeps the same end-time value
		// through insert and update.
		if(historyTask.getEndTime() == null)
		{
			parameter.put("endTime", " ");
		}
		else
		{
			parameter.put("endTime", DateHelper.getDateString(historyTask.getEndTime()));
		}
		// Duration is copied from the task as given, not computed from the start and end times
		// here.
		parameter.put("duration", new Long(historyTask.getDuration()));
		parameter.put("consigner", historyTask.getConsigner());
		parameter.put("consignerName", consignerName);
		parameter.put("lastExecutor", historyTask.getLastExecutor());
		parameter.put("lastExecutorName", lastExecutorName);
		
		parameter.put("desc", historyTask.getDescription());
		parameter.put("activityName", historyTask.getActivityName());
		parameter.put("actDisplayName", historyTask.getActivityDisplayName());
		parameter.put("tasktype", historyTask.getTaskType());
		parameter.put("taskGroup", historyTask.getTaskGroup());
		parameter.put("rootProcinst", historyTask.getRootProcessInstanceId());
		parameter.put("priority", new Long(historyTask.getPriority()));
		// The "supertask" column is filled with the task's process instance id.
		parameter.put("supertask", historyTask.getProcessInstanceId());
		parameter.put("ipAddress", historyTask.getIpAddress());	
		parameter.put("extend", historyTask.getExtend());
		
		// 任务超期间隔
		parameter.put("timeoutGap", historyTask.getTimeoutGap());
		// 提醒间隔时间
		parameter.put("warnGap", historyTask.getWarnGap());
		
		// Timeout gap, warn gap and warn count are written only by this HistoryTaskImpl overload;
		// the HistoryTask overload below leaves these keys out of its map.
		parameter.put("warnCounts", historyTask.getWarnCounts());
		/**
		 * 创建插入到历史任务表的时间戳信。
		 */
		String userId =String.valueOf(UserSession.getLoginName());
		parameter.put("recCreator", userId);
		// A new formatter is built on each call because SimpleDateFormat is not safe to share
		// across threads; the pattern gives 14 digits, for example a record made at 14:05:09 gets
		// a string ending in "140509".
		SimpleDateFormat  recCreateTime =  new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr=recCreateTime.format(new Date());
		parameter.put("recCreateTime", recCreateTimeStr);
		parameter.put("recRevisor",userId);
		// Creator and reviser, and the creation and revision stamps, get the same values at
		// insert, so a freshly inserted row shows no later revision.
		parameter.put("recReviseTime", recCreateTimeStr);
		// The archive flag starts as a single space, the same blank placeholder used for a missing
		// end time.
		parameter.put("archiveFlag", " ");
		
		//参数名/参数值
		parameter.put("assigneeGroupId", historyTask.getAssigneeGroupId());
		parameter.put("assigneeGroupName", historyTask.getAssigneeGroupName());
		parameter.put("assigneeGroupType", historyTask.getAssigneeGroupType());
		// Countersign index and host task id are also written only by this overload.
		parameter.put("countsignIndex", historyTask.getCountsignIndex());
		parameter.put("hostTaskId", historyTask.getHostTaskId());
		// The returned id is read back from the task, not from the database, so the task must
		// carry its final id before this call.
		DaoAccess.insert("tewwi02.insert", parameter);
		
		return historyTask.getId();
	}
	/**
	 * 插入任务到历史任务
	 * @param historyTask-历史任务抽象类 
	 * @return long-历史任务ID
	 * @see HistoryTask
	 */
	public long insertHistoryTask(HistoryTask historyTask) {
		//获取人员姓名
		String assigneeName = appContextService.getUserName(historyTask.getAssignee());
		// Builds the same row as the HistoryTaskImpl overload, but from the HistoryTask interface,
		// and its map leaves out timeoutGap, warnGap, warnCounts, countsignIndex and hostTaskId.
		String consignerName = appContextService.getUserName(historyTask.getConsigner());
		String lastExecutorName = getLastExecutorName(historyTask.getLastExecutor());
		String completerName = appContextService.getUserName(historyTask.getCompleter());
		
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		
		parameter.put("dbid", new Long(historyTask.getId()));
		parameter.put("hisactinst", new Long(historyTask.getHistoryActivityInstanceId()));
		parameter.put("executionId", historyTask.getExecutionId());
		parameter.put("assignee", historyTask.getAssignee());
		parameter.put("assigneeName", assigneeName);
		parameter.put("completer", historyTask.getCompleter());
		parameter.put("completerName", completerName);
		parameter.put("comment", historyTask.getComment());
		parameter.put("form", historyTask.getFormResourceName());
		parameter.put("state", historyTask.getState());
		parameter.put("startTime", DateHelper.getDateString(historyTask.getStartTime()));
		if(historyTask.getEndTime() == null)
		{
			parameter.put("endTime", " ");
		}
		else
		{
			parameter.put("endTime", DateHelper.getDateString(historyTask.getEndTime()));
		}
		parameter.put("duration", new Long(historyTask.getDuration()));
		parameter.put("consigner", historyTask.getConsigner());
		parameter.put("consignerName", consignerName);
		parameter.put("lastExecutor", historyTask.getLastExecutor());
		parameter.put("lastExecutorName", lastExecutorName);
		
		parameter.put("desc", historyTask.getDescription());
		parameter.put("activityName", historyTask.getActivityName());
		parameter.put("actDisplayName", historyTask.getActivityDisplayName());
		parameter.put("tasktype", historyTask.getTaskType());
		parameter.put("taskGroup", historyTask.getTaskGroup());
		parameter.put("rootProcinst", historyTask.getRootProcessInstanceId());
		parameter.put("priority", new Long(historyTask.getPriority()));
		parameter.put("supertask", historyTask.getProcessInstanceId());
		parameter.put("extend", historyTask.getExtend());		
		// Extend and IP address come from the task itself here, whereas the update methods take
		// the IP address from the current UserSession.
		parameter.put("ipAddress", historyTask.getIpAddress());			
		/**
		 * 创建插入到历史任务表的时间戳信。
		 */
		String userId =String.valueOf(UserSession.getLoginName());
		parameter.put("recCreator", userId);
		SimpleDateFormat  recCreateTime =  new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr=recCreateTime.format(new Date());
		parameter.put("recCreateTime", recCreateTimeStr);
		parameter.put("recRevisor",userId);
		parameter.put("recReviseTime", recCreateTimeStr);
		parameter.put("archiveFlag", " ");
		
		//参数名/参数值
		parameter.put("assigneeGroupId", historyTask.getAssigneeGroupId());
		parameter.put("assigneeGroupName", historyTask.getAssigneeGroupName());
		parameter.put("assigneeGroupType", historyTask.getAssigneeGroupType());
		
		// Same "tewwi02.insert" statement as the other overload, so any key this map omits reaches
		// the statement absent.
		DaoAccess.insert("tewwi02.insert", parameter);
		
		return historyTask.getId();
	}
	/**
	 * 按处理人分页查找历史任务
	 * @param lastExecutor-历史任务的最后一个处理人 
	 * @param offset,limit - 偏移量, 分页大小
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasksByLastExecutor(String lastExecutor,int offset,int limit) {
		// Paged form of the last-executor lookup: offset and limit go straight to the query's page
		// call, and results come newest first by F_START_TIME.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		// The state value is passed with its own single quotes, the same way every other state
		// filter built with this query builder in this class is written.
		List<HistoryTask> list = historyService.createHistoryTaskQuery()
						.lastExecutor(lastExecutor)
						.state("'completed'")
						.orderDesc("F_START_TIME")
						.page(offset, limit).list();
		
		return list;
	}
	/**
	 * 按处理人查找历史任务
	 * @param lastExecutor-历史任务的最后一个处理人 
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasksByLastExecutor(String lastExecutor){
		// Unpaged form of the last-executor lookup; it returns every completed match in one list.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();

		List<HistoryTask> list = historyService.createHistoryTaskQuery()
						.lastExecutor(lastExecutor)
						.state("'completed'")
						.orderDesc("F_START_TIME").list();
		
		return list;
	}
	
	/**
	 * 取已完成办理的办结任务
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasks(String userName) {
		// Filters on completer, not assignee or last executor, and keeps only completed tasks,
		// newest start time first.
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();

		List<HistoryTask> list = historyService
				.createHistoryTaskQuery().completer(userName)
				.state("'completed'")
				.orderDesc("F_START_TIME").list();

		return list;
	}

	public List<HistoryTask> getHistoryTasks(String userName, int offset,
			int limit) {
		// Same completer filter as the one-argument form, with offset and limit passed to page.
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();

		List<HistoryTask> list = historyService
				.createHistoryTaskQuery().completer(userName)
				.state("'completed'")
				.orderDesc("F_START_TIME").page(offset, limit).list();

		return list;
	}

	public List<HistoryTask> getHistoryTasks(String userName, String taskGroup) {
		// Narrows the completed tasks of one completer to a single task group.
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();

		List<HistoryTask> list = historyService
				.createHistoryTaskQuery().completer(userName)
				.taskGroup(taskGroup).state("'completed'")
				.orderDesc("F_START_TIME").list();

		return list;
	}

	public List<HistoryTask> getHistoryTasks(String userName, String taskGroup,
			int offset, int limit) {
		// Paged form of the completer-plus-task-group query.
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();

		List<HistoryTask> list = historyService
				.createHistoryTaskQuery().completer(userName)
				.taskGroup(taskGroup).state("'completed'")
				.orderDesc("F_START_TIME").page(offset, limit).list();

		return list;
	}
	
	/** 
	 * 取已办理的任务中指定处理组已办任务列表
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId,String assigneeGroupType){
		// Unlike the completer queries, this one sets no state filter and no ordering, so open and
		// completed tasks of the group both come back in whatever order the query yields.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		List<HistoryTask> list = historyService.createHistoryTaskQuery()
						.assigneeGroupId(assigneeGroupId)
						.assigneeGroupType(assigneeGroupType).list();
		
		return list;
		
	}
	public List<HistoryTask> getHistoryTasksByAssigneeGroup(String assigneeGroupId,String assigneeGroupType,
			int offset,int limit){
		// Paged form of the group query; with no ordering set, the same offset need not give the
		// same page across calls.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		List<HistoryTask> list = historyService.createHistoryTaskQuery()
						.assigneeGroupId(assigneeGroupId)
						.assigneeGroupType(assigneeGroupType)
						.page(offset, limit).list();
		
		return list;
		
	}
	
	/**
	 * 按历史活动实例ID查找历史任务  
	 * @param activityInstanceId-历史活动实例ID
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasks(long activityInstanceId){
		// Returns every task of one history activity instance whatever its state, newest first;
		// updatePartTask relies on this to reach all of them.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		List<HistoryTask> list = historyService.createHistoryTaskQuery()
						.historyActivityInstanceId(activityInstanceId)
						.orderDesc("F_START_TIME").list();
		
		return list;
	}
	/**
	 * 按历史活动查找历史任务
	 * @param activityInstanceId-历史活动实例ID
	 * @param userName-活动处理人
	 * @return List<HistoryTask>-历史任务列表
	 * @see HistoryTask
	 */
	public List<HistoryTask> getHistoryTasksInActivityIns(long activityInstanceId,String userName)
	{
		// Keeps only tasks still in state open that are assigned to the given user inside the
		// activity instance.
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		
		List<HistoryTask> list = historyService.createHistoryTaskQuery()
			.historyActivityInstanceId(activityInstanceId).assignee(userName)
			.state("'open'")
			.orderDesc("F_START_TIME").list();
		
		return list;
		
	}
	/**
	 * 按主键查找历史任务	
	 * @param historyTaskId-历史任务ID
	 * @return HistoryTask-历史任务
	 * @see HistoryTask
	 */
	public HistoryTask getHistoryTask(long historyTaskId) {
		HistoryService historyService = ProcessEngineDelegation
				.getHistoryService();
		// Looks up by task id and expects at most one row, which is returned through uniqueResult.
		HistoryTask historyTask = historyService.createHistoryTaskQuery()
				.taskId(historyTaskId).uniqueResult();

		return historyTask;
	}
	/**
	 * 按循环活动查找历史任务，并更新任务状态
	 * @param historyActivityInstanceDbid-循环活动实例DBID
	 * @param taskState-历史任务状态
	 * @see HistoryTask
	 */
	public void updatePartTask(long historyActivityInstanceDbid,
				String taskState) {  
		// Each task of the activity instance gets the new state and is written back with its own
		// update call, so n tasks cost n updates and an empty result changes nothing.
		List<HistoryTask> TaskList=getHistoryTasks(historyActivityInstanceDbid);
		for (HistoryTask task : TaskList) {
			// The cast requires the query to hand back HistoryTaskImpl instances; any other
			// HistoryTask implementation would raise ClassCastException here.
			HistoryTaskImpl taskImpl=(HistoryTaskImpl) task;
			taskImpl.setState(taskState); 
			updateHistoryTask(taskImpl);
		}
	}
	/**
	 * 更新指定历史任务
	 * @param historyTask-历史任务实现类
	 * @see HistoryTaskImpl
	 */
	public void updateHistoryTask(HistoryTaskImpl historyTask) {
		// Only the completer name is looked up again on update; assignee, consigner and
		// last-executor names are written back from what the task already holds.
		String completerName = appContextService.getUserName(historyTask.getCompleter());
		// The IP address comes from the current user session, not the task, and an empty or
		// missing session value becomes a single space.
		String ipAddress = StringUtils.defaultIfEmpty(UserSession.getIpaddress(), " ");
		
		//参数名/参数值
		Map<String, Object> parameter = new HashMap<String, Object>();

		// Keys must match the placeholders of "tewwi02.update"; dbid is the key that picks the
		// row.
		parameter.put("dbid", new Long(historyTask.getId())); 
		parameter.put("hisactinst", new Long(historyTask.getHistoryActivityInstanceId()));
		parameter.put("executionId", historyTask.getExecutionId());
		parameter.put("assignee", historyTask.getAssignee());
		parameter.put("assigneeName", historyTask.getAssigneeName());
		parameter.put("completer", historyTask.getCompleter());
		parameter.put("completerName", completerName);
		parameter.put("comment", historyTask.getComment());
		parameter.put("form", historyTask.getFormResourceName());
		parameter.put("state", historyTask.getState());
		parameter.put("startTime", DateHelper.getDateString(historyTask.getStartTime()));
		if(historyTask.getEndTime() == null)
		{
			parameter.put("endTime", " ");
		}
		else
		{
			parameter.put("endTime", DateHelper.getDateString(historyTask.getEndTime()));
		}
		parameter.put("duration", new Long(historyTask.getDuration()));
		parameter.put("consigner", historyTask.getConsigner());
		parameter.put("consignerName", historyTask.getConsignerName());
		parameter.put("lastExecutor", historyTask.getLastExecutor());
		parameter.put("lastExecutorName", historyTask.getLastExecutorName());
		parameter.put("desc", historyTask.getDescription());
		parameter.put("activityName", historyTask.getActivityName());
		parameter.put("actDisplayName", historyTask.getActivityDisplayName());
		parameter.put("tasktype", historyTask.getTaskType());
		// Read flag is written on update but not on insert.
		parameter.put("readFlag", historyTask.getReadFlag());
		parameter.put("taskGroup", historyTask.getTaskGroup()); 
		parameter.put("rootProcinst", historyTask.getRootProcessInstanceId());
		parameter.put("priority", new Long(historyTask.getPriority()));
		parameter.put("supertask", historyTask.getProcessInstanceId());
		parameter.put("extend", historyTask.getExtend());	
		parameter.put("ipAddress", ipAddress);
		/**
		 * 更新插入到历史任务表的时间戳信。
		 */
		String userId =String.valueOf(UserSession.getLoginName());
		// Only reviser and revision time are set, so the creator fields stored at insert are not
		// part of this map.
		parameter.put("recRevisor", userId);
		SimpleDateFormat  recReviseTime =  new SimpleDateFormat("yyyyMMddHHmmss");
        // The formatter is again built per call for thread safety, using the same 14-digit pattern
        // as the insert stamps.
        parameter.put("recReviseTime",recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");			
		// The countersign index is read from the task and put into the map.
		parameter.put("countsignIndex",historyTask.getCountsignIndex());
		DaoAccess.update("tewwi02.update", parameter);		
	}
	/**
	 * 更新指定历史任务
	 * @param historyTask-历史任务 
	 * @see HistoryTask
	 */
	public void updateHistoryTask(HistoryTask historyTask) {
		// Same map and statement as the HistoryTaskImpl overload, built from the HistoryTask
		// interface instead.
		String completerName =  appContextService.getUserName(historyTask.getCompleter());
		String ipAddress = StringUtils.defaultIfEmpty(UserSession.getIpaddress(), " ");
		
		//参数名/参数值
		Map<String, Object> parameter = new HashMap<String, Object>();

		parameter.put("dbid", new Long(historyTask.getId())); 
		parameter.put("hisactinst", new Long(historyTask.getHistoryActivityInstanceId()));
		parameter.put("executionId", historyTask.getExecutionId());
		parameter.put("assignee", historyTask.getAssignee());
		parameter.put("assigneeName", historyTask.getAssigneeName());
		parameter.put("completer", historyTask.getCompleter());
		parameter.put("completerName", completerName);
		parameter.put("comment", historyTask.getComment());
		parameter.put("form", historyTask.getFormResourceName());
		parameter.put("state", historyTask.getState());
		parameter.put("startTime", DateHelper.getDateString(historyTask.getStartTime()));
		if(historyTask.getEndTime() == null)
		{
			parameter.put("endTime", " ");
		}
		else
		{
			parameter.put("endTime", DateHelper.getDateString(historyTask.getEndTime()));
		}
		parameter.put("duration", new Long(historyTask.getDuration()));
		parameter.put("consigner", historyTask.getConsigner());
		parameter.put("consignerName", historyTask.getConsignerName());
		parameter.put("lastExecutor", historyTask.getLastExecutor());
		parameter.put("lastExecutorName", historyTask.getLastExecutorName());
		parameter.put("desc", historyTask.getDescription());
		parameter.put("activityName", historyTask.getActivityName());
		parameter.put("actDisplayName", historyTask.getActivityDisplayName());
		parameter.put("tasktype", historyTask.getTaskType());
		parameter.put("readFlag", historyTask.getReadFlag());
		parameter.put("taskGroup", historyTask.getTaskGroup()); 
		parameter.put("rootProcinst", historyTask.getRootProcessInstanceId());
		parameter.put("priority", new Long(historyTask.getPriority()));
		parameter.put("supertask", historyTask.getProcessInstanceId());
		parameter.put("extend", historyTask.getExtend());	
		parameter.put("ipAddress", ipAddress);
		/**
		 * 更新插入到历史任务表的时间戳信。
		 */
		String userId =String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat  recReviseTime =  new SimpleDateFormat("yyyyMMddHHmmss");
        parameter.put("recReviseTime",recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");			
		parameter.put("countsignIndex",historyTask.getCountsignIndex());
		// Both update overloads send the same key set to "tewwi02.update", so a change to one map
		// usually has to be repeated in the other.
		DaoAccess.update("tewwi02.update", parameter);		
	}
	/**
	 * 更新任务提醒次数
	 * @param taskId-历史任务DBID
	 * @param warnCounts-提醒次数
	 * @see HistoryTask
	 */
	public void updateTaskWarnCounts(long taskId,Long warnCounts){
		//参数名/参数值
		Map<String, Object> parameter = new HashMap<String, Object>();
		// The primitive id is autoboxed to Long here, and warnCounts is passed as given, null
		// included.
		parameter.put("dbid", taskId); 
		parameter.put("warnCounts", warnCounts);
		DaoAccess.update("tewwi02.updateWarnCounts", parameter);
	}
	/** 
	 * 删除指定历史任务
	 * @param historyTaskId-历史任务DBID
	 * @see HistoryTask
	 */
	public void deleteHistoryTask(long historyTaskId) {
		Map<String, Object> parameter = new HashMap<String, Object>();

		// Deletes by primary key; the id is boxed explicitly, as in the insert maps.
		parameter.put("dbid", new Long(historyTaskId)); 
		
		DaoAccess.delete("tewwi02.delete", parameter);
	}
	/**
	 * 删除历史任务 
	 * @see HistoryTask
	 */
	public void deleteAllHistoryTasks() {
		// The map is empty, so what gets removed rests wholly on the "tewwi02.deleteall"
		// statement.
		Map parameter = new HashMap();
		
		DaoAccess.delete("tewwi02.deleteall", parameter);
	}
	
	/**
	 * 按活动实例ID删除历史任务
	 * @param historyActivityInstanceId-活动实例ID
	 * @see HistoryTask
	 */
	public void deleteHistoryTasksByActivityInsId(long historyActivityInstanceId) {
		Map<String, Object> parameter = new HashMap<String, Object>();

		// Uses the same "hisactinst" key as insert and update, so it matches the activity-instance
		// value those wrote.
		parameter.put("hisactinst", new Long(historyActivityInstanceId)); 
		
		DaoAccess.delete("tewwi02.deletebyactivityInsId", parameter);
	}

	/**
	 * 按流程实例ID查找历史任务 
	 * @param processInstanceId-流程实例ID
	 * @see HistoryTask
	 */
	
	public List<HistoryTask> getHistoryTaskImplByProcessInstanceId(long processInstanceId) {

		HistoryService historyService = ProcessEngineDelegation.getHistoryService();

		List<HistoryTask> historyTaskList = historyService
				.createHistoryTaskQuery().processInstanceId(processInstanceId).orderAsc("F_START_TIME").list();

		// An empty result is returned as null rather than an empty list, so callers must check for
		// null before iterating; tasks come oldest first.
		if ((historyTaskList == null) || (historyTaskList.size() == 0)) {
			return null;
		}

		return historyTaskList;
	}
	/**
	 * 返回历史任务  
	 * @param tewwi02-历史任务表系统表 
	 * @return HistoryTask-历史任务
	 * @see HistoryTask
	 */
	public HistoryTask getHistoryTask(Tewwi02 tewwi02) {
		// Maps one Tewwi02 row into a new HistoryTaskImpl; the Tewwi02 row itself is only read.
		HistoryTaskImpl historyTask = new HistoryTaskImpl();
		
		historyTask.setDbid(tewwi02.getDbid());
		historyTask.setHistoryActivityInstanceId(tewwi02.getHisactinst());
		historyTask.setExecutionId(tewwi02.getExecutionId());
		historyTask.setAssignee(tewwi02.getAssignee());
		historyTask.setAssigneeName(tewwi02.getAssigneeName());
		historyTask.setCompleter(tewwi02.getCompleter());
		historyTask.setCompleterName(tewwi02.getCompleterName());
		historyTask.setComment(tewwi02.getComment());
		historyTask.setFormResourceName(tewwi02.getForm());
		historyTask.setState(tewwi02.getState());
		historyTask.setComment(tewwi02.getComment());
		// Start and end times are stored as strings and parsed back with DateHelper.String2Date,
		// so the blank end-time placeholder written for open tasks also passes through that
		// parser.
		historyTask.setStartTime(DateHelper.String2Date(tewwi02.getStartTime()));
		historyTask.setEndTime(DateHelper.String2Date(tewwi02.getEndTime()));
		historyTask.setDuration(tewwi02.getDuration());
		historyTask.setConsigner(tewwi02.getConsigner());
		historyTask.setConsignerName(tewwi02.getConsignerName());
		historyTask.setDescription(tewwi02.getDesc());
		// The row's priority must not be null, since it is unboxed with intValue.
		historyTask.setPriority(tewwi02.getPriority().intValue());
		historyTask.setProcessInstanceId(tewwi02.getProcessInsId());
		historyTask.setLastExecutor(tewwi02.getLastExecutor());
		historyTask.setLastExecutorName(tewwi02.getLastExecutorName());	
	    historyTask.setIpAddress(tewwi02.getIpAddress());
	    
		historyTask.setActivityName(tewwi02.getActivityName());
		historyTask.setActivityDisplayName(tewwi02.getActDisplayName());
		historyTask.setTaskType(tewwi02.getTasktype());
		historyTask.setTaskGroup(tewwi02.getTaskGroup());
		
		Long rootProcinst = tewwi02.getRootProcinst();
		// A missing root process instance becomes 0, so the task always carries a root id.
		if (rootProcinst == null )
			rootProcinst = new Long(0);
		historyTask.setRootProcessInstanceId(rootProcinst);
		historyTask.setExtend(tewwi02.getExtend());	
		
		// Timeout gap and warn gap are mapped back, but warn count is not set on this plain task.
		historyTask.setTimeoutGap(tewwi02.getTimeoutGap());
		historyTask.setWarnGap(tewwi02.getWarnGap());
		
		historyTask.setAssigneeGroupId(tewwi02.getAssigneeGroupId());
		historyTask.setAssigneeGroupName(tewwi02.getAssigneeGroupName());
		historyTask.setAssigneeGroupType(tewwi02.getAssigneeGroupType());
		// Group fields and countersign index close the mapping, matching the keys the insert
		// writes.
		historyTask.setCountsignIndex(tewwi02.getCountsignIndex());
		return historyTask;
	}
	/**
	 * 返回扩展的历史任务
	 * @param tewwi02-历史任务表扩展系统表 
	 * @return ExtendedHistoryTask-扩展的历史任务 
	 * @see ExtendedHistoryTask
	 */
	public ExtendedHistoryTask getExtendedHistoryTask(Tewwi02a tewwi02) {
		// Maps one Tewwi02a row, which carries the task columns plus process-level columns, into
		// an ExtendedHistoryTaskImpl.
		ExtendedHistoryTaskImpl exetendedHistoryTask = new ExtendedHistoryTaskImpl();
		exetendedHistoryTask.setDbid(tewwi02.getDbid());
		exetendedHistoryTask.setHistoryActivityInstanceId(tewwi02.getHisactinst());
		exetendedHistoryTask.setExecutionId(tewwi02.getExecutionId());
		exetendedHistoryTask.setAssignee(tewwi02.getAssignee());
		exetendedHistoryTask.setAssigneeName(tewwi02.getAssigneeName());
		exetendedHistoryTask.setCompleter(tewwi02.getCompleter());
		exetendedHistoryTask.setCompleterName(tewwi02.getCompleterName());
		exetendedHistoryTask.setComment(tewwi02.getComment());
		exetendedHistoryTask.setFormResourceName(tewwi02.getForm());
		exetendedHistoryTask.setState(tewwi02.getState());
		exetendedHistoryTask.setComment(tewwi02.getComment());
		exetendedHistoryTask.setStartTime(DateHelper.String2Date(tewwi02.getStartTime()));
		exetendedHistoryTask.setEndTime(DateHelper.String2Date(tewwi02.getEndTime()));
		exetendedHistoryTask.setDuration(tewwi02.getDuration());
		exetendedHistoryTask.setConsigner(tewwi02.getConsigner());
		exetendedHistoryTask.setConsignerName(tewwi02.getConsignerName());
		exetendedHistoryTask.setDescription(tewwi02.getDesc());
		// As in getHistoryTask, a null priority on the row would fail at intValue.
		exetendedHistoryTask.setPriority(tewwi02.getPriority().intValue());
		exetendedHistoryTask.setProcessInstanceId(tewwi02.getProcessInsId());
		exetendedHistoryTask.setLastExecutor(tewwi02.getLastExecutor());
		exetendedHistoryTask.setLastExecutorName(tewwi02.getLastExecutorName());
		
		exetendedHistoryTask.setActivityDisplayName(tewwi02.getActivityDisplayName());
		exetendedHistoryTask.setActivityName(tewwi02.getActivityName());
		// From here on the row also supplies process name, display name and title, and starter
		// details, which the plain mapping has no fields for.
		exetendedHistoryTask.setProcessDisplayName(tewwi02.getProcessDisplayName());
		exetendedHistoryTask.setProcessName(tewwi02.getProcessName());
		exetendedHistoryTask.setTaskGroup(tewwi02.getTaskGroup());
		exetendedHistoryTask.setTaskType(tewwi02.getTasktype());
		exetendedHistoryTask.setIpAddress(tewwi02.getIpAddress());
		// Warn gap, warn count, timeout gap and read flag are all copied here, unlike the plain
		// mapping, which skips warn count and read flag.
		exetendedHistoryTask.setWarnGap(tewwi02.getWarnGap());
		exetendedHistoryTask.setWarnCounts(tewwi02.getWarnCounts());
		exetendedHistoryTask.setTimeoutGap(tewwi02.getTimeoutGap());
		exetendedHistoryTask.setReadFlag(tewwi02.getReadFlag());
		exetendedHistoryTask.setProcessDisplayName(tewwi02.getProcessDisplayName());
		exetendedHistoryTask.setStarter(tewwi02.getStarter());
		exetendedHistoryTask.setStarterName(tewwi02.getStarterName());
		exetendedHistoryTask.setStarterOrg(tewwi02.getStarterOrg());
		exetendedHistoryTask.setStarterOrgName(tewwi02.getStarterOrgName());
		exetendedHistoryTask.setProcessSequenceId(tewwi02.getProcessSequenceId());
		exetendedHistoryTask.setProcessTitle(tewwi02.getProcessTitle());
		exetendedHistoryTask.setProcessState(tewwi02.getProcessState());
		
		// Group fields and countersign index are copied the same way as in the plain mapping.
		exetendedHistoryTask.setAssigneeGroupId(tewwi02.getAssigneeGroupId());
		exetendedHistoryTask.setAssigneeGroupName(tewwi02.getAssigneeGroupName());
		exetendedHistoryTask.setAssigneeGroupType(tewwi02.getAssigneeGroupType());
		exetendedHistoryTask.setCountsignIndex(tewwi02.getCountsignIndex());
		return exetendedHistoryTask;
	}
	/**
	 * 删除指定活动ID未完成的历史任务
	 * @param activityId-活动ID
	 * @see HistoryTask
	 */
	public void deleteAllUnfinishedHistoryTask(long activityId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("activityId",activityId);
		// This state value is passed without surrounding quotes, because it goes into a DaoAccess
		// parameter map rather than the query builder's state filter.
		parameter.put("state", "completed");
		DaoAccess.delete("tewwi02.deleteAllUnfinishedHistoryTask", parameter);
	}
	/**
	 * 按执行ID删除指定的历史任务
	 * @param executionId-执行ID
	 * @see HistoryTask
	 */
	public void deleteTasksInSameExecution(String executionId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("executionId",executionId);
		// Deletes every history task whose execution id matches; a null id is passed to the
		// statement as it is.
		DaoAccess.delete("tewwi02.deleteInSameExecution", parameter);
	}
	
	/**
	 * 按照处理人查询历史任务数
	 * @param userName-处理人
	 * @return int-历史任务数
	 */
	public int countHistoryTasks(String userName) {
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();

		// Counts with the same completer and completed-state filters as getHistoryTasks(String),
		// so the count matches the size of that list.
		int historyTaskSize = historyService.createHistoryTaskQuery()
				.completer(userName).state("'completed'")
				.count();

		return historyTaskSize;
	}

	/**
	 * 按条件查找历史任务
	 * @param param:查询条件
	 * @return List<Tewwi02a>-历史任务表扩展系统表视图
	 */
	public List<Tewwi02a> query(Map param)
	{ 
		// The map goes to "tewwi02.query2" unchanged and rows come back as Tewwi02a;
		// getExtendedHistoryTask can turn each one into a task object.
		return DaoAccess.query("tewwi02.query2", param);
	}
	
	/**
	 * 按条件查找流程实例个数
	 * @param param:查询条件
	 * @return int-流程实例数
	 */
	public int queryProcessInstancesCount(Map param)
	{
		// The statement must return at least one row whose first value is an Integer; an empty
		// list would throw at get(0).
		List retlist = DaoAccess.query("tewwe01.queryProcessInstancesCount", param);
		return (Integer)retlist.get(0);
	}
	
	/**
	 * 按条件和指定的长度属性查找流程实例
	 * @param param:查询条件
	 * @param offset,limit -偏移量和每页条数
	 * @return List<Tewwe01>--流程实例表视图
	 */
	public List<Tewwe01> queryProcessInstances(Map param,int offset,int limit)
	{
		// Paging is left to DaoAccess through offset and limit.
		return DaoAccess.query("tewwe01.queryProcessInstances", param,offset,limit);
	}
	
	/**
	 * 按条件查找历史任务数
	 * @param param:查询条件
	 * @return int-历史任务数
	 */
	public int queryHistoryTasksCount(Map param)
	{
		// Same one-row Integer contract as queryProcessInstancesCount.
		List retlist = DaoAccess.query("tewwe01.queryHistoryTasksCount", param);
		return (Integer)retlist.get(0);
	}
    /** 
	 * 按任务DBID查询出该任务是否属于某个任务组
	 * @param param:查询条件
	 * @return String-任务组
	 */
	public String queryTaskGroup(Map param)
	{
		List retlist = DaoAccess.query("tewwe01.queryTaskGroup", param);
		// Returns the first value as the group name, or an empty string when the statement finds
		// no row.
		if(retlist != null && retlist.size()>0)
			return (String) retlist.get(0);
		else
			return "";
	}
	/** 
	 * 按条件和偏移量,长度属性分页查找历史任务
	 * @param param:查询条件
	 * @param offset,limit -偏移量和每页条数
	 * @return List<Tewwe01>--流程实例表视图
	 */
	public List<Tewwe01> queryHistoryTasks(Map param,int offset,int limit)
	{
		// Despite the method's name, rows come back typed as Tewwe01, from the
		// "tewwe01.queryHistoryTasks" statement.
		return DaoAccess.query("tewwe01.queryHistoryTasks", param,offset,limit);
	}
	
	/**
	 * 按取已办理任务的最后处理人查找其姓名
	 * @param lastExecutor-历史任务的最后一个处理人
	 * @return String --历史任务的最后一个处理人
	 */
	private String getLastExecutorName(String lastExecutor)
	{
		// A null or whitespace-only value gives a single space, the same blank placeholder used
		// for other missing columns.
		if(lastExecutor == null || lastExecutor.trim().length() == 0)
		{
			return " ";
		}
		
		// Splits on commas without trimming, so an id written after ", " keeps its leading space
		// when it is passed to getUserName.
		String[] executors = lastExecutor.split(",");
		List<String> lastExecutorNames = new ArrayList();
		
		//for循环获取lastExecutor的中文名称
		for(String executor:executors)
		{
			// Each part becomes id, a hyphen, then the looked-up name; for "a,b" the result is
			// "a-" + name(a) + ",b-" + name(b).
			lastExecutorNames.add(executor + "-" + appContextService.getUserName(executor));
		}
		
		//给返回结果字符串链接上“，”
		String names ="";
		// Joins the parts with commas and no comma before the first, so a single id gives one
		// "id-name" pair.
		for(int i = 0; i < lastExecutorNames.size(); i++)
		{
			if(i == 0)
			{
				names = names + lastExecutorNames.get(i);
			}
			else
			{
				names = names + "," + lastExecutorNames.get(i);
			}
		}
		
		return names;
			
	}
	
}
