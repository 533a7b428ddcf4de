/*
 * A Map view over a shared target map that keeps the entries of each tenant apart by prefixing
 * keys with the current session's tenant id. Only containsKey, get, put and remove prefix their
 * key through getKey. Every other method goes straight to the target. So size, keySet, values and
 * entrySet see all tenants, clear empties all of them, and putAll stores its keys without a
 * prefix. setTargetCache must be called before any other method.
 */
package com.renrirex.iplat4j.cache;

import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MultiTenantCache implements Map {

	private Map targetCache;

	public void setTargetCache(Map targetCache) {
		this.targetCache = targetCache;
	}

	protected Object getKey(Object key) {
		// Example: tenant "t1" and key "a" give "t1:a". With no tenant the key becomes "$:a".
		String tenantId = UserSession.getTenantId();
		if (tenantId!=null) {
			return tenantId + ":" + key;
		}
		return "$:" + key;
	}
	
	@Override
	public int size() {
		return targetCache.size();
	}

	@Override
	public boolean isEmpty() {
		return targetCache.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return targetCache.containsKey(getKey(key));
	}

	@Override
	public boolean containsValue(Object value) {
		return targetCache.containsValue(value);
	}

	@Override
	public Object get(Object key) {
		return targetCache.get(getKey(key));
	}

	@Override
	public Object put(Object key, Object value) {
		return targetCache.put(getKey(key), value);
	}

	@Override
	public Object remove(Object key) {
		return targetCache.remove(getKey(key));
	}

	@Override
	public void putAll(Map t) {
		targetCache.putAll(t);
	}

	@Override
	public void clear() {
		targetCache.clear();
	}

	@Override
	public Set keySet() {
		return targetCache.keySet();
	}

	@Override
	public Collection values() {
		return targetCache.values();
	}

	@Override
	public Set entrySet() {
		return targetCache.entrySet();
	}

	@Override
	public boolean equals(Object o) {
		return targetCache.equals(o);
	}

	@Override
	public int hashCode() {
		return targetCache.hashCode();
	}

}
