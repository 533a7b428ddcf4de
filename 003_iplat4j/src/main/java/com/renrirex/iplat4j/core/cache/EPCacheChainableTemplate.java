/*
 * Abstract base for EPCache implementations that holds their settings and overflow listeners. size
 * defaults to 10000, evictionPolicy to "LRU" and both time limits to 0. The setters only store
 * these values, so using them is left to subclasses. notifyOverflow logs the evicted pair and
 * passes it, together with this cache, to each listener in registration order.
 */
package com.renrirex.iplat4j.core.cache;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class EPCacheChainableTemplate implements EPCache {
    private static final Logger logger = LoggerFactory.getLogger(EPCacheChainableTemplate.class);// 日志对象
    protected List<EPCacheListener> listeners = new ArrayList<EPCacheListener>();
    protected int size = 10000;
    protected String evictionPolicy = "LRU";
    protected long timeToIdle;
    protected long timeToLive;

    public void registerCacheOverflowListener(EPCacheListener listener){
        this.listeners.add(listener);
    }

    protected void notifyOverflow(String key, Object value){
        logger.info("[CACHED OBJECT[key: <" + key + ">, value: <" + value + ">] OVERFLOW FROM[" + this +"]]");
        int l = this.listeners.size();
        for(int i = 0; i < l; i++){
            listeners.get(i).overflow(this, key, value);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setEvictionPolicy(String evictionPolicy) {
        this.evictionPolicy = evictionPolicy;
    }

    public void setTimeToIdle(long timeToIdle) {
        this.timeToIdle = timeToIdle;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }
}
