/*
 * Keeps a control's id, parent and visibility in plain fields, with no checks.
 */
package com.renrirex.iplat4j.ef.ui.common.impl;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.Control;

public class ControlImpl implements Control {
	private String id;
	private Composite parent;
	/**
	 * Controls start visible until show(false) is called.
	 */
	private boolean showed = true;
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void show(boolean option) {
		this.showed = option;
	}

	public boolean isShowed() {
		return showed;
	}
	
	/**
	 * Only records the link; it does not add this control to the parent's children.
	 */
	public void setParent(Composite parent) {
		this.parent = parent;
	}

	public Composite getParent() {
		return this.parent;
	}

}
