/*
 * Keeps named caches, each a Map, in one Spring bean looked up as platCacheManager, and exposes
 * them through static methods. When the property iplat.core.cache is "on", getCache returns the
 * shared map for a name and creates it on first request from the default or a given prototype
 * bean. Otherwise each call returns a new empty HashMap, so nothing is kept between calls. init
 * must run before lookups, because it creates the registry map and turns CacheFactory objects and
 * CacheRegistry entries into maps, and destroy empties them. getCacheValue adds a read-through
 * lookup on top of these caches.
 */
package com.renrirex.iplat4j.core.cache;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class CacheManager {

    private static final Logger logger = LoggerFactory.getLogger(CacheManager.class);// 日志对象
    private Map caches;// 缓存Map
    /**
     * Bean id used when getCache gets no prototype; it is also passed to factories during init.
     */
    private String defaultPrototype;// 缓存工厂bean的默认id
    private Lock lock = new ReentrantLock();// 锁对象
    private boolean cleanOnDestroy = true;// 销毁时是否清除所有缓存

    /**
     * Read once when the class loads; only the exact value "on" turns caching on.
     */
    private static final String CACHE_ABLE = PlatApplicationContext.getProperty("iplat.core.cache");//是否启动缓存机制
    /**
     * Stored in place of a null query result so the same key is not queried again.
     */
    private static final String nullValue = "$#NullValue$#";//空值缓存替代符

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired(required = false)
    private Collection<CacheRegistry> cacheRegistries;


    public Collection<CacheRegistry> getCacheRegistries() {
        return cacheRegistries;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setCacheRegistries(Collection<CacheRegistry> cacheRegistries) {
        this.cacheRegistries = cacheRegistries;
    }

    public void setCleanOnDestroy(boolean cleanOnDestroy) {
        this.cleanOnDestroy = cleanOnDestroy;
    }

    /**
     * Every static method goes through this lookup, so the bean must be registered under this id.
     */
    protected static CacheManager getInstance() {
        return (CacheManager) PlatApplicationContext.getBean("platCacheManager");
    }

    public void setDefaultPrototype(String defaultPrototype) {
        this.defaultPrototype = defaultPrototype;
    }

    /**
     * 获取缓存,不存在则创建名称为cacheName
     */
    public static Map getCache(String cacheName) {
        if ("on".equals(CACHE_ABLE)) {
            return getInstance().getOrCreateCache(cacheName);
        } else {
            return new HashMap();
        }
    }

    public static void refreshCache(String cacheName) {
        // Only caches already registered are cleared, so refreshing never creates one; this check
        // does not depend on the caching switch.
        if (getInstance().caches.containsKey(cacheName)) {
            Map cache = getInstance().getOrCreateCache(cacheName);
            cache.clear();
            logger.warn("*******已清除缓存" + cacheName + "**********");
        }
    }
    
    public static void refreshCacheKey(String cacheName,String key) {
        if (getInstance().caches.containsKey(cacheName)) {
            Map cache = getInstance().getOrCreateCache(cacheName);
            if( cache.containsKey(key) ) {
                cache.remove(key);
                logger.warn("*******已清除" + cacheName + "下Key"+key+"的缓存**********");
            }            
        }
    }

    /**
     * 获取缓存，如果不存在，则生成cacheName的缓存Bean,并存储在CacheManger中
     */
    public static Map getCache(String cacheName, String cachePrototype) {
        if ("on".equals(CACHE_ABLE)) {
            return getInstance().getOrCreateCache(cacheName, cachePrototype);
        } else {
            return new HashMap();
        }
    }

    /**
     * 返回 缓存集合
     */
    public static Map getAllCaches() {
        return getInstance().getCaches();
    }

    /**
     * 判断一个缓冲是否存在
     */
    public static boolean isExist(String cacheName) {
        return getInstance().isExistinner(cacheName);
    }

    private boolean isExistinner(String cacheName) {
        // A name counts as present when its entry is non-null, whether caching is on or not.
        Object cache = caches.get(cacheName);
        if (cache == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化缓存机制
     */
    public synchronized void init() {
        if (caches == null) {
            caches = new HashMap();
        }
        //缓存bean属性
        for (Map.Entry e : (Set<Map.Entry>) caches.entrySet()) {
            String cacheKey = (String) e.getKey();//缓存bean的key
            Object cacheValue = e.getValue();//缓存bean的value
            if (Map.class.isInstance(cacheValue)) {
                //如果缓存已经存在，则直接使用
                cacheValue = (Map) cacheValue;
            } else if (CacheFactory.class.isInstance(cacheValue)) {
                //如果是缓存工厂，则调用CacheFactory.createCache()生成缓存
                CacheFactory fac = (CacheFactory) cacheValue;
                cacheValue = fac.createCache(cacheKey, defaultPrototype);
            }
            //重新赋值
            e.setValue(cacheValue);
            logger.info("[CACHE] init cache[" + e.getKey() + "][" + cacheValue.getClass().getCanonicalName() + "].");
        }
        //缓存注册器属性
        if (cacheRegistries != null) {
            for (CacheRegistry cacheRegistry : cacheRegistries) {
                String cacheKey = cacheRegistry.getCacheKey();
                Object cache = cacheRegistry.getCache();
                //1.如果是String，则认为String是一个spring的bean Id
                if (String.class.isInstance(cache)) {
                    cache = applicationContext.getBean((String) cache);
                }
                //2.如果是Map,则直接使用
                if (Map.class.isInstance(cache)) {
                    cache = (Map) cache;
                } else if (CacheFactory.class.isInstance(cache)) {
                    //3.如果是缓存工厂，则调用CacheFactory.createCache()生成缓存
                    CacheFactory fac = (CacheFactory) cache;
                    cache = fac.createCache(cacheKey, defaultPrototype);
                }
                // Registries are applied after the existing entries, so a registry key replaces
                // any cache with the same name.
                caches.put(cacheKey, cache);
                logger.info("[CACHE] init cache registry[" + cacheKey + "][" + cache.getClass().getCanonicalName() + "].");
            }
        }
    }

    public synchronized void destroy() {
        //如果 cleanOnDestroy为true并且caches不为空，就清空
        if (cleanOnDestroy && caches != null) {
            for (Object cache : caches.values()) {
                if (cache instanceof Map) {
                    ((Map) cache).clear();
                }
            }

            caches.clear();
            // Leaves caches null, so init has to run again before the static lookups are used.
            caches = null;
        }
    }

    private Map getOrCreateCache(String cacheName) {
        return getOrCreateCache(cacheName, null);
    }

    private Map getOrCreateCache(String cacheName, String cachePrototype) {
        // The map is checked once without the lock and again under it, so concurrent first calls
        // for one name create a single cache.
        Map cache = (Map) caches.get(cacheName);
        if (cache == null) {
            lock.lock();
            try {
                cache = (Map) caches.get(cacheName);
                if (cache == null) {
                    // A null prototype means defaultPrototype is used to find the bean; the
                    // factory still receives the caller's argument, which may be null.
                    String prototype = cachePrototype == null ? defaultPrototype : cachePrototype;

                    Object bean = PlatApplicationContext.getBean(prototype);
                    if (Map.class.isInstance(bean)) {
                        cache = (Map) bean;
                    } else if (CacheFactory.class.isInstance(bean)) {
                        CacheFactory fac = (CacheFactory) bean;
                        cache = fac.createCache(cacheName, cachePrototype);
                    }
                    logger.info("[CACHE] add [" + prototype + "][" + cacheName + "][" + cache.getClass().getCanonicalName() + "].");
                    caches.put(cacheName, cache);
                }
            } finally {
                lock.unlock();
            }
        }
        return cache;
    }


    private Map getCaches() {
        // With caching off, callers get a new empty map rather than the registry.
        if ("on".equals(CACHE_ABLE)) {
            return caches;
        } else {
            return new HashMap();
        }
    }


    public static <T> T getCacheValue(String cacheName, String key, Supplier<T> queryMethod) {
        T t = null;
        // The first call for a key runs the supplier: a result r is stored and returned, while a
        // null stores the sentinel and returns null without a later query. With caching off every
        // call runs the supplier.
        Object cachedValue = getCache(cacheName).get(key);
        if (cachedValue == null) {
            t = queryMethod.get();
            if (t != null) {
                getCache(cacheName).put(key, t);
            }else{
                getCache(cacheName).put(key, nullValue);
            }
        }
        // The sentinel is never returned to callers; it reads back as null.
        if(cachedValue!=null&&!nullValue.equals(cachedValue)){
            t = (T) cachedValue;
        }
        return t;
    }
}
