/*
 * Declares access to values by name, plus getAllFeatures listing names.
 */
package com.renrirex.iplat4j.ef.ui.common;

public interface PropertyHolder {
	public Object getProperty(String name);
	
	public void setProperty(String name, Object o);
	
	public String[] getAllFeatures();
}
