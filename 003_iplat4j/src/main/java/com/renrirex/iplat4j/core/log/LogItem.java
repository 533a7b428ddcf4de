/*
 * Map view over a HashMap of log properties, with every Map method delegating to properties, which
 * subclasses also write directly. put treats two keys specially: TIME must hold a java.util.Date,
 * and TIMESTR is virtual. Reading TIMESTR formats TIME with DateUtils.toDateTimeStr14, and putting
 * it parses the string and stores the Date under TIME. putAll and the Hashtable constructor skip
 * both rules.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class LogItem implements Map {
	public final static String KEY_TIME = "TIME";
	public final static String KEY_TIME_STR = "TIMESTR";
	public final static String KEY_LOG = "LOG";
	public final static String KEY_MESSAGE = "MESSAGE";
	public final static String KEY_USER = "LOG_USER";
	public final static String KEY_IP = "LOG_IP";

	protected Map properties;

	public LogItem() {
		properties = new HashMap();
	}

	/**
	 * A null table gives an empty map; otherwise the entries are copied into a new HashMap, so
	 * later changes to the table are not seen here.
	 */
	public LogItem(Hashtable ht) {
		if (ht == null) {
			this.properties = new HashMap();
		} else {
			this.properties = new HashMap(ht);
		}
	}

	public Date getTime() {
		return (Date) properties.get(KEY_TIME);
	}

	public String getLog() {
		return (String) properties.get(KEY_LOG);
	}

	public Object getMessage() {
		return properties.get(KEY_MESSAGE);
	}

	public int size() {
		return properties.size();
	}

	public void clear() {
		properties.clear();
	}

	public boolean isEmpty() {
		return properties.isEmpty();
	}

	public boolean containsKey(Object key) {
		return properties.containsKey(key);
	}

	public boolean containsValue(Object obj) {
		return properties.containsValue(obj);
	}

	public Collection values() {
		return properties.values();
	}

	public void putAll(Map map) {
		properties.putAll(map);
	}

	public Set entrySet() {
		return properties.entrySet();
	}

	public Set keySet() {
		return properties.keySet();
	}

	/**
	 * TIMESTR is computed from TIME on each read rather than looked up.
	 */
	public Object get(Object key) {
		if (KEY_TIME_STR.equals(key)) {
			Date tm = getTime();
			return DateUtils.toDateTimeStr14(tm);
		}

		return properties.get(key);
	}

	public Object remove(Object obj) {
		return properties.remove(obj);
	}

	public Object put(Object key, Object obj) {
		// A null value for TIME is rejected too, since null is not an instance of Date.
		if (KEY_TIME.equals(key) && (!(obj instanceof Date))) {
			throw new IllegalArgumentException("Property of TIME is NOT java.util.Date: " + obj);
		}

		// The string is converted and stored under TIME, so put never stores TIMESTR itself.
		if (KEY_TIME_STR.equals(key)) {
			Date tm = (DateUtils.toDateTime14((String) obj));
			return properties.put(KEY_TIME, tm);
		}

		return properties.put(key, obj);
	}

	public String toString() {
		return properties.toString();
	}

}
