package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Return settings of an activity: whether returning is enabled, its type and the activities that
 * may be returned to, keyed by activity name.
 */
public class ReturnsSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean enabled;
	private String type;
	/**
	 * A LinkedHashMap keeps the activities in the order they were added. The getter returns this
	 * map itself, so callers fill it directly.
	 */
	private Map<String, ReturnActivity> returnsActivities = new LinkedHashMap<String, ReturnActivity>();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, ReturnActivity> getReturnsActivities() {
		return returnsActivities;
	}
}
