/*
 * Generic key-value cache contract with lookup, insertion, size, clearing and bulk retrieval.
 */
package com.renrirex.iplat4j.core.cache;

import java.util.Collection;

public interface Cache<K, V> {
	public V get(Object key);
	public V put(K key, V value);
	public boolean containsKey(Object key);
	public int size();
	public void clear();
	public Collection getAll();
}
