/*
 * Wraps a statement with a cache model. Counts go straight to the wrapped statement. List queries
 * with skip, limit, order key and auto-limit check the cache first, run the wrapped statement only
 * on a miss, and then cache its list.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement;

import com.ibatis.sqlmap.engine.cache.CacheKey;
import com.ibatis.sqlmap.engine.cache.CacheModel;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;

import java.sql.SQLException;
import java.util.List;

/**
 * 带缓存的语句：在iBatis缓存语句之上提供计数及带排序键、自动分页的查询，查询结果同样放入缓存
 */
public class CachingStatement extends
		com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.CachingStatement implements
		MappedStatement {

	private MappedStatement statement;

	private CacheModel cacheModel;

	public CachingStatement(MappedStatement statement, CacheModel cacheModel) {
		super(statement, cacheModel);
		this.statement = statement;
		this.cacheModel = cacheModel;
	}

	public MappedStatement getStatement() {
		return statement;
	}

	public int executeQueryCount(String statementName, Object parameterObject)
			throws SQLException {
		// Counts are never cached, so every call reaches the wrapped statement.
		return statement.executeQueryCount(statementName, parameterObject);
	}

	public List executeQueryForList(RequestScope request, Transaction trans,
			Object parameterObject, int skipResults, int maxResults,
			String orderKey, boolean autoLimit) throws SQLException {
		// The base key from the request and parameter is extended with a marker and each paging
		// argument, with autoLimit stored as 1 or 0. The same parameter with skip 0, max 10 and
		// with skip 10, max 10 therefore gives two separate cache entries.
		CacheKey cacheKey = getCacheKey(request, parameterObject);
		cacheKey.update("executeQueryForList");
		cacheKey.update(skipResults);
		cacheKey.update(maxResults);
		cacheKey.update(orderKey);
		cacheKey.update(autoLimit ? 1 : 0);
		Object listAsObject = cacheModel.getObject(cacheKey);
		// A cached NULL_OBJECT stands for a stored null result, so null is returned without
		// running the query.
		if (listAsObject == CacheModel.NULL_OBJECT) {
			return null;
		}
		if (listAsObject != null) {
			return (List) listAsObject;
		}
		List list = statement.executeQueryForList(request, trans,
				parameterObject, skipResults, maxResults, orderKey, autoLimit);
		cacheModel.putObject(cacheKey, list);
		return list;
	}
}
