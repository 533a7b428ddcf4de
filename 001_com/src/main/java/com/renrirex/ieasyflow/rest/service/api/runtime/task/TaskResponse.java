/*
 * A read-only view of an open task for REST answers. The constructor reads each value once through
 * the task's getters into its own field, and the getters return those fields. No setters exist, so
 * the values stay as the task gave them at construction.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.task;

import com.renrirex.ieasyflow.engine.task.Task;

import java.util.Date;

/**
 * An open task as returned by the REST api.
 */
public class TaskResponse {

	/**
	 * Primitive, so the id is always a number in the answer.
	 */
	protected long id;
	protected String description;
	protected String assignee;
	protected String assigneeName;
	protected Date startTime;
	protected Date duedate;
	/**
	 * Primitive int, so a priority is always present.
	 */
	protected int priority;
	protected String executionId;
	/**
	 * Primitive long, so the instance id is always present.
	 */
	protected long processInstanceId;
	protected String activityName;
	protected String activityDisplayName;
	protected String formResourceName;
	protected String state;
	protected String taskType;

	/**
	 * The task must not be null; after construction this object never reads it again.
	 */
	public TaskResponse(Task task) {
		this.id = task.getId();
		this.description = task.getDescription();
		this.assignee = task.getAssignee();
		this.assigneeName = task.getAssigneeName();
		this.startTime = task.getStartTime();
		this.duedate = task.getDuedate();
		this.priority = task.getPriority();
		this.executionId = task.getExecutionId();
		this.processInstanceId = task.getProcessInstanceId();
		this.activityName = task.getActivityName();
		this.activityDisplayName = task.getActivityDisplayName();
		this.formResourceName = task.getFormResourceName();
		this.state = task.getState();
		this.taskType = task.getTaskType();
	}

	public long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getAssignee() {
		return assignee;
	}

	public String getAssigneeName() {
		return assigneeName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getDuedate() {
		return duedate;
	}

	public int getPriority() {
		return priority;
	}

	public String getExecutionId() {
		return executionId;
	}

	public long getProcessInstanceId() {
		return processInstanceId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public String getFormResourceName() {
		return formResourceName;
	}

	public String getState() {
		return state;
	}

	public String getTaskType() {
		return taskType;
	}
}
