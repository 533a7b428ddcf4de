/*
 * Strategy that ResourceCache.init calls, passing itself, to load the cache.
 */
package com.renrirex.iplat4j.cache;

public interface ResourceCacheLoadHandler {
	void load(ResourceCache cache);
}
