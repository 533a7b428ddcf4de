/*
 * Holds one SQLEnhancer per thread in a static ThreadLocal. Setting null removes the entry, after
 * which the getter returns null on that thread.
 */
package com.renrirex.iplat4j.core.data.sql;

public class SQLEnhancerManager {

	private static ThreadLocal<SQLEnhancer> sqlEnhancerThreadLocal = new ThreadLocal<SQLEnhancer>();

	public static void setSqlEnhancerThreadLocal(SQLEnhancer sqlEnhancer) {
		if (sqlEnhancer == null) {
			sqlEnhancerThreadLocal.remove();
		} else {
			sqlEnhancerThreadLocal.set(sqlEnhancer);
		}
	}

	public static SQLEnhancer getSqlEnhancerThreadLocal() {
		return sqlEnhancerThreadLocal.get();
	}

}
