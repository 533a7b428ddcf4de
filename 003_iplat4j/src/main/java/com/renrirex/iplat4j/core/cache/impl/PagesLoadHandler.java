/*
 * Fills a resource cache with every row of "tedform.query", keyed by form ename. This is the key
 * that PagesCacheRefreshHandler later evicts.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.cache.ResourceCache;
import com.renrirex.iplat4j.core.cache.ResourceCacheLoadHandler;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;

import java.util.List;

/**
 * 交易配置加载Handler.
 *
 */
public class PagesLoadHandler implements ResourceCacheLoadHandler {

	private Dao dao;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public void load(ResourceCache cache) {
		String stmt = "tedform.query";
		@SuppressWarnings("rawtypes")
		List ret = dao.query(stmt, null, 0, -999999);
		for (Object page : ret) {
			// Every row must be a TEDForm; otherwise a ClassCastException stops loading partway
			// through.
			Object key = ((TEDForm) page).getForm_ename();
			cache.put(key, page);
		}
	}
}
