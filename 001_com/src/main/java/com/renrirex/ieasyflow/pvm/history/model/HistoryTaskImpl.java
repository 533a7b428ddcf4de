/*
 * Holds one task's history record as a plain mutable bean, and it implements HistoryTask so it can
 * be handed out through that interface. Every field is filled through its setter and read back
 * through its getter, and no field is derived from another. Only three accessors add logic: getId
 * exposes dbid, getFormResourceName substitutes a single space for null, and isFinished tests the
 * state string. Instances can be serialized, and the fixed serialVersionUID keeps stored copies
 * readable as long as the field layout stays compatible.
 */
package com.renrirex.ieasyflow.pvm.history.model;

import com.renrirex.ieasyflow.engine.history.HistoryTask;

import java.io.Serializable;
import java.util.Date;

/**
 * @see HistoryTask
 */
public class HistoryTaskImpl implements Serializable, HistoryTask {

	/**
	 * Kept fixed at 1 so that serialized records still match after recompiling. Adding or removing
	 * fields can still break reading, because the default serialized form covers every
	 * non-transient field.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primary key of the record. It is a primitive, so a record that was never given one reports 0
	 * from getId rather than null.
	 */
	protected long dbid;
	protected long processInstanceId;
	protected long historyActivityInstanceId;
	protected String executionId;
	protected String assignee;
	protected String assigneeName;
	protected String completer;
	protected String completerName;
	protected String consigner;
	protected String consignerName;
	protected String formResourceName;
	/**
	 * Starts as a single space rather than null, so isFinished can be called on a fresh instance
	 * and returns false there.
	 */
	protected String state = " ";
	protected String comment;
	protected String description;
	protected int priority;
	protected Date duedate;
	protected Date startTime;
	protected Date endTime;
	/**
	 * Not computed from startTime and endTime anywhere in this class; whatever the caller passes
	 * to setDuration is returned unchanged.
	 */
	protected long duration;
	
	protected String lastExecutor;
	protected String lastExecutorName;
	
	protected String activityName;
	protected String activityDisplayName;

	protected String taskType;
	protected String taskGroup;

	/**
	 * Defaults to the string "0"; this class never changes it except through setReadFlag.
	 */
	protected String readFlag = "0";
	
	protected long rootProcessInstanceId;
	
	protected String extend;
	protected String ipAddress;
	/**
	 * This field and the two after it are boxed and start at zero, but their setters accept null,
	 * so a getter can return null after an explicit set.
	 */
	private Long timeoutGap = new Long(0L);;
	private Long warnGap = new Long(0L);;
	private Long warnCounts = new Long(0L);;
	
	private String assigneeGroupId;
	private String assigneeGroupName;
	private String assigneeGroupType;
	/**
	 * Boxed and without a default, so it stays null until setCountsignIndex is called.
	 */
	private Long countsignIndex;
	private Long hostTaskId;//主任务id 针对会签任务
	
	/**
	 * Returns dbid; the matching setter is named setDbid, not setId.
	 */
	public long getId() {
		return dbid;
	}
	public void setDbid(long dbid) {
		this.dbid = dbid;
	}
	public String getState() {
		return state;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public Date getStartTime() {
		return startTime;
	}
	/**
	 * The parameter name differs from the field, but the value is stored as startTime and read
	 * back by getStartTime.
	 */
	public void setStartTime(Date create) {
		this.startTime = create;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public String getExecutionId() {
		return executionId;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	

	/**
	 * A missing form resource name is reported as a single space, so callers always get a non-null
	 * string. A stored value, including an empty one, is returned as it is.
	 */
	public String getFormResourceName() {
		return formResourceName==null ? " " : formResourceName;
	}
	public void setFormResourceName(String formResourceName) {
		this.formResourceName = formResourceName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public long getHistoryActivityInstanceId() {
		return historyActivityInstanceId;
	}
	public void setHistoryActivityInstanceId(long historyActivityInstanceId) {
		this.historyActivityInstanceId = historyActivityInstanceId;
	}
	public String getCompleter() {
		return completer;
	}
	public void setCompleter(String completer) {
		this.completer = completer;
	}
	public String getConsigner() {
		return consigner;
	}
	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}
	public long getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public String getLastExecutor() {
		return lastExecutor;
	}
	public void setLastExecutor(String lastExecutor) {
		this.lastExecutor = lastExecutor;
	}
	/**
	 * Uses an exact, case-sensitive equals on the stored state: "completed" gives true,
	 * "Completed" or the default single space gives false. If setState was given null, this call
	 * throws NullPointerException.
	 */
	public boolean isFinished() {
		return getState().equals("completed");
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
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
	public String getTaskGroup() {
		return taskGroup;
	}
	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}
	
	/**
	 * Stored separately from processInstanceId, and no link between the two values is kept here.
	 * Both are primitive longs and read 0 until they are set.
	 */
	public long getRootProcessInstanceId() {
		return rootProcessInstanceId;
	}
	public void setRootProcessInstanceId(long rootProcessInstanceId) {
		this.rootProcessInstanceId = rootProcessInstanceId;
	}
	
	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public String getAssigneeName() {
		return assigneeName;
	}
	public void setAssigneeName(String assigneeName) {
		this.assigneeName = assigneeName;
	}
	public String getCompleterName() {
		return completerName;
	}
	public void setCompleterName(String completerName) {
		this.completerName = completerName;
	}
	public String getConsignerName() {
		return consignerName;
	}
	public void setConsignerName(String consignerName) {
		this.consignerName = consignerName;
	}
	public String getLastExecutorName() {
		return lastExecutorName;
	}
	public void setLastExecutorName(String lastExecutorName) {
		this.lastExecutorName = lastExecutorName;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public Long getTimeoutGap() {
		return timeoutGap;
	}
	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}
	public Long getWarnGap() {
		return warnGap;
	}
	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}
	public Long getWarnCounts() {
		return warnCounts;
	}
	public void setWarnCounts(Long warnCounts) {
		this.warnCounts = warnCounts;
	}
	public String getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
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
	public void setCountsignIndex(Long countsignIndex) {
		this.countsignIndex = countsignIndex;
	}
	public Long getHostTaskId() {
		return hostTaskId;
	}
	public void setHostTaskId(Long hostTaskId) {
		this.hostTaskId = hostTaskId;
	}
	
}
