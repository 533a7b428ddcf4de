/*
 * Holds one record as a HashMap from any key object to a string value. getPropertyKeys and toMap
 * return the live key set and map, so changes made through them alter the record.
 */
package com.renrirex.iplat4j.base.converter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordNode implements Record {
	private Map myProps = new HashMap();

	@Override
	public String getProperty(Object key) {
		return (String) myProps.get(key);
	}

	@Override
	public void setProperty(Object key, String value) {
		myProps.put(key, value);
	}

	@Override
	public Set getPropertyKeys() {
		return myProps.keySet();
	}

	@Override
	public String toString() {
		return myProps.toString();
	}

	@Override
	public Map toMap() {
		return myProps;
	}

}
