/*
 * refresh widens the span from the cache's last refresh time to now by timeThreshold milliseconds
 * on each side, and formats both ends as yyyyMMddHHmmss text. It then selects FORM_ENAME from
 * TEDFA00 for rows created or revised strictly inside that span. Each name found is removed from
 * the cache.
 */
package com.renrirex.iplat4j.cache.impl;

import com.renrirex.iplat4j.cache.CacheRefreshHandler;
import com.renrirex.iplat4j.cache.RefreshableCache;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.sqldao.SqlDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 界面元数据缓存的刷新处理器，移除上次刷新以来新增或修改过的界面的缓存
 * 
 */
public class PagesCacheRefreshHandler implements CacheRefreshHandler{
	
	private static final String FORMAT = "yyyyMMddHHmmss";
	/**
	 * Default 10000 ms: a last refresh at 09:00:00 gives a lower bound of 08:59:50.
	 */
	private int timeThreshold = 10000;
	private SqlDao sqlDao;
	
	public void setSqlDao(SqlDao sqlDao) {
		this.sqlDao = sqlDao;
	}

	public void setTimeThreshold(int timeThreshold) {
		this.timeThreshold = timeThreshold;
	}

	@Override
	public void refresh(RefreshableCache cache) {
		
		SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
		long now = System.currentTimeMillis();
		String startCheckTime = formatter.format(new Date(cache.getLastRefreshedTime() - timeThreshold));
		String endCheckTime = formatter.format(new Date(now + timeThreshold));
		
		String sql = "SELECT FORM_ENAME FROM "
				+ FrameworkInfo.getPlatSchema() + ".TEDFA00 WHERE "
				+ "(REC_CREATE_TIME>'" + startCheckTime 
				+ "' AND REC_CREATE_TIME<'" + endCheckTime + "')"
				+ "OR (REC_REVISE_TIME>'" + startCheckTime 
				+"' AND REC_REVISE_TIME<'" + endCheckTime + "')";
		
		List<Map> changedPageList = sqlDao.queryForList(sql);
		for (Map map : changedPageList) {
			Object page = map.get("FORM_ENAME");
			// The key is the raw FORM_ENAME value, the same field PagesLoadHandler uses as the key
			// when it fills the cache.
			cache.remove(page);
			System.out.println("[CACHE] refresh PAGE [" + page + "].");
		}
		
	}

}
