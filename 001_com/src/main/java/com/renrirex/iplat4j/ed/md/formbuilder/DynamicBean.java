/*
 * Wraps a HashMap so that a bean whose columns are given at runtime by an EiBlockMeta can also be
 * passed wherever a Map is expected; every Map method forwards to data.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 属性不固定的实体：列定义由构造时传入的EiBlockMeta给出，属性值保存在data中。
 * 实现Map接口，作为参数类为Map的动态SQL的参数使用。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DynamicBean extends DaoEPBase implements Map {

	private static final long serialVersionUID = 1L;

	/** 属性值 */
	protected final Map data = new HashMap();

	public DynamicBean(EiBlockMeta meta) {
		// The metadata is taken from the caller as is and no initMetaData runs, so the columns are
		// whatever the supplied EiBlockMeta holds.
		this.eiMetadata = meta;
	}

	public void fromMap(Map map) {
		// Merges into data without clearing it, so keys absent from map keep their earlier values.
		data.putAll(map);
	}

	public Map toMap() {
		// Returns a shallow copy, so putting into the result does not change this bean.
		return new HashMap(data);
	}

	public int size() {
		return data.size();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	public boolean containsKey(Object key) {
		return data.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return data.containsValue(value);
	}

	public Object get(Object key) {
		return data.get(key);
	}

	public Object put(Object key, Object value) {
		return data.put(key, value);
	}

	public Object remove(Object key) {
		return data.remove(key);
	}

	public void putAll(Map m) {
		data.putAll(m);
	}

	public void clear() {
		data.clear();
	}

	public Set keySet() {
		return data.keySet();
	}

	public Collection values() {
		return data.values();
	}

	public Set entrySet() {
		return data.entrySet();
	}
}
