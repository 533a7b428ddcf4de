/*
 * Chains several chainable caches into levels, with index 0 first. put writes only to level 0, get
 * searches from level 0 down and returns the first non-null value, and remove clears the key at
 * every level. init registers the chain as each level's overflow listener and records each level's
 * index. An entry evicted from one level is therefore pushed into the next, and one evicted from
 * the last level is dropped. init needs a non-empty list, set through setDelegators beforehand.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.cache.EPCache;
import com.renrirex.iplat4j.cache.EPCacheChainableTemplate;
import com.renrirex.iplat4j.cache.EPCacheListener;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;

public class EPCacheChainImpl implements EPCache, BeanNameAware, EPCacheListener{
	protected List<EPCacheChainableTemplate> delegators;
	
	/**
	 * Filled by init. An overflow reported by a cache missing from this map is ignored.
	 */
	protected Map<EPCacheChainableTemplate, Integer> delegatorLevel = new HashMap<EPCacheChainableTemplate, Integer>();
	protected String cacheName = "anonymous_cache"; //cache名称

	public void init() {
		// A null list fails here with NullPointerException rather than with the PlatException.
		if(delegators.isEmpty()) {
			throw new PlatException("EPCacheChain must have at least one delegator!");
		}
		int l = delegators.size();
		for(int i=0;i<l;i++){
			EPCacheChainableTemplate delegator = delegators.get(i);
			delegator.registerCacheOverflowListener(this);
			delegatorLevel.put(delegator, i);
		}
	}
	
	public void clean() {
		for(EPCacheChainableTemplate delegetor:delegators){
			delegetor.clean();
		}
	}

	public void setDelegators(List<EPCacheChainableTemplate> delegators) {
		this.delegators = delegators;
	}

	@Override
	public void put(String key, Object value) {
		delegators.get(0).put(key, value);
	}
	
	/**
	 * Searches from the given level to the last. A value found at a deeper level is returned as it
	 * is, without being copied up to level 0.
	 */
	protected Object get(String key, int level) {
		int l = delegators.size();
		for(int i=level;i<l;i++) {
			EPCacheChainableTemplate delegator = delegators.get(i);
			Object value = delegator.get(key);
			if(value != null) {
				return value;
			}
		}
		return null;
	}

	@Override
	public Object get(String key) {
		return get(key, 0);
	}

	@Override
	public boolean remove(String key) {
		int l = delegators.size();
		boolean removed = false;
		for(int i=0;i<l;i++) {
			EPCacheChainableTemplate delegator = delegators.get(i);
			// Removes the key from every level, so no copy remains at a deeper level.
			if(delegator.remove(key)) {
				removed = true;
			}
		}
		return removed;
	}

	@Override
	public void overflow(EPCache cache, String key, Object value) {
		Integer level = delegatorLevel.get(cache);
		if(level != null) {
			// With three levels, an eviction from level 1 goes to level 2. An eviction from level
			// 2 gives nextLevel 3, which fails the bound check, so that entry is not kept
			// anywhere.
			int nextLevel = level + 1;
			if(nextLevel < delegators.size()) {
				delegators.get(nextLevel).put(key, value);
			}
		}
	}

	@Override
	public void setBeanName(String name) {
		this.cacheName = name;
	}
}
