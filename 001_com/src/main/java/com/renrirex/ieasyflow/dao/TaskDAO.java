/*
 * Persists Tewwi01 task rows through named DaoAccess statements and turns rows back into engine
 * Task objects. Inserts and full updates stamp the login name and a yyyyMMddHHmmss time, then
 * resolve display names through the shared AppContextService before writing. Partial updates send
 * a map holding only the changed columns, and most of them also send revisor, revise time and a
 * blank archive flag. Bulk state changes first list an activity instance's tasks through the
 * engine's task query, then update each one by id.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.task.TaskImpl;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDAO {
	/**
	 * Fetched once when the DAO is constructed, so this instance keeps whatever service the
	 * delegation returned at that moment.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	public TaskDAO() {
	}
	
	public void insertTask(Tewwi01 tewwi01) {
		String userId = String.valueOf(UserSession.getLoginName());
		tewwi01.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		// One timestamp is taken and reused, so a new row's create and revise times are identical.
		String recCreateTimeStr = recCreateTime.format(new Date());
		tewwi01.setRecCreateTime(recCreateTimeStr);
		tewwi01.setRecReviseTime(recCreateTimeStr);
		tewwi01.setRecRevisor(userId);
		// Any names the caller set on the bean are overwritten with names looked up from the
		// current ids.
		String assigneeName = appContextService.getUserName(tewwi01.getAssignee());
		String consignerName = appContextService.getUserName(tewwi01
				.getConsigner());
		String lastExecutorName = getLastExecutorName(tewwi01.getLastExecutor());
		tewwi01.setAssigneeName(assigneeName);
		tewwi01.setConsignerName(consignerName);
		tewwi01.setLastExecutorName(lastExecutorName);
		
		DaoAccess.insert("tewwi01.insert", tewwi01);

	}

	/**
	 * Turns a comma-separated id list into "id-name" pairs joined by commas, e.g. "u1,u2" becomes
	 * "u1-" + name(u1) + ",u2-" + name(u2). Null or blank input yields a single space, not an
	 * empty string. Pieces are not trimmed, so "u1, u2" looks up " u2".
	 */
	private String getLastExecutorName(String lastExecutor){
		if (lastExecutor == null || lastExecutor.trim().length() == 0)
			return " ";
		String names = "";
		String[] executors = lastExecutor.split(",");
		List<String> lastExecutorNames = new ArrayList<String>();
		for (String executor : executors){
			lastExecutorNames.add(executor + "-" +appContextService.getUserName(executor));
		}
		// The index check puts a comma only between entries, so one id gives no separator and n
		// ids give n-1 commas.
		for (int i=0;i< lastExecutorNames.size();i++){
			if (i==0)// the first job
				names += lastExecutorNames.get(i);
			else 
				names += ","+lastExecutorNames.get(i);
		}
		return names;
	}
	
	/**
	 * Uses the same revisor stamping and name resolution as insertTask, but leaves the bean's
	 * create fields as they are.
	 */
	@SuppressWarnings("unchecked")
	public void updateTask(Tewwi01 tewwi01) {
		String userId = String.valueOf(UserSession.getLoginName());
		tewwi01.setRecRevisor(userId);
		
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwi01.setRecReviseTime(recReviseTime.format(new Date()));
		
		String assigneeName = appContextService.getUserName(tewwi01.getAssignee());
		String consignerName = appContextService.getUserName(tewwi01
				.getConsigner());
		String lastExecutorName = getLastExecutorName(tewwi01.getLastExecutor());
		tewwi01.setAssigneeName(assigneeName);
		tewwi01.setConsignerName(consignerName);
		tewwi01.setLastExecutorName(lastExecutorName);
		
		DaoAccess.update("tewwi01.update", tewwi01);
	}
	/**
	 * Sets the state and signaling flag on every task of the activity instance, collaborator tasks
	 * included, with one update per task.
	 */
	@SuppressWarnings("unchecked")
	public void updatePartTask(long historyActivityInstanceDbid, String taskState, Boolean signaling){
		List<Task> taskList = ProcessEngineDelegation.getTaskService().createTaskQuery().activityInstanceId(historyActivityInstanceDbid).list() ;
		for (Task task:taskList)
			updateTaskState(task.getId(), taskState, signaling);
	}
