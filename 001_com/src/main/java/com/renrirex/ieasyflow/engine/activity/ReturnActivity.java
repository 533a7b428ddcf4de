/*
 * Serializable bean naming one activity a task may be sent back to, with its display name and the
 * form shown there; ReturnsSetting keeps instances in an insertion-ordered map.
 */
package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;

/**
 * An activity that a task may be returned to, with the form to show there.
 */
public class ReturnActivity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String activityName;
	private String activityDisplayName;
	/**
	 * Name of the form to open when the task arrives back at this activity; null until set.
	 */
	private String formName;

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

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}
}
