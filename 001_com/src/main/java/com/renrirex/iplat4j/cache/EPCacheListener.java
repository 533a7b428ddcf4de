/*
 * Listener told the cache, key and value of an overflow event.
 */
package com.renrirex.iplat4j.cache;

public interface EPCacheListener {
	
	void overflow(EPCache cache, String key, Object value);

}
