/*
 * Keeps an ordered list of child EF controls, and add moves a control here from any earlier parent
 * before linking it back to this composite.
 */
package com.renrirex.iplat4j.ef.ui.common.widgets.impl;

import com.renrirex.iplat4j.ef.ui.common.widgets.EFComposite;
import com.renrirex.iplat4j.ef.ui.common.widgets.EFControl;

import java.util.ArrayList;
import java.util.List;

public class EFCompositeImpl extends EFControlImpl implements EFComposite {

	protected List children = new ArrayList();
	
	public void remove(EFControl control) {
		children.remove(control);
	}
	
	
	public EFControl[] getChildren() {
		return (EFControl[])children.toArray(new EFControl[0]);
	}

	
	/**
	 * Removing before adding matters when the control already belongs here: re-adding child b to
	 * [a, b] gives [a, b] with b moved to the end, not a duplicate.
	 */
	public void add(EFControl ctrl) {
		EFComposite oldParent = ctrl.getParent();
		if( oldParent != null ){
			oldParent.remove(ctrl);
		}
		children.add(ctrl);
		ctrl.setParent(this);
	}
}
