/*
 * Bridges a Hazelcast-backed session map to the platform session filter. bind registers an entry
 * listener on the shared map. When another cluster member removes, evicts or updates a session
 * entry, the filter is told to drop its local copy of that key or mark it dirty.
 */
package com.renrirex.iplat4j.web.filter.impl;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.web.filter.PlatSessionWebFilter;
import com.renrirex.iplat4j.web.filter.SessionSynchronizer;
import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.EntryListener;
import com.hazelcast.core.IMap;
import com.hazelcast.core.Member;

import java.io.Serializable;
import java.util.Map;

public class SessionSynchronizerHazelcastImpl implements SessionSynchronizer {

	@SuppressWarnings("unchecked")
	@Override
	public void bind(Map sessionCache, final PlatSessionWebFilter httpSessionWebFilter) {
		// Only a Hazelcast IMap can deliver the cluster entry events used below, so any other map
		// is rejected before a listener is attached.
		if (!(sessionCache instanceof IMap)) {
			throw new PlatException("session cache not a hazelcast cache!! <" + sessionCache + ">");
		}
		IMap<String, Serializable> hazelcastCache = (IMap<String, Serializable>) sessionCache;
		// Registered with includeValue false, so events carry no entry values; the handlers read
		// only the key and the originating member.
		hazelcastCache.addEntryListener(new EntryListener<String, Serializable>() {
			@Override
			public void entryAdded(EntryEvent<String, Serializable> event) {
			}

			@Override
			public void entryEvicted(EntryEvent<String, Serializable> event) {
				// Eviction is treated exactly like removal, so the local session is dropped either
				// way.
				entryRemoved(event);
			}

			@Override
			public void entryRemoved(EntryEvent<String, Serializable> event) {
				Member localMember = event.getMember();

				// only react to changes that did not originate on this member
				if (localMember == null || !localMember.localMember()) {
					httpSessionWebFilter.removeLocalSession(event.getKey());
				}
			}

			@Override
			public void entryUpdated(EntryEvent<String, Serializable> event) {
				Member localMember = event.getMember();
				// Same origin check as removal, but an update from another member only marks the
				// local copy dirty instead of discarding it.
				if (localMember == null || !localMember.localMember()) {
					httpSessionWebFilter.markLocalSessionDirty(event.getKey());
				}
			}
		}, false);
	}
}
