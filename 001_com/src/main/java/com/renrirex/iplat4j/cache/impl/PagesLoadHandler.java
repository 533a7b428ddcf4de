/*
 * Fills a resource cache with every page definition the tedfa00.query statement returns, each
 * keyed by its form_ename.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.cache.ResourceCache;
import com.renrirex.iplat4j.cache.ResourceCacheLoadHandler;
import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.dao.Dao;

import java.util.List;

public class PagesLoadHandler implements ResourceCacheLoadHandler {
	
	private Dao dao;
	
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	@Override
	public void load(ResourceCache cache) {
		String stmt = "tedfa00.query";
		List ret = dao.query(stmt, null, 0, -999999);
		for (Object page : ret) {
			// Each result is cast to TEDFA00, so a row of any other type throws
			// ClassCastException.
			Object key = ((TEDFA00) page).getForm_ename();
			cache.put(key, (TEDFA00) page);
		}
	}
}
