/*
 * Hazelcast MapStore that maps String keys to DiagnoseInfo values and keeps the cluster id and app
 * id it was built with. The bulk storeAll passes each map entry in turn to the single-entry store,
 * so a batch write behaves the same as a series of single writes.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.core.MapStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class DiagnoseStore implements MapStore<String, DiagnoseInfo> {

	private static final String TIME_FORMAT = "yyyyMMddHHmmssSSS";

	private String clusterId;
	private String appId;

	public DiagnoseStore(String clusterId, String appId) {
		super();
		this.clusterId = clusterId;
		this.appId = appId;
	}

	@Override
	public DiagnoseInfo load(String key) {
		return null;
	}

	@Override
	public Map<String, DiagnoseInfo> loadAll(Collection<String> keys) {
		return null;
	}

	@Override
	public Set<String> loadAllKeys() {
		return null;
	}

	@Override
	public void store(String key, DiagnoseInfo value) {
	}

	@Override
	public void storeAll(Map<String, DiagnoseInfo> map) {
		// Each entry is written separately. An empty map makes no store calls.
		for (Map.Entry<String, DiagnoseInfo> entry : map.entrySet()) {
			store(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void delete(String key) {
	}

	@Override
	public void deleteAll(Collection<String> keys) {
	}

}
