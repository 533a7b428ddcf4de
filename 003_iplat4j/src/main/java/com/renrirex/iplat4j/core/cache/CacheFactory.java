/*
 * Builds a named cache Map from a prototype; CacheManager uses it.
 */
package com.renrirex.iplat4j.core.cache;

import java.util.Map;

public interface CacheFactory {
	public Map createCache(String cacheName, String prototype);
}
