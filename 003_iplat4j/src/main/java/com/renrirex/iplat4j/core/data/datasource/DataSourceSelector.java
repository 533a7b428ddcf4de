/*
 * Keeps the chosen data source name per thread and resolves a name from an EiInfo request. A name
 * set by select stays on the thread until reset removes it, so a pooled thread that is never reset
 * keeps the earlier name for later work.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 数据源选择类,使用线程变量方式保存当前选择的数据源名
 */
public class DataSourceSelector {
	/**
	 * 当前线程选择的数据源名称
	 */
	private static final ThreadLocal<String> threadLocal = new ThreadLocal<String>();

	/**
	 * 获取当前数据源名称
	 * 
	 * @return
	 */
	public static String getCurrentDataSourceName() {
		return threadLocal.get();
	}

	/**
	 * 设置当前数据源名称
	 * 
	 * @param dataSourceName
	 */
	public static void select(String dataSourceName) {
		threadLocal.set(dataSourceName);
	}

	/*
	 * 清空当前数据源名称
	 */
	public static void reset() {
		threadLocal.remove();
	}

	/**
	 * 获取数据源的值,这个方法为数据源查找规则，其他方式也可以在此扩展
	 * 
	 * @param eiInfo
	 * @return 数据源名，默认为dataSource1；没有任何数据源过滤器时为null
	 */
	public static String getDataSourceByEiinfo(EiInfo eiInfo) {
		String key = "dataSourceName";
		Object obj = eiInfo.get(key);
		// 由规则过滤
		if (StringUtils.isEmpty((String) obj)) {
			// An explicit dataSourceName wins. Otherwise every IDataSourceFilter bean is tried in
			// the map's iteration order, and the first one returning true must have written the
			// name back into the EiInfo, where it is read again.
			Map<String, IDataSourceFilter> map = new ConcurrentHashMap<String, IDataSourceFilter>();
			map.putAll(PlatApplicationContext.getBeansOfType(IDataSourceFilter.class));
			// With no filter beans the method returns null before the key is removed.
			if (map.size() == 0) {
				return null;
			}
			for (IDataSourceFilter filter : map.values()) {
				if (filter.doFilter(eiInfo)) {
					obj = eiInfo.get(key);
					break;
				}
			}
		}
		// The key is removed so the routing hint does not travel on with the EiInfo. For example,
		// a filter that sets "dataSourcePlat" makes that the result, and if no filter matches,
		// "dataSource1" is returned.
		eiInfo.getAttr().remove(key);
		// 默认为dataSource1
		if (StringUtils.isNotEmpty((String) obj)) {
			return (String) obj;
		}
		return "dataSource1";
	}
}
