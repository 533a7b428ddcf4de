/*
 * Base for EPCache implementations that holds the shared settings and the overflow listeners. The
 * defaults are a size of 10000, the "LRU" policy, and idle and live times of 0 until they are set.
 * Subclasses call notifyOverflow when an entry leaves the cache. It logs the entry to stdout, then
 * calls each listener in the order it was registered.
 */
package com.renrirex.iplat4j.cache;

import java.util.ArrayList;
import java.util.List;

public abstract class EPCacheChainableTemplate implements EPCache {
	protected List<EPCacheListener> listeners = new ArrayList<EPCacheListener>();
	protected int size = 10000;
	protected String evictionPolicy = "LRU";
	protected long timeToIdle;
	protected long timeToLive;
	
	public void registerCacheOverflowListener(EPCacheListener listener) {
		listeners.add(listener);

	}
	
	protected void notifyOverflow(String key, Object value) {
		System.out.println("[CACHED OBJECT[key: <" + key + ">, value: <" + value + ">] OVERFLOW FROM[" + this + "]]");
		// The listener count is read once, before the loop starts.
		int l = listeners.size();
        for (int i = 0; i < l; i++) {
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
