/*
 * Cache contract keyed by string name, with init, clean, put, get and remove.
 */
package com.renrirex.iplat4j.cache;

public interface EPCache {
	void init();	
	void clean();	
	void put(String name, Object instance);	
	Object get(String name);	
	boolean remove(String name);

}
