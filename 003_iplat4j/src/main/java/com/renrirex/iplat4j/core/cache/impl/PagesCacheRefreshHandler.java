/*
 * Refreshes a page cache incrementally: it asks the page info loader which pages changed in a time
 * window around the last refresh and evicts only those. Pages are keyed by FORM_ENAME, the key
 * PagesLoadHandler stores them under.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.core.IplatBridgeFactory;
import com.renrirex.iplat4j.core.cache.CacheRefreshHandler;
import com.renrirex.iplat4j.core.cache.RefreshableCache;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 交易配置定时更新Handler
 *
 */
public class PagesCacheRefreshHandler implements CacheRefreshHandler {
	private static final Logger logger = LoggerFactory.getLogger(PagesCacheRefreshHandler.class);
	private static final String FORMAT = "yyyyMMddHHmmss";

	/**
	 * Milliseconds added to both sides of the check window.
	 */
	private int timeThreshold = 10000;

	public PagesCacheRefreshHandler() {
		super();
	}

	public void setTimeThreshold(int timeThreshold) {
		this.timeThreshold = timeThreshold;
	}

	@SuppressWarnings("rawtypes")
	public void refresh(RefreshableCache cache) {
		SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);

		long now = System.currentTimeMillis();
		// With the default 10000, a last refresh at 12:00:00 and a current time of 12:05:00 give a
		// window from 11:59:50 to 12:05:10, formatted yyyyMMddHHmmss.
		String startCheckTime = formatter.format(new Date(cache.getLastRefreshedTime() - timeThreshold));
		String endCheckTime = formatter.format(new Date(now + timeThreshold));
		List<Map> changedPageList = IplatBridgeFactory.getPageInfoLoader().refresh(startCheckTime, endCheckTime);
		for (Map map : changedPageList) {
			Object page = map.get("FORM_ENAME");
			cache.remove(page);
			logger.info("[CACHE] refresh PAGE [" + page + "].");
		}
	}
}
