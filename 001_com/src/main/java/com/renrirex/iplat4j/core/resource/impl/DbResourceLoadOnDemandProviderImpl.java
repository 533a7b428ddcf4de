/*
 * Database provider that loads texts one key at a time instead of all at once. It keeps two shared
 * cache maps: found values, and keys already known to be absent, so repeated misses skip the
 * database. init registers the provider and runs one bulk load for the key patterns configured for
 * this provider id. A suffixed lookup fetches every row of the base key in one query and reuses
 * them for each suffix level and the bare key. refreshResources pulls rows changed since the last
 * refresh and updates only entries that are already cached. It also clears their absent marks.
 * Table, column names and the SQL DAO come from the inherited DbResourceProviderImpl.
 */
package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.resource.util.ResourceUtils;
import com.renrirex.iplat4j.ed.util.CacheManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 提供<b>按需加载方式</b>数据库中的多语言资源信息, 也即以key为单位按需取数. 而不统一远程取得相应所有的多语言资源信息.<br>
 * 适合多语言KEY太多，如ED多语言等
 */
public class DbResourceLoadOnDemandProviderImpl extends DbResourceProviderImpl {

	private static final Logger logger = Logger
			.getLogger(DbResourceLoadOnDemandProviderImpl.class);

	/** 所有不存在的资源 */
	private Map resourcesNotExist = null;

	/** 数据缓存的缓存容量 */
	private int cacheCapacity;

	/** 预加载数据的key列表(形如:cl_*,ze* ) */
	private String preLoadKeys;
	/**
	 * Pattern lists keyed by provider id; setPreLoadResources must be called before init, because
	 * preLoadResources reads this map without a null check.
	 */
	private Map preLoadResources;

	public void init() {
		if (logger.isDebugEnabled()) {
            logger.debug("init() - start");
        }

		resources = CacheManager.getCache("iplat.resources" + "." + providerId);
		// The absent-key cache is a separate map named with an ".undefined" suffix, so it never
		// mixes with found values.
		resourcesNotExist = CacheManager.getCache("iplat.resources" + "." + providerId + ".undefined");

		Resources.addMessageProvider(providerId, this);

		// Unlike the base init, loadResources is not called here; only the configured patterns are
		// loaded up front.
		preLoadResources(); // 加载预设资源

		if (logger.isDebugEnabled()) {
            logger.debug("init() - end");
        }
	}

	/**
	 * 预先加载数据
	 */
	private void preLoadResources() {
		if (preLoadResources.containsKey(providerId)) {
			String keys = preLoadResources.get(providerId).toString();
			String[] keysArray = keys.split(",");
			// An empty setting splits into a single blank element, so checking the first element
			// is enough to detect "no patterns".
			if (keysArray.length <= 0 || keysArray[0].trim().equals("")) {
				return; // 没有配置.
			}

	    	StringBuilder sql =new StringBuilder();
	    	sql.append("SELECT * FROM ");
	    	sql.append(getTableName());
	    	sql.append(" WHERE ");
	    	sql.append(getProviderkeyColumn());
	    	sql.append("='");
	    	sql.append(providerId);
	    	sql.append("' AND (");
	    	
	    	for (int i = 0; i < keysArray.length; i++) {
	    		if (i > 0) { 
    				sql.append(" OR ");
	    		}
	    		String key = keysArray[i];
	    		// Each pattern becomes one LIKE clause joined with OR, e.g. "cl_*,ze*" gives key
	    		// like 'cl_%' OR key like 'ze%'.
	    		String pattern = key.replaceAll("\\*", "%");
	    		sql.append(getKeyColumn());
           		sql.append(" like '");
	    		sql.append(pattern);
	    		sql.append("'");
	    	}
	    	sql.append(")");
	    	loadResourcesBySql(sql.toString());
		}
	}

