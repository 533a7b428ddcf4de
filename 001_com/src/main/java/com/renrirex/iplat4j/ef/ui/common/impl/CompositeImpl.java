/*
 * Keeps an ordered list of child controls and moves a control into it by first detaching it from
 * any earlier parent, so a control sits in one parent's list.
 */
package com.renrirex.iplat4j.ef.ui.common.impl;

import com.renrirex.iplat4j.ef.ui.common.Composite;
import com.renrirex.iplat4j.ef.ui.common.Control;

import java.util.ArrayList;
import java.util.List;

public class CompositeImpl extends ControlImpl implements Composite {

	protected List children = new ArrayList();
	
	public void remove(Control control) {
		children.remove(control);
	}
	
	
	public Control[] getChildren() {
		// Copies the list into a new array, so changing the result leaves the children unchanged.
		return (Control[])children.toArray(new Control[0]);
	}

	
	public void add(Control ctrl) {
		Composite oldParent = ctrl.getParent();
		if( oldParent != null ){
			oldParent.remove(ctrl);
		}
		children.add(ctrl);
		ctrl.setParent(this);
	}
}
