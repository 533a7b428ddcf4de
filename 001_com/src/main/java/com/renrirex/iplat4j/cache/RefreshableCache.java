/*
 * A Map wrapper whose get refreshes the target map once the check interval has passed since the
 * last refresh. The refresh calls the handler with this wrapper, or clears the map when no handler
 * is set, and then resets the timestamp. get is the only method that can start a refresh. All
 * other methods pass straight to targetCache, which must be set first.
 */
package com.renrirex.iplat4j.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 具备缓存更新功能的缓存对象
 */
public class RefreshableCache  implements Map {

	protected Map targetCache;
	
	protected long refreshCheckInterval = 1000 * 60 * 5L; //默认5分钟刷新
	
	/**
	 * The clock starts at construction, so the first refresh comes one interval after the object
	 * is created.
	 */
	protected long lastRefreshedTime = System.currentTimeMillis();
	
	/**
	 * Only refreshCache runs under this lock. Plain reads and writes of targetCache do not take
	 * it.
	 */
	protected ReentrantLock lock = new ReentrantLock();
	
	protected CacheRefreshHandler cacheRefreshHandler;
	

	public void setCacheRefreshHandler(CacheRefreshHandler cacheRefreshHandler) {
		this.cacheRefreshHandler = cacheRefreshHandler;
	}

	public long getLastRefreshedTime() {
		return lastRefreshedTime;
	}

	public void setRefreshCheckInterval(long refreshCheckInterval) {
		this.refreshCheckInterval = refreshCheckInterval;
	}

	public void setTargetCache(Map targetCache) {
		this.targetCache = targetCache;
	}

	protected boolean needCheck() {
		boolean needCheck = false;
		long now = System.currentTimeMillis();
		// The comparison is strict. Example: with the 300000 ms default and lastRefreshedTime
		// 1000000, a refresh first happens at a now of 1300001.
		if (now>lastRefreshedTime+refreshCheckInterval) {
			needCheck = true;
		} 
		return needCheck;
	}

	protected void refreshCache(){
		if (cacheRefreshHandler == null) {// 不提供refresh功能则直接清空该缓存对象
			clear();
		} else {
			// The handler receives this wrapper, so it can refill the map through put, putAll or
			// clear.
			cacheRefreshHandler.refresh(this);
		}
		// The timestamp is taken after the refresh ends, so a slow refresh pushes the next check
		// back.
		lastRefreshedTime = System.currentTimeMillis();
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
		return targetCache.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return targetCache.containsValue(value);
	}

	@Override
	public Object get(Object key) {
		if (needCheck()) {
			lock.lock();
			try {
				refreshCache();
			} finally {
				lock.unlock();
			}
		}
		return targetCache.get(key);
	}

	@Override
	public Object put(Object key, Object value) {
		return targetCache.put(key, value);
	}

	@Override
	public Object remove(Object key) {
		return targetCache.remove(key);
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
