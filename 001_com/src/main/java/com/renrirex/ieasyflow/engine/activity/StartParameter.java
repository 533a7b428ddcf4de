/*
 * Mutable pair of a completion flag, true by default, and a string value, null by default;
 * SubProcessDescription holds a list of these.
 */
package com.renrirex.ieasyflow.engine.activity;

public class StartParameter {
	private boolean mustCompleted = true;
	private String value = null;

	public boolean isMustCompleted() {
		return mustCompleted;
	}

	public void setMustCompleted(boolean mustCompleted) {
		this.mustCompleted = mustCompleted;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
