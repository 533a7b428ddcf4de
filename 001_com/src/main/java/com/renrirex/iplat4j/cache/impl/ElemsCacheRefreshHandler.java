/*
 * Refresh handler that empties the entire cache on every refresh, without checking which entries
 * changed.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.cache.CacheRefreshHandler;
import com.renrirex.iplat4j.cache.RefreshableCache;

/**
 * 构件缓存的刷新处理器，重载此方法是直接清空构件表的缓存
 * 
 */
public class ElemsCacheRefreshHandler implements CacheRefreshHandler{

	@Override
	public void refresh(RefreshableCache cache) {
		cache.clear();
	}

}
