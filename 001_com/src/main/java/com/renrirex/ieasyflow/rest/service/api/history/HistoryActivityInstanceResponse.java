/*
 * A read-only view of a history activity instance for REST answers. The constructor reads each
 * value once through the source's getters and stores it in its own field, and the getters return
 * those fields. No setters exist, so the values stay as they were at construction.
 */
package com.renrirex.ieasyflow.rest.service.api.history;

import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;

import java.util.Date;

/**
 * An activity instance of a process instance as returned by the REST api.
 */
public class HistoryActivityInstanceResponse {

	/**
	 * Boxed, so this field can hold null when the source gives no id.
	 */
	protected Long activityInstanceId;
	protected String activityName;
	protected String activityDefId;
	protected String type;
	protected String state;
	protected String executionId;
	protected Date startTime;
	protected Date endTime;
	/**
	 * Primitive, so the duration is always a number here.
	 */
	protected long duration;
	protected String transitionName;

	/**
	 * The source instance must not be null; after construction this object never consults it
	 * again.
	 */
	public HistoryActivityInstanceResponse(HistoryActivityInstance historyActivityInstance) {
		this.activityInstanceId = historyActivityInstance.getActivityInstanceId();
		this.activityName = historyActivityInstance.getActivityName();
		this.activityDefId = historyActivityInstance.getActivityDefId();
		this.type = historyActivityInstance.getType();
		this.state = historyActivityInstance.getState();
		this.executionId = historyActivityInstance.getExecutionId();
		this.startTime = historyActivityInstance.getStartTime();
		this.endTime = historyActivityInstance.getEndTime();
		this.duration = historyActivityInstance.getDuration();
		this.transitionName = historyActivityInstance.getTransitionName();
	}

	public Long getActivityInstanceId() {
		return activityInstanceId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public String getType() {
		return type;
	}

	public String getState() {
		return state;
	}

	public String getExecutionId() {
		return executionId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public long getDuration() {
		return duration;
	}

	public String getTransitionName() {
		return transitionName;
	}
}
