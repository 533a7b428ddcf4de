/*
 * Record held in a HashMap, so key iteration order is unspecified, and String and Integer keys
 * stay distinct.
 */
package com.renrirex.iplat4j.core.util.converter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordNode implements Record{
	private Map myProps = new HashMap(); 
	public String getProperty(Object key){
		return (String)myProps.get(key);
	}
	
	public void setProperty(Object key,String value){
		myProps.put(key, value);
	}
	
	public Set getPropertyKeys() {
		return myProps.keySet();
	}
	
	public String toString(){
		return myProps.toString();
	}
	
	/**
	 * Returns the live backing map, so changes made through it show up in the record.
	 */
	public Map toMap(){
		return this.myProps;
	}
}
