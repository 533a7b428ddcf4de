package com.renrirex.ieasyflow.engine.activity;

import java.io.Serializable;

/**
 * Whether the submitter may appoint the users of the next activity, and how.
 */
public class AppointUsersTactics implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean enable;
	/**
	 * Held as given and set apart from enable, so a type may stay stored while appointing is off.
	 */
	private String type;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
