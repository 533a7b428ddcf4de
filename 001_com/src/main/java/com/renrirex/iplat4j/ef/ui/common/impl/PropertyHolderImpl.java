/*
 * Keeps properties in a hash map keyed by name, so getAllFeatures returns names in no fixed order.
 */
package com.renrirex.iplat4j.ef.ui.common.impl;

import com.renrirex.iplat4j.ef.ui.common.PropertyHolder;

import java.util.HashMap;
import java.util.Map;

public class PropertyHolderImpl implements PropertyHolder {
	protected Map properties = new HashMap();
	
	public String[] getAllFeatures() {
		return (String[])properties.keySet().toArray(new String[0]);
	}
	
	public Object getProperty(String name) {
		return this.properties.get(name);
	}

	public void setProperty(String name, Object prop) {
		// Passing null removes the entry, so no stored value is null.
		if (prop==null) {
			this.properties.remove(name);
		} else {
			this.properties.put(name, prop);
		}
	}

}
