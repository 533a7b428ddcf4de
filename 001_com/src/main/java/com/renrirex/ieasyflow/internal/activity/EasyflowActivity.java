/*
 * Abstract base for activity behaviours that carries a map of extra parameters, which the getter
 * and setter share by reference.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.activity.ActivityBehaviour;

import java.util.HashMap;
import java.util.Map;

public abstract class EasyflowActivity implements ActivityBehaviour {
	private static final long serialVersionUID = 1L;
	/**
	 * to store extra parameters for activity
	 */
	private Map<String, Object> activityExtraParameters = new HashMap<String, Object>();

	/**
	 * Returns the live map, so callers' changes show up in this activity.
	 */
	public Map<String, Object> getActivityExtraParameters() {
		return activityExtraParameters;
	}

	/**
	 * Replaces the whole map; a null argument makes the getter return null.
	 */
	public void setActivittyExtraParameters(Map<String, Object> activityExtraParameters) {
		this.activityExtraParameters = activityExtraParameters;
	}

}