    public String getValue(String key) {
		if (needCheck()) {
			refreshResources();
		}

		// A key recorded as absent returns null without a query until refreshResources removes its
		// mark.
		if (resourcesNotExist.containsKey(key)) {
			return null;
		}

		String returnString = null;

		Object resource = resources.get(key);
		if (resource != null) { // 缓存中存在key
			returnString = String.valueOf(resource);
		} else { // db中不一定存在key
			String sql = new StringBuilder()
			.append("SELECT * FROM ")
			.append(getTableName())
			.append(" WHERE ")
			.append(getProviderkeyColumn()).append("='").append(providerId).append("' AND ")
			.append(getKeyColumn()).append("='").append(StringUtils.replace(key, "'", "''")).append("'")
			.toString();

			Map<String, String> keyResources = getResourcesBySql(sql);

			// The returned map is keyed by the composed resource keys of the rows, so only a
			// composed key equal to the bare key is found here.
			resource = keyResources.get(key);
			if (resource != null) {
				returnString = String.valueOf(resource);
				resources.put(key, returnString); // 放入*结构缓存中
			} else {
				// 如果数据库中还是没有找到 将找不到的不存在的key 保存在不存在的缓存中
				resourcesNotExist.put(key, null);
			}
		}
		return returnString;
	}

    public String getValue(String key, String suffix) {
		if (needCheck()) {
			refreshResources();
		}

		String returnString = null;

		Map<String, String> keyResources = null;
		Object resource = null;
		while (suffix != null && !suffix.equals("")) {
			String keyTemp = ResourceUtils.resourceKey(key, suffix);

			// Known-absent composed keys skip both the cache and the query, but the suffix is
			// still shortened so the walk continues.
			if (resourcesNotExist.containsKey(keyTemp)) { // 虽然不存在，但是需要判断如果还包含_的情况，继续去掉_判断
				if (suffix.indexOf("_") >= 0) {
					suffix = StringUtils.substringBefore(suffix, "_");
				} else {
					suffix = "";
				}
				continue;
			}

			resource = resources.get(keyTemp);

			if (resource != null) { // 缓存中存在key
				returnString = String.valueOf(resource);
				break;
			} else {
				// 加载两级key全部数据
				if (keyResources == null) {
					String sql = new StringBuilder()
							.append("SELECT * FROM ")
							.append(this.getTableName())
							.append(" WHERE ")
							.append(this.getProviderkeyColumn())
									.append("='").append(providerId).append(
											"' AND ").append(
											this.getKeyColumn()).append("='")
							.append(StringUtils.replace(key, "'", "''")).append("'").toString();

					keyResources = getResourcesBySql(sql);
				}

				resource = keyResources.get(keyTemp);
				if (resource != null) {
					returnString = String.valueOf(resource);
					resources.put(keyTemp, returnString); // 放入 *_* 结构缓存中
					break;
				}
				resourcesNotExist.put(keyTemp, null); // 数据库中也未找到，则将该key写入不存在的缓存中

				if (suffix.indexOf("_") >= 0) {
					suffix = StringUtils.substringBefore(suffix, "_");
				} else {
					suffix = "";
				}
			}
		}

		// Example: key "msg", suffix "zh_CN" misses "zh_CN" and "zh" and ends here with the
		// fetched rows. These rows are reused for "msg" with no second query. If the loop never
		// queried, keyResources is null and the plain getValue does its own query.
		if ((suffix == null || suffix.equals(""))) {

			return getValue(key, keyResources);
		} else {
			return returnString;
		}
	}

	private String getValue(String key, Map<String, String> keyResources) {
		String returnString = null;

		// With rows already fetched, a miss here is final for the bare key and is recorded as
		// absent.
		if (keyResources != null) {
			Object resource = keyResources.get(key);
			if (resource == null) {
				resourcesNotExist.put(key, null);
			} else {
				returnString = String.valueOf(resource);
				resources.put(key, returnString); // 放入*结构缓存中
			}
		} else {
			returnString = getValue(key);
		}
		return returnString;
	}

