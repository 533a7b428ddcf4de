/*
 * Pairs a cache name with a Map, a CacheFactory or a bean id string; CacheManager.init resolves it
 * into the named cache.
 */
package com.renrirex.iplat4j.core.cache;

public class CacheRegistry {
    private String cacheKey;
    private Object cache;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Object getCache() {
        return cache;
    }

    public void setCache(Object cache) {
        this.cache = cache;
    }
}
