/*
 * Holds the state of one EF control: an id, a visibility flag that starts true, and the parent
 * that EFCompositeImpl.add assigns.
 */
package com.renrirex.iplat4j.ef.ui.common.widgets.impl;

import com.renrirex.iplat4j.ef.ui.common.widgets.EFComposite;
import com.renrirex.iplat4j.ef.ui.common.widgets.EFControl;

public class EFControlImpl implements EFControl {
	private String id;
	private EFComposite parent;
	private boolean showed = true;
	
	
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void show(boolean option) {
		this.showed = option;
	}

	public boolean isShowed() {
		return this.showed;
	}

	/**
	 * Only stores the reference; it does not put the control into the parent's children, which
	 * EFCompositeImpl.add does.
	 */
	public void setParent(EFComposite parent) {
		this.parent = parent;
	}


	public EFComposite getParent() {
		return this.parent;
	}

}
