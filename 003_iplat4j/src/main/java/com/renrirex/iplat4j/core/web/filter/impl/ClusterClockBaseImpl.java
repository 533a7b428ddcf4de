/*
 * Keeps one timestamp per session id in memory, in a ConcurrentHashMap shared by set, get and
 * destroy.
 */
package com.renrirex.iplat4j.core.web.filter.impl;

import com.renrirex.iplat4j.core.web.filter.ClusterClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClusterClockBaseImpl implements ClusterClock {

	private Map<String, Long> timestampMap = new ConcurrentHashMap<String, Long>();

	public void destroy(String platSessionId) {
		timestampMap.remove(platSessionId);
	}

	public void set(String platSessionId, long currentTimeMillis) {
		timestampMap.put(platSessionId, currentTimeMillis);
	}

	/**
	 * An id that was never set, or was removed by destroy, yields 0 rather than null.
	 */
	public long get(String platSessionId) {
		Long ts = timestampMap.get(platSessionId);
		return ts == null ? 0 : ts;
	}

}
