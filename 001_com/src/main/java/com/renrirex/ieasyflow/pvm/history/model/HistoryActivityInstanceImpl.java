/*
 * Bean for one recorded activity run, filled through its setters, that also calls engine services
 * for related data. Task history is fetched from the history service once and kept in a field; sub
 * process instances are queried on every call, and the activity definition is looked up through
 * WorkflowManager by process instance id and activity name.
 */
package com.renrirex.ieasyflow.pvm.history.model;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One run of an activity in a process instance, as recorded in the activity instance table.
 */
public class HistoryActivityInstanceImpl implements HistoryActivityInstance, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key for both history service queries; it must be set before getHistoryTasks or
	 * getSubHistoryProcessInstance, which unbox it.
	 */
	protected Long activityInstanceId;
	protected Long processInstanceId;
	protected String executionId;
	protected String activityDefId;
	protected String activityName;
	protected String type;
	protected String state;
	protected Date startTime;
	protected Date endTime;
	/**
	 * Primitive, so an absent duration reads as 0 rather than null; see setDuration.
	 */
	protected long duration;
	protected String transitionName;
	/** loaded on first use */
	protected List<HistoryTask> historyTasks;

	public List<HistoryTask> getHistoryTasks() {
		// Lazy load: the first call queries the history service and later calls return that same
		// list, so tasks recorded after the first call do not appear.
		if (historyTasks == null) {
			historyTasks = ProcessEngineDelegation.getHistoryService().getHistoryTasksByActivityInstance(activityInstanceId.longValue());
		}
		return historyTasks;
	}

	public List<HistoryProcessInstance> getSubHistoryProcessInstance() {
		// Not cached: each call runs a new query.
		return ProcessEngineDelegation.getHistoryService().getSubProcessInstances(activityInstanceId.longValue());
	}

	public Activity getActivityDefinition() {
		// Lookup goes by activity name within the process instance, so processInstanceId and
		// activityName must both be set.
		return WorkflowManager.findActivity(processInstanceId.longValue(), activityName);
	}

	public Long getActivityInstanceId() {
		return activityInstanceId;
	}

	public void setActivityInstanceId(Long activityInstanceId) {
		this.activityInstanceId = activityInstanceId;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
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

	public void setDuration(Long duration) {
		// Takes a boxed value so that a null maps to 0; e.g. setDuration(null) followed by
		// getDuration() gives 0.
		this.duration = duration == null ? 0 : duration.longValue();
	}

	public String getTransitionName() {
		return transitionName;
	}

	public void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}
}
