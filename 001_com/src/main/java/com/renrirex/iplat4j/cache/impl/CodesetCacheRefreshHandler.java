/*
 * Evicts code-set entries from a refreshable cache when their rows in TEDCM00 or TEDCM01 were
 * created or revised since the cache's last refresh. refresh builds a time window from the cache's
 * last refresh time to now, widened by timeThreshold milliseconds on each side. It then queries
 * both tables for code and project pairs in that window and removes the matching cache keys.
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

public class CodesetCacheRefreshHandler implements CacheRefreshHandler {
	
	/**
	 * The query compares these strings with the time columns as text, so the pattern's
	 * year-to-second field order is what makes text order match time order.
	 */
	private static final String FORMAT = "yyyyMMddHHmmss";
	/**
	 * Milliseconds added on each side of the window: with the default 10000, a last refresh at
	 * 12:00:00 gives a start of 11:59:50, and a now of 12:05:00 gives an end of 12:05:10.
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
		
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
		// not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
		long now = System.currentTimeMillis();
		String projectName = FrameworkInfo.getProjectEname();
		// Both bounds are exclusive in the query, and the format drops milliseconds, so the
		// threshold keeps rows stamped right at the last refresh or right at now inside the
		// window.
		String startCheckTime = formatter.format(new Date(cache.getLastRefreshedTime() - timeThreshold));
		String endCheckTime = formatter.format(new Date(now + timeThreshold));
		
		String sql = "SELECT CODESET_CODE, PROJECT_NAME FROM "
				+ FrameworkInfo.getPlatSchema() + ".TEDCM00 WHERE "
				+ "(REC_CREATE_TIME>'" + startCheckTime 
				+ "' AND REC_CREATE_TIME<'" + endCheckTime + "')"
				+ "OR (REC_REVISE_TIME>'" + startCheckTime 
				+"' AND REC_REVISE_TIME<'" + endCheckTime + "') "
				+ "AND (PROJECT_NAME in('" + projectName + "','iplat'))"
				+ "UNION "
				+ "SELECT DISTINCT CODESET_CODE, PROJECT_NAME FROM "
				+ FrameworkInfo.getPlatSchema() + ".TEDCM01 WHERE "
				+ "(REC_CREATE_TIME>'" + startCheckTime 
				+ "' AND REC_CREATE_TIME<'" + endCheckTime + "')"
				+ "OR (REC_REVISE_TIME>'" + startCheckTime 
				+"' AND REC_REVISE_TIME<'" + endCheckTime + "') "
				+ "AND (PROJECT_NAME in('" + projectName + "','iplat'))";
		
		// Each row comes back as a map keyed by column name.
		List<Map> changedCodesetList = sqlDao.queryForList(sql);
		for (Map map : changedCodesetList) {
			Object codesetCode = map.get("CODESET_CODE"), project = map.get("PROJECT_NAME");
			// Cache keys take the form "code@project", for example "GENDER@iplat"; a null
			// CODESET_CODE would throw here. CodesetBiz keeps an "iplat" code set under this
			// project's key too, so that key goes as well.
			String cacheKey = codesetCode.toString() + "@" + project;
			cache.remove(cacheKey);
			cache.remove(codesetCode + "@" + projectName);
			System.out.println("[CACHE] refresh codeset code[" + cacheKey + "].");
		}
	}

}
