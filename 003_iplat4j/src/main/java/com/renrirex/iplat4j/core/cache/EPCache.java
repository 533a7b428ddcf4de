/*
 * String-keyed cache with explicit initialisation, clearing and removal results.
 */
package com.renrirex.iplat4j.core.cache;

public interface EPCache {
    void init();
    void clean();
    void put(String key, Object value);
    Object get(String key);
    boolean remove(String key);
}
