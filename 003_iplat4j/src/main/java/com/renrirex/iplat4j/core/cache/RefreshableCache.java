/*
 * Wraps a target Map and clears or reloads it after a time interval. Every Map method delegates to
 * targetCache, which must be set before use, and only get checks the interval. The default
 * interval is 1000*60*5 = 300000 ms, counted from construction or the last refresh. Once it has
 * passed, get refreshes under the lock: with no handler the target is cleared, otherwise the
 * handler receives this wrapper and decides what to reload.
 */
package com.renrirex.iplat4j.core.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class RefreshableCache implements Map {

    protected Map targetCache;
    protected long refreshCheckInterval = 1000 * 60 * 5;
    protected long lastRefreshedTime =  System.currentTimeMillis();
    protected ReentrantLock lock = new ReentrantLock();
    protected CacheRefreshHandler cacheRefreshHandler;

    public void setCacheRefreshHandler(CacheRefreshHandler cacheRefreshHandler) {
        this.cacheRefreshHandler = cacheRefreshHandler;
    }

    public long getLastRefreshedTime(){
        return lastRefreshedTime;
    }

    public void setRefreshCheckInterval(long refreshCheckInterval) {
        this.refreshCheckInterval = refreshCheckInterval;
    }

    public void setTargetCache(Map targetCache) {
        this.targetCache = targetCache;
    }

    protected boolean needCheck(){
        boolean needCheck = false;

        long now = System.currentTimeMillis();
        // The test is strict: exactly at lastRefreshedTime plus the interval no refresh happens
        // yet.
        if(now > lastRefreshedTime + refreshCheckInterval){
            needCheck = true;
        }

        return needCheck;
    }

    protected void refreshCache(){
        if(cacheRefreshHandler == null){
            clear();
        }else{
            cacheRefreshHandler.refresh(this);
        }
        // Set after the refresh, so the next interval starts when the reload finishes.
        lastRefreshedTime = System.currentTimeMillis();
    }

    public int size() {
        return targetCache.size();
    }

    public boolean isEmpty() {
        return targetCache.isEmpty();
    }

    public boolean containsKey(Object key) {
        return targetCache.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return targetCache.containsValue(value);
    }

    public Object get(Object key) {
        // The interval is tested outside the lock, so threads that pass the test together each
        // refresh in turn.
        if(needCheck()){
            lock.lock();
            try{
                refreshCache();
            }finally {
                lock.unlock();
            }
        }

        return targetCache.get(key);
    }

    public Object put(Object key, Object value) {
        return targetCache.put(key, value);
    }

    public Object remove(Object key) {
        return targetCache.remove(key);
    }

    public void putAll(Map t) {
        targetCache.putAll(t);
    }

    public void clear() {
        targetCache.clear();
    }

    public Set keySet() {
        return targetCache.keySet();
    }

    public Collection values() {
        return targetCache.values();
    }

    public Set entrySet() {
        return targetCache.entrySet();
    }

    public boolean equals(Object o) {
        return targetCache.equals(o);
    }

    public int hashCode() {
        return targetCache.hashCode();
    }
}
