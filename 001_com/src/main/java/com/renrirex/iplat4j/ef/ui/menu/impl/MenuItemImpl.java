/*
 * Adds display text, which starts null, and an enabled flag, which starts true, to the control
 * that menu leaves and nodes extend.
 */
package com.renrirex.iplat4j.ef.ui.menu.impl;

import com.renrirex.iplat4j.ef.ui.common.impl.ControlImpl;
import com.renrirex.iplat4j.ef.ui.menu.MenuItem;

public class MenuItemImpl extends ControlImpl implements MenuItem {

	private String text;
	private boolean enabled = true;
	
	public void enable(boolean enable) {
		enabled = enable;
	}

	public String getText() {
	return text;
 	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
