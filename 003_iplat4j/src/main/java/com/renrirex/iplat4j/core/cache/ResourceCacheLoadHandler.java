/*
 * Fills a ResourceCache when its init runs after context startup.
 */
package com.renrirex.iplat4j.core.cache;

public interface ResourceCacheLoadHandler {
    void load(ResourceCache cache);
}
