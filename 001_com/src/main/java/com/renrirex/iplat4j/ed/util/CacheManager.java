/*
 * Keeps a registry of named Map caches inside a Spring bean called "cacheManager"; the static
 * methods fetch that bean on each call and delegate to it. init converts the configured entries:
 * Map values stay as they are, and CacheFactory values are replaced by the cache they build with
 * the default prototype. Missing caches are created on demand from a prototype bean under
 * double-checked locking. destroy clears every Map and sets the registry to null when
 * cleanOnDestroy is true.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.cache.CacheFactory;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 缓存库.
 *
 */
public class CacheManager {

    /**
     * 缓存对象.
     */
    private Map caches;

    /**
     * 默认配置JAVABEAN名称
     */
    private String defaultPrototype;

    /**
     * Guards only lazy creation in getOrCreateCache; init and destroy synchronize on the instance
     * instead.
     */
    private Lock lock = new ReentrantLock();

    /**
     * 是否在对象销毁时，清除缓存
     */
    private boolean cleanOnDestroy = true;

    /**
     * @param cleanOnDestroy the cleanOnDestroy to set
     */
    public void setCleanOnDestroy(boolean cleanOnDestroy) {
        this.cleanOnDestroy = cleanOnDestroy;
    }

    protected static CacheManager getInstance() {
        // The bean is looked up on every call, so the static methods need the Spring context to be
        // loaded.
        return (CacheManager) SpringApplicationContext.getBean("cacheManager");
    }

    /**
     * @param caches the caches to set
     */
    public void setCaches(Map caches) {
        this.caches = caches;
    }

    /**
     * @param defaultPrototype the defaultPrototype to set
     */
    public void setDefaultPrototype(String defaultPrototype) {
        this.defaultPrototype = defaultPrototype;
    }

    public static Map getCache(String cacheName) {
        return getInstance().getOrCreateCache(cacheName);
    }

    public static Map getCache(String cacheName, String cachePrototype) {
        return getInstance().getOrCreateCache(cacheName, cachePrototype);
    }

    public static Map getAllCaches() {
        return getInstance().getCaches();
    }

    /**
     * 当前名称缓存是否存在
     *
     * @param cacheName
     * @return
     */
    public static boolean isExist(String cacheName) {
        return getInstance().isExistinner(cacheName);
    }

    /**
     * 当前名称缓存是否存在
     *
     * @param cacheName
     * @return
     */
    private boolean isExistinner(String cacheName) {
        // A key mapped to null counts as absent, the same as a missing key.
        Object cache = caches.get(cacheName);
        if (cache == null) {
            return false;
        }
        return true;
    }

    /**
     * 初始化缓存.
     */
    public synchronized void init() {
        // Values are replaced through Entry.setValue, so the map's structure does not change while
        // it is iterated. Values that are neither Map nor CacheFactory are left unchanged.
        for (Map.Entry e : (Set<Map.Entry>) caches.entrySet()) {
            String cacheKey = (String) e.getKey();
            Object cacheValue = e.getValue();
            if (Map.class.isInstance(cacheValue)) {
                cacheValue = (Map) cacheValue;
            } else if (CacheFactory.class.isInstance(cacheValue)) {
                CacheFactory fac = (CacheFactory) cacheValue;
                cacheValue = fac.createCache(cacheKey, defaultPrototype);
            }
            e.setValue(cacheValue);

            System.out.println("[CACHE] init cache[" + e.getKey() + "][" + cacheValue.getClass().getCanonicalName() + "].");
        }
    }

    /**
     * 清除缓存.
     */
    public synchronized void destroy() {
        // When cleanOnDestroy is false, nothing is cleared and caches stays set.
        if (cleanOnDestroy && caches != null) {
            for (Object cache : caches.values()) {
                if (cache instanceof Map) {
                    ((Map) cache).clear();
                }
            }
            caches.clear();
            caches = null;
        }
    }

    private Map getOrCreateCache(String cacheName) {
        return getOrCreateCache(cacheName, null);
    }

    private Map getOrCreateCache(String cacheName, String cachePrototype) {
        // The first read, without the lock, serves caches that already exist. The second read,
        // inside the lock, stops two threads that both missed from each creating and registering a
        // cache under the same name.
        Map cache = (Map) caches.get(cacheName);
        if (cache == null) {
            lock.lock();
            try {
                cache = (Map) caches.get(cacheName);
                if (cache == null) {
                    // For example, getCache("x") arrives with a null cachePrototype, so the bean
                    // named by defaultPrototype is used.
                    String prototype = (cachePrototype == null) ? defaultPrototype : cachePrototype;
                    Object bean = SpringApplicationContext.getBean(prototype);
                    if (Map.class.isInstance(bean)) {
                        cache = (Map) bean;
                    } else if (CacheFactory.class.isInstance(bean)) {
                        CacheFactory fac = (CacheFactory) bean;
                        // The factory receives cachePrototype as given, which is null on the
                        // one-argument path, not the resolved prototype name.
                        cache = fac.createCache(cacheName, cachePrototype);
                    }

                    System.out.println("[CACHE] add [" + prototype + "][" + cacheName + "][" + cache.getClass().getCanonicalName() + "].");

                    this.caches.put(cacheName, cache);
                }
            } finally {
                lock.unlock();
            }
        }
        return cache;
    }

    /**
     * 显示所有的缓存.
     * @return the caches
     */
    private Map getCaches() {
        // Returns the live registry map itself, not a copy.
        return caches;
    }
}
