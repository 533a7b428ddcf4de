/*
 * Resolves log type IDs to LogType objects in three tiers: a static map filled by
 * LogTypeInitializer, a named platform cache, and a per-ID database query whose hits are written
 * back to that cache. Until LogTypeInitializer has finished, only the static map is consulted.
 * getLogType never returns null, but the placeholder it falls back to differs by stage.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.JdbcTemplate;

public class LogTypeManager {
	/**
	 * Name passed to CacheManager; when no cache by this name exists, getCache returns null and
	 * both reading and writing the cache are skipped.
	 */
	private static String LOG_TYPE_CACHE_ENAME = "iplat:cache:logType";// 日志类型缓存名称
	private static String LOG_TYPE_SERVICE_ID = "iplat.core.logType.serviceId"; // 日志来源查询服务信息
	private static String LOG_TYPE_CODE = "iplat.ep.logType"; // 日志来源系统模块编码
	private static String LOG_TYPE_TABLE_NAME = "iplat.core.logType.tableName"; // 日志来源数据表名
	/**
	 * Keyed by logId; a later registration with the same ID replaces the earlier one.
	 */
	private static Map<String, LogType> initLogTypeMap = new ConcurrentHashMap<String, LogType>(); // 日志类型缓存

	/**
	 * 根据类型ID获取日志类型
	 * 
	 * @param typeId
	 * @return LogType
	 */
	public static LogType getLogType(String typeId) {
		LogType returnType = null;
		// 1、从本地缓存查询
		returnType = initLogTypeMap.get(typeId);
		// 2、日志类型初始化完成后才进行缓存和库表查询
		if (LogTypeInitializer.isInitialed()) {
			// 2.1、从iplat缓存查询
			if (returnType == null) {
				Map cache = CacheManager.getCache(LOG_TYPE_CACHE_ENAME);
				if (cache != null)
					returnType = (LogType) cache.get(typeId);
			}
			// 2.2、从库表查询，并缓存到iplat缓存
			if (returnType == null)
				returnType = queryLogType(typeId);
		}
		// 3、查询失败，类型名和标签均返回日志类型ID
		if (returnType == null) {
			// Reached only before initialization, because queryLogType never returns null.
			// Example: an unknown "9999" gives 9999-9999-9999 before initialization but "9999--"
			// (empty name and label) after it.
			returnType = new LogType(typeId, typeId, typeId);
		}
		return returnType;
	}

	/**
	 * Uses only the first matching row. Only real hits are cached, so a missing ID is queried
	 * again on every lookup.
	 */
	private static LogType queryLogType(String typeId) {
		LogType returnType = null;
		try {
			JdbcTemplate jdbcTemplate = DaoFactory.getPlatJdbcTemplate();
			String tableName = PlatApplicationContext.getProperty(LOG_TYPE_TABLE_NAME);
			if (!StringUtils.isNotEmpty(tableName)) {
				tableName = "TEDCM01";
			}
			String sql = " select ITEM_ENAME,ITEM_CODE,ITEM_CNAME from " + FrameworkInfo.getPlatSchema() + "."
					+ tableName + " where CODESET_CODE = '" + LOG_TYPE_CODE + "' and ITEM_CODE = ?";
			// The ID is bound as a parameter; only the code set and table name are part of the SQL
			// text.
			List<Map<String, Object>> resultList = jdbcTemplate.queryForList(sql, typeId);
			if (resultList != null && !resultList.isEmpty()) {
				Map resultMap = resultList.get(0);
				returnType = new LogType(resultMap.get("ITEM_CODE").toString(), resultMap.get("ITEM_ENAME").toString(),
						resultMap.get("ITEM_CNAME").toString());
			}
		} catch (Exception e) {
			// Any failure, including a null column, is treated as a miss.
			returnType = null;
		}
		if (returnType != null) {
			cacheLogType(returnType);
		} else {
			returnType = new LogType(typeId, "", "");
		}
		return returnType;
	}

	/**
	 * 缓存
	 * 
	 * @param logType
	 */
	public static void cacheLogType(LogType logType) {
		// Like the lookup path, caching is skipped when the cache is not configured.
		Map cache = CacheManager.getCache(LOG_TYPE_CACHE_ENAME);
		// Entries are keyed by logId, so caching a type with an existing ID replaces the cached
		// one.
		if (cache != null)
			cache.put(logType.getLogId(), logType);
	}

	/**
	 * 设置初始化的日志类型
	 * 
	 * @param logType
	 */
	protected static void setInitLogType(LogType logType) {
		// Only LogTypeInitializer, in this package, is shown calling this.
		initLogTypeMap.put(logType.getLogId(), logType);
	}

}
