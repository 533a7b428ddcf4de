/*
 * Holds one task's column values as plain fields filled through setters and read through getters,
 * with no logic beyond null handling. Ids, execution ids and the priority are primitives: their
 * setters take wrappers and store 0 for null, so a missing column reads back as 0, the same as an
 * explicit 0. Other numeric columns, such as the gaps, counts and indexes, are kept as Long and
 * keep null.
 */
package com.renrirex.ieasyflow.pvm.task;

import com.renrirex.ieasyflow.engine.task.Task;

import java.util.Date;

/**
 * A task of a user, as read from the task table.
 */
public class TaskImpl implements Task {
	private static final long serialVersionUID = 1L;

	/**
	 * Read back through getId; 0 until setDbid receives a non-null value.
	 */
	protected long dbid;
	protected String name;
	protected String description;
	protected String assignee;
	protected String assigneeName;
	protected Date startTime;
	protected Date duedate;
	/**
	 * Null from setPriority becomes 0, so no priority and priority 0 look the same.
	 */
	protected int priority;
	protected String executionId;
	protected long executionDbid;
	protected long processInstanceId;
	protected String activityName;
	protected String formResourceName;
	protected String comment;
	/**
	 * False until setSignalling says otherwise.
	 */
	protected boolean signalling;
	protected String consigner;
	protected String consignerName;
	protected String state;
	protected long activityInstanceId;
	protected String activityDisplayName;
	protected String taskType;
	protected String readFlag;
	protected String taskGroup;
	/**
	 * Like the other primitive ids, 0 when the value was null.
	 */
	protected long rootProcessInstanceId;
	protected String lastExecutor;
	protected String lastExecutorName;
	protected String extend;
	protected String assigneeGroupId;
	protected String assigneeGroupName;
	protected String assigneeGroupType;
	/**
	 * Kept as Long so a null column stays null instead of becoming 0.
	 */
	protected Long countsignIndex;
	protected Long hostTaskId;
	protected int progress;
	protected Long superTaskDbid;
	protected String susphiststate;
	protected Long timeoutGap;
	protected Long warnGap;
	protected Long warnCounts;

	/**
	 * Returns dbid, so getId and setDbid are the pair for this value.
	 */
	public long getId() {
		return dbid;
	}

	/**
	 * Checks null before unboxing, since longValue on a null Long throws NullPointerException;
	 * e.g. null gives 0 and 42L gives 42.
	 */
	public void setDbid(Long dbid) {
		this.dbid = dbid == null ? 0 : dbid.longValue();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getAssigneeName() {
		return assigneeName;
	}

	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getDuedate() {
		return duedate;
	}

	public void setDuedate(Date duedate) {
		this.duedate = duedate;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Same null-to-0 rule as setDbid, for an int.
	 */
	public void setPriority(Integer priority) {
		this.priority = priority == null ? 0 : priority.intValue();
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	/**
	 * Same null-to-0 rule as setDbid.
	 */
	public void setExecutionDbid(Long executionDbid) {
		this.executionDbid = executionDbid == null ? 0 : executionDbid.longValue();
	}

	public long getProcessInstanceId() {
		return processInstanceId;
	}

	/**
	 * Same null-to-0 rule as setDbid.
	 */
	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId == null ? 0 : processInstanceId.longValue();
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getFormResourceName() {
		return formResourceName;
	}

	public void setFormResourceName(String formResourceName) {
		this.formResourceName = formResourceName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isSignalling() {
		return signalling;
	}

	public void setSignalling(boolean signalling) {
		this.signalling = signalling;
	}

	public String getConsigner() {
		return consigner;
	}

	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}

	public String getConsignerName() {
		return consignerName;
	}

	public void setConsignerName(String consignerName) {
		this.consignerName = consignerName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getActivityInstanceId() {
		return activityInstanceId;
	}

	/**
	 * Same null-to-0 rule as setDbid.
	 */
	public void setActivityInstanceId(Long activityInstanceId) {
		this.activityInstanceId = activityInstanceId == null ? 0 : activityInstanceId.longValue();
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	public long getRootProcessInstanceId() {
		return rootProcessInstanceId;
	}

	/**
	 * Same null-to-0 rule as setDbid.
	 */
	public void setRootProcessInstanceId(Long rootProcessInstanceId) {
		this.rootProcessInstanceId = rootProcessInstanceId == null ? 0 : rootProcessInstanceId.longValue();
	}

	public String getLastExecutor() {
		return lastExecutor;
	}

	public void setLastExecutor(String lastExecutor) {
		this.lastExecutor = lastExecutor;
	}

	public String getLastExecutorName() {
		return lastExecutorName;
	}

	public void setLastExecutorName(String lastExecutorName) {
		this.lastExecutorName = lastExecutorName;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getAssigneeGroupId() {
		return assigneeGroupId;
	}

	public void setAssigneeGroupId(String assigneeGroupId) {
		this.assigneeGroupId = assigneeGroupId;
	}

	public String getAssigneeGroupName() {
		return assigneeGroupName;
	}

	public void setAssigneeGroupName(String assigneeGroupName) {
		this.assigneeGroupName = assigneeGroupName;
	}

	public String getAssigneeGroupType() {
		return assigneeGroupType;
	}

	public void setAssigneeGroupType(String assigneeGroupType) {
		this.assigneeGroupType = assigneeGroupType;
	}

	public Long getCountsignIndex() {
		return countsignIndex;
	}

	/**
	 * Stored as given, null included, unlike the primitive ids.
	 */
	public void setCountsignIndex(Long countsignIndex) {
		this.countsignIndex = countsignIndex;
	}

	public Long getHostTaskId() {
		return hostTaskId;
	}

	public void setHostTaskId(Long hostTaskId) {
		this.hostTaskId = hostTaskId;
	}

	/**
	 * Takes a primitive int, so callers cannot pass null here.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Stored as given, null included.
	 */
	public void setSuperTaskDbid(Long superTaskDbid) {
		this.superTaskDbid = superTaskDbid;
	}

	public String getSusphiststate() {
		return susphiststate;
	}

	public void setSusphiststate(String susphiststate) {
		this.susphiststate = susphiststate;
	}

	public Long getTimeoutGap() {
		return timeoutGap;
	}

	/**
	 * Stored as given, null included.
	 */
	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}

	public Long getWarnGap() {
		return warnGap;
	}

	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}

	public void setWarnCounts(Long warnCounts) {
		this.warnCounts = warnCounts;
	}
}
