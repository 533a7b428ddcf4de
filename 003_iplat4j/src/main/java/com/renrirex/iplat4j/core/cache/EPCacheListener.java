/*
 * Receives entries pushed out of an EPCache when it overflows.
 */
package com.renrirex.iplat4j.core.cache;

public interface EPCacheListener {
    void overflow(EPCache cache, String key, Object value);
}
