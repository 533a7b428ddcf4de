/*
 * Refreshes by emptying the whole cache instead of removing only changed entries.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.core.cache.CacheRefreshHandler;
import com.renrirex.iplat4j.core.cache.RefreshableCache;

/**
 * 元数据Elems定时更新Handler.
 *
 */
public class ElemsCacheRefreshHandler implements CacheRefreshHandler {

	public void refresh(RefreshableCache cache) {
		cache.clear();
	}
}
