/*
 * Defines a control that holds child controls, added or removed one at a time.
 */
package com.renrirex.iplat4j.ef.ui.common;

public interface Composite extends Control{
	
	public Control[] getChildren();
	
	public void add(Control ctrl);
	
	public void remove(Control ctrl);
}
