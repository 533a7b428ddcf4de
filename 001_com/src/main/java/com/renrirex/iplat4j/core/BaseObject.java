/*
 * Holds an object's data in one attribute map that is read and written by key. The typed reader
 * and the key listing go through that same map, so a change made through getAttr() shows up in
 * get() and the other way round.
 */
package com.renrirex.iplat4j.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 以属性Map保存数据的基础对象(键 -> 值)
 * 
 */
public class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map attr = new HashMap();

	public Map getAttr() {
		return attr;
	}

	public void setAttr(Map attr) {
		// A null map is replaced by an empty one, so later set and get calls never meet a null
		// map.
		this.attr = attr == null ? new HashMap() : attr;
	}

	public void set(String key, Object value) {
		attr.put(key, value);
	}

	public Object get(String key) {
		return attr.get(key);
	}

	/**
	 * 属性的字符串值，不存在时为null
	 */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * 以逗号分隔的全部属性名
	 */
	public String getAttrKeys() {
		StringBuffer keys = new StringBuffer();
		// Keys come in the map's iteration order, which a HashMap leaves unordered: no keys gives
		// "", and keys a and b give "a,b" or "b,a".
		for (Iterator it = getAttr().keySet().iterator(); it.hasNext();) {
			keys.append(it.next());
			if (it.hasNext()) {
				keys.append(",");
			}
		}
		return keys.toString();
	}
}
