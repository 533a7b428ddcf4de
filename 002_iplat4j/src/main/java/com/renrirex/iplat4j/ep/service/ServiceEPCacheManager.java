package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

/**
 * Empties a named cache of the program (core/cache/CacheManager), e.g. the registry caches iplat.remoteService,
 * iplat.eventCache and iplat.eventRouteCache after EDXM changed the registry (ed/util/AdminUtil.cleanCache).
 */
public class ServiceEPCacheManager extends ServiceBase {

	/**
	 * Clears the whole cache named by the cacheName entry, not single keys, and returns the
	 * received EiInfo unchanged.
	 */
	public EiInfo refreshCache(EiInfo inInfo) {
		CacheManager.getCache(inInfo.getString("cacheName")).clear();
		return inInfo;
	}
}