//	update the tasks of the activity instance that are not collaborator tasks
	public void updateNoCoTasks(long historyActivityInstanceDbid, String taskState, Boolean signaling){
		List<Task> taskList = ProcessEngineDelegation.getTaskService().createTaskQuery().activityInstanceId(historyActivityInstanceDbid).list() ;
		// The equals comparison is case-sensitive, so only a type of exactly "collaborator" is
		// skipped.
		for (Task task:taskList)
			if(!task.getTaskType().equals("collaborator"))
				updateTaskState(task.getId(), taskState, signaling);
	}
	//sets the state and the susphiststate of a task
	public void updateTaskState(long taskId, String state, String susphiststate) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("state", state);
		parameter.put("susphiststate", susphiststate);
		parameter.put("dbid", taskId);
		String userId = String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		// Every state, assignee and part update resets the archive flag to a single space,
		// alongside the revisor and revise time.
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwi01.updateState", parameter);
	}
	/**
	 * This overload is chosen when the third argument is a Boolean and writes the signaling flag
	 * through tewwi01.updatepart. A String third argument selects the susphiststate version above.
	 */
	public void updateTaskState(long taskId, String state, Boolean signaling) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("state", state);
		parameter.put("dbid", taskId);
		parameter.put("signaling", signaling);
		String userId = String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwi01.updatepart", parameter);
	}
	
	/**
	 * Only the assignee id and its looked-up name change, and the consigner and last executor
	 * names are not recomputed.
	 */
	public void updateTaskAssignee(long taskId, String assignee) {
		String assigneeName = appContextService.getUserName(assignee);
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", taskId);
		parameter.put("assignee", assignee);
		parameter.put("assigneeName", assigneeName);
		String userId = String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwi01.updateAssignee", parameter);
	}
	
	/**
	 * Writes only the warn count and leaves the revisor, revise time and archive flag untouched.
	 */
	public void updateTaskWarnCounts(long taskId, Long warnCounts){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", taskId);
		parameter.put("warnCounts", warnCounts);
		DaoAccess.update("tewwi01.updateWarnCounts", parameter);
	}
	
	public void deleteTask(long dbid) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", new Long(dbid));
		DaoAccess.delete("tewwi01.delete", parameter);
	}

	/**
	 * Passes an empty parameter map to tewwi01.deleteall, so no filter is supplied from here.
	 */
	public void deleteAllTasks() {
		Map<String,Object> parameter = new HashMap<String,Object>();
		DaoAccess.delete("tewwi01.deleteall", parameter);
	}
	
	public void deleteTasksInSameExecution(long execution) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("execution", new Long(execution));
		DaoAccess.delete("tewwi01.deleteinsameexecution", parameter);
	}
	public void deleteTasksByProcessInstanceId(long processInstanceId) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("procinst", new Long(processInstanceId));
		DaoAccess.delete("tewwi01.deleteByProcessinstanceId", parameter);
	}
	
	/**
	 * Returns the row only when the query yields exactly one. Zero rows or several rows both give
	 * null rather than an error.
	 */
	@SuppressWarnings("unchecked")
	public Tewwi01 getTaskByDbId(long dbid) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("dbid", dbid);
		List<Tewwi01> task = DaoAccess.query("tewwi01.query", parameter);
		return task.size() ==1 ? task.get(0) : null;
	}
	/**
	 * Counts open, signalling tasks of one assignee within one process instance by reusing the
	 * tewwi01.query statement. The single quotes are part of the statelist value.
	 */
	@SuppressWarnings("unchecked")
	public int countTasks(long processinst, String userName) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		String state = "'open'";
		parameter.put("statelist", state);
		parameter.put("procinst", processinst);
		parameter.put("assignee", userName);
		parameter.put("signaling", new Integer(1));
		return DaoAccess.count("tewwi01.query", parameter);
	}
	/**
	 * Gives the same count as above, but across all process instances.
	 */
	@SuppressWarnings("unchecked")
	public int countTasks(String userName) {
		Map<String,Object> parameter = new HashMap<String,Object>();
		String state = "'open'";
		parameter.put("statelist", state);
		parameter.put("assignee", userName);
		parameter.put("signaling", new Integer(1));
		return DaoAccess.count("tewwi01.query", parameter);
	}
	/**
	 * Copies a Tewwi01 row into a new TaskImpl, and a null row gives null. Some fields feed two
	 * targets: activityName becomes both the activity name and the name, and desc becomes both the
	 * comment and the description.
	 */
	public Task Bean2Task(Tewwi01 t){
		
		if (t == null)
			return null;
		TaskImpl task = new TaskImpl();
		task.setActivityName(t.getActivityName());
		task.setAssignee(t.getAssignee());
		task.setAssigneeName(t.getAssigneeName());
		String startTime = t.getStartTime() ;
		task.setStartTime(DateHelper.String2Date(startTime ));
		task.setFormResourceName(t.getForm());
		task.setDbid(t.getDbid());
		task.setComment(t.getDesc());
		String duedate = t.getDuedate();
		task.setDuedate(DateHelper.String2Date(duedate));
		task.setExecutionDbid(t.getExecution());
		task.setName(t.getActivityName());
		// Priority and progress are rebuilt from their string form, so a stored 3 arrives as the
		// int 3 whatever numeric type the bean uses.
		task.setPriority(  new Integer(t.getPriority().toString()) );
		task.setExecutionId(t.getExecutionId());
		task.setProgress(Integer.parseInt(t.getProgress().toString()));
		// Any signaling value other than 0 maps to true, e.g. 1 and 2 both give true.
		task.setSignalling(Integer.parseInt(t.getSignaling().toString())==0? false:true);
		task.setState(t.getState());
		task.setSuperTaskDbid(t.getSupertask());
		task.setProcessInstanceId(t.getProcinst());
		task.setConsigner(t.getConsigner());
		task.setConsignerName(t.getConsignerName());
		task.setDescription(t.getDesc());
		task.setActivityDisplayName(t.getActivityDisplayName());
		task.setLastExecutor(t.getLastExecutor());
		task.setLastExecutorName(t.getLastExecutorName());
		task.setActivityInstanceId(t.getHisactinst());
		task.setSusphiststate(t.getSusphiststate());
		task.setTaskType(t.getTasktype());
		task.setTaskGroup(t.getTaskGroup());
		// A missing root process instance is set on the task as 0 instead of null.
		Long rootProcinst = t.getRootProcinst();
		if (rootProcinst == null)
			rootProcinst = new Long(0);
		task.setRootProcessInstanceId(rootProcinst);
		task.setExtend(t.getExtend());
		task.setTimeoutGap(t.getTimeoutGap());
		task.setWarnGap(t.getWarnGap());
		task.setWarnCounts(t.getWarnCounts());
		task.setReadFlag(t.getReadFlag());
		task.setAssigneeGroupId(t.getAssigneeGroupId());
		task.setAssigneeGroupName(t.getAssigneeGroupName());
		task.setAssigneeGroupType(t.getAssigneeGroupType());
		task.setCountsignIndex(t.getCountsignIndex());
		task.setHostTaskId(t.getHostTaskId());
		return task;
	}

}
