/*
 * Extends HistoryTaskImpl with plain fields describing the task's process, activity and starter.
 * Nothing here derives or checks a value, so each getter returns exactly what the matching setter
 * stored, or null if it was never set.
 */
package com.renrirex.ieasyflow.pvm.history.model;

import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryTask;

import java.io.Serializable;

/**
 * 扩展的历史工作项，附带所属流程、活动及发起人的信息
 *
 */
public class ExtendedHistoryTaskImpl extends HistoryTaskImpl implements Serializable, ExtendedHistoryTask, HistoryTask{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Internal names are paired with the display names below; each of the two is set on its own
	 * and never derived from the other.
	 */
	protected String processName;
	protected String activityName;
	
	protected String processDisplayName;
	protected String activityDisplayName;
	/**
	 * The starter and the starter organisation each have a plain value and a separate name field,
	 * set independently.
	 */
	protected String starter;
	protected String starterName;
	protected String starterOrg;
    protected String starterOrgName;
	/**
	 * These are process-level details stored on the task; processState is free text with no
	 * checked set of values.
	 */
	protected String processSequenceId;
	protected String processTitle;
	protected String processState;
	
	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getProcessDisplayName() {
		return processDisplayName;
	}

	public String getProcessName() {
		return processName;
	}

	
	/**
	 * Setters accept null and blank values without any check.
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setProcessDisplayName(String processDisplayName) {
		this.processDisplayName = processDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}

	public String getStarter() {
		return starter;
	}

	public void setStarter(String starter) {
		this.starter = starter;
	}

	public String getStarterName() {
		return starterName;
	}

	public void setStarterName(String starterName) {
		this.starterName = starterName;
	}
	
	

	public String getStarterOrg() {
		return starterOrg;
	}

	public void setStarterOrg(String starterOrg) {
		this.starterOrg = starterOrg;
	}

	public String getStarterOrgName() {
		return starterOrgName;
	}

	public void setStarterOrgName(String starterOrgName) {
		this.starterOrgName = starterOrgName;
	}

	public String getProcessSequenceId() {
		return processSequenceId;
	}

	public void setProcessSequenceId(String processSequenceId) {
		this.processSequenceId = processSequenceId;
	}

	public String getProcessTitle() {
		return processTitle;
	}

	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	public void setProcessState(String processState) {
		this.processState = processState;
	}

	public String getProcessState() {
		return processState;
	}


}