	/**
	 * 更新被修改过的数据
	 */
	public void refreshResources() {
		if (logger.isDebugEnabled()) {
			logger.debug("refreshResources() - start");
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		long now = System.currentTimeMillis();

		// Times are compared as fixed-width yyyyMMddHHmmss strings, which sort in the same order
		// as the times. The 30 s margin on both ends makes consecutive windows overlap, so rows
		// stamped close to a boundary are not skipped.
		String startCheckTime = formatter.format(new Date(lastRefreshTime
				- 30000L));
		String endCheckTime = formatter.format(new Date(now
				+ 30000L));

		// 更新检查的最后时间
		lastRefreshTime = now;

		// 以年月日时分秒字符串在数据库中取得所有修改过的资源信息
		String sql = new StringBuilder().append("SELECT * FROM ").append(
				getTableName()).append(" WHERE ").append(
				getProviderkeyColumn()).append("='").append(providerId).append(
				"'").append(" AND (").append(
				getReviseTimeColumn()).append(">'").append(startCheckTime)
				.append("'").append(" OR ").append(getCreateTimeColumn())
				.append(">'").append(startCheckTime).append("')").append(
						" AND ").append(
						getReviseTimeColumn()).append("<'").append(endCheckTime)
				.append("'").append(" AND ").append(
						getCreateTimeColumn()).append("<'").append(endCheckTime)
				.append("'").toString();
		List list = getNamedSqlDao().queryForList(sql);

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);

			String no = (String) map.get(getNoColumn());
			String key = (String) map.get(getKeyColumn());
			String value = (String) map.get(getValueColumn());
			String suffix = (String) map.get(getSuffixColumn());

			if (no != null && !no.trim().equals("")) {
				String keyTemp = ResourceUtils.resourceKey(no, suffix);

				// Clearing the absent mark lets a newly added key be queried on its next lookup.
				if (resourcesNotExist.containsKey(keyTemp)) {
					resourcesNotExist.remove(keyTemp);
				}

				// Only keys already cached are overwritten; other changed rows are loaded when
				// first requested.
				if(resources.containsKey(keyTemp)) {
					resources.put(keyTemp, value); // 更新被修改过的值
				}
			}

			// A row is cached under both its no and its key column, each combined with the row's
			// suffix, so either name finds the value.
			if (key != null && !key.trim().equals("")) {
				String keyTemp = ResourceUtils.resourceKey(key, suffix);

				if (resourcesNotExist.containsKey(keyTemp)) {
					resourcesNotExist.remove(keyTemp);
				}

				if(resources.containsKey(keyTemp)) {
					resources.put(keyTemp, value); // 更新被修改过的值
				}
			}
		}
		// 更新检查状态表中修改时间
		updateStatus();

		if (logger.isDebugEnabled()) {
			logger.debug("refreshResources() - end");
		}
	}

	/**
	 * Writes straight into the shared cache map, unlike getResourcesBySql.
	 */
	private void loadResourcesBySql(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("loadResourcesBySql(String) - start");
			logger.debug("loadResourcesBySql(String) - sql=" + sql);
		}

		List list = getNamedSqlDao().queryForList(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("loadResourcesBySql(String) - list.size()="
					+ list.size());
		}

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);

			String no = (String) map.get(getNoColumn());
			String key = (String) map.get(getKeyColumn());
			String value = (String) map.get(getValueColumn());
			String suffix = (String) map.get(getSuffixColumn());

			if (logger.isDebugEnabled()) {
				logger.debug("loadResourcesBySql(String) - i=" + i + ", key="
						+ key + ", value=" + value + ", locale=" + suffix);
			}

			if (no != null && !no.trim().equals("")) {
				resources.put(ResourceUtils.resourceKey(no, suffix), value);
			}

			if (key != null && !key.trim().equals("")) {
				resources.put(ResourceUtils.resourceKey(key, suffix), value);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("loadResourcesBySql(String) - end");
		}
	}

	private Map<String, String> getResourcesBySql(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("getResourcesBySql(String) - start");
			logger.debug("getResourcesBySql(String) - sql=" + sql);
		}
		// This local map hides the field of the same name, so rows read here go only into the
		// returned map and never into the cache.
		Map<String, String> resources = new HashMap<String, String>();

		List list = getNamedSqlDao().queryForList(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("getResourcesBySql(String) - list.size()="
					+ list.size());
		}

		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);

			String no = (String) map.get(getNoColumn());
			String key = (String) map.get(getKeyColumn());
			String value = (String) map.get(getValueColumn());
			String suffix = (String) map.get(getSuffixColumn());

			if (no != null && !no.trim().equals("")) {
				resources.put(ResourceUtils.resourceKey(no, suffix), value);
			}

			if (key != null && !key.trim().equals("")) {
				resources.put(ResourceUtils.resourceKey(key, suffix), value);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getResourcesBySql(String) - end");
		}

		return resources;
	}

	public int getCacheCapacity() {
		return cacheCapacity;
	}

	public void setCacheCapacity(int cacheCapacity) {
		this.cacheCapacity = cacheCapacity;
	}

	public String getPreLoadKeys() {
		return preLoadKeys;
	}

	public void setPreLoadKeys(String preLoadKeys) {
		this.preLoadKeys = preLoadKeys;
	}

	public Map getPreLoadResources() {
		return preLoadResources;
	}

	public void setPreLoadResources(Map preLoadResources) {
		this.preLoadResources = preLoadResources;
	}
}
