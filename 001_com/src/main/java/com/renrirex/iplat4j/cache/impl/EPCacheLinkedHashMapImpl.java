/*
 * Cache level kept in an access-ordered LinkedHashMap, with every operation on it done under one
 * ReentrantLock. When an insert grows the map past the inherited size limit, the least recently
 * accessed entry is removed and passed to notifyOverflow, so a chain can push it down a level.
 * init must run first, because it creates the map.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.cache.EPCacheChainableTemplate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EPCacheLinkedHashMapImpl extends EPCacheChainableTemplate {
	
	private LinkedHashMap<String, Object> map;
	
	private final Lock lock = new ReentrantLock();
	
	@Override
	public void put(String key, Object value) {
		try{
			lock.lock();
			map.put(key, value);
		}finally{
			lock.unlock();
		}
	}

	@Override
	public Object get(String key) {
		try{
			lock.lock();
			return map.get(key);
		}finally{
			lock.unlock();
		}
	}

	@Override
	public boolean remove(String key) {
		try{
			lock.lock();
			return map.remove(key) != null;
		}finally{
			lock.unlock();
		}
	}
	
	@Override
	public void init() {
		// Initial capacity is capped at 1000 and the map grows as needed. The true flag orders
		// entries by access, so get moves a key to the end and the eldest entry is the least
		// recently used.
		map = new LinkedHashMap<String, Object> (size>1000?1000:size, 0.75f, true) {
			private static final long serialVersionUID = -114880088853463017L;

			@Override
			protected boolean removeEldestEntry(java.util.Map.Entry<String, Object> eldest) {
				// This runs inside put while the lock is held, so the overflow listener also runs
				// under this lock.
				if(size() > EPCacheLinkedHashMapImpl.this.size) {
					remove(eldest.getKey());
					EPCacheLinkedHashMapImpl.this.notifyOverflow(eldest.getKey(), eldest.getValue());
				}
				return false;
			}
		};
	}

	@Override
	public void clean() {
		try{
			lock.lock();
			map.clear();
		}finally{
			lock.unlock();
		}
	}

}
