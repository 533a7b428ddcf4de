/*
 * Supplies the shared HazelcastInstance: one set through setInstance wins, otherwise each call
 * looks up the Spring bean named hazelcast.
 */
package com.renrirex.iplat4j.cache.hazelcast;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.hazelcast.core.HazelcastInstance;

public class HazelcastFactory {
	private static HazelcastInstance INSTANCE = null;
	
	public static HazelcastInstance getInstance() {
		if (INSTANCE != null)
			return INSTANCE;

		try {
			// The looked-up bean is not kept in INSTANCE, so the lookup repeats on each call; any
			// failure becomes a PlatException.
			return (HazelcastInstance) SpringApplicationContext.getApplicationContext().getBean("hazelcast");
		} catch (Exception e) {
			throw new PlatException("Hazelcast config not found, init failed!", e);
		}
	}
	
	public static void setInstance(HazelcastInstance instance) {
		INSTANCE = instance;
	}
}
