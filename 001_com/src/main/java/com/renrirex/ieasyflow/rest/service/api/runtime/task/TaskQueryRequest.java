/*
 * Carries the filters and the page of an open task query, with the same fields as
 * HistoricTaskInstanceQueryRequest.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.task;

/**
 * Filter and page of an open task query.
 */
public class TaskQueryRequest {

	/**
	 * The id is boxed so that unset stays null, while the setter takes a primitive; once set, the
	 * id can't return to null.
	 */
	protected Long taskId;
	protected String assignee;
	protected Long processInstanceId;
	protected int pageOffset;
	/**
	 * Defaults to 0 until a setter runs.
	 */
	protected int pageLimit;

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = Long.valueOf(taskId);
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(long processInstanceId) {
		this.processInstanceId = Long.valueOf(processInstanceId);
	}

	public int getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	public int getPageLimit() {
		return pageLimit;
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}
}
