/*
 * Wraps one control, exposing it and its id, and prints as the id after a fixed label.
 */
package com.renrirex.iplat4j.ef.ui.security.control;

import com.renrirex.iplat4j.ef.ui.common.Control;

public class ControlInvocation {

	private Control control;

	/**
	 * The control should be non-null, because getControlId and toString call getId on it.
	 */
	public ControlInvocation(Control ctr) {
		this.control = ctr;
	}

	public String getControlId() {
		return control.getId();
	}

	public Control getControl() {
		return this.control;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("Control id:");
		buffer.append(control.getId());
		return buffer.toString();
	}
}
