/*
 * Gives each cache a new, empty ConcurrentHashMap, ignoring name and prototype.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.core.cache.CacheFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMapCacheFactoryImpl implements CacheFactory {

	public Map createCache(String name, String prototype) {
		return new ConcurrentHashMap();
	}
}
