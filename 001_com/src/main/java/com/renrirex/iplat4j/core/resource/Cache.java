/*
 * Generic key-value cache contract with Map-style get, put, containsKey, size and clear, plus
 * getAll returning a raw Collection.
 */
package com.renrirex.iplat4j.core.resource;

import java.util.Collection;

public interface Cache<K,V> {
	
	public V get(Object key);
	
	public V put(K key, V value);
	
	public boolean containsKey(Object key);
	
	public int size();
	
	public void clear();

	public Collection getAll();
}
