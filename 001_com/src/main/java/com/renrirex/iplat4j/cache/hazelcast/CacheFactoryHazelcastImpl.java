/*
 * Creates each cache as the Hazelcast distributed map of that name on the injected instance. The
 * prototype argument is ignored, so equal names share one map.
 */
package com.renrirex.iplat4j.cache.hazelcast;

import com.renrirex.iplat4j.core.cache.CacheFactory;
import com.hazelcast.core.HazelcastInstance;

import java.util.Map;

public class CacheFactoryHazelcastImpl implements CacheFactory {
	private HazelcastInstance hazelcast;
	public void setHazelcast(HazelcastInstance hazelcast) {
		this.hazelcast = hazelcast;
	}
	@Override
	public Map createCache(String name, String prototype) {
		return hazelcast.getMap(name);
	}

}
