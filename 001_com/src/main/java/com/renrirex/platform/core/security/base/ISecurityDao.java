/*
 * Data-access operations, each keyed by a named statement and a parameter object.
 */
package com.renrirex.platform.core.security.base;

import java.util.List;

/**
 * Dao接口类。
 * 封装了对数据库操作的各种方法，主要有插入/查询/更新/和删除四种操作。
 *
 */
public interface ISecurityDao {
	public void insert(String statementName, Object parameterObject);

	public void update(String statementName, Object parameterObject);

	public void delete(String statementName, Object parameterObject);

	/**
	 * Takes a statement name and parameter plus skip and maximum counts for paging the returned
	 * rows.
	 */
	public List queryForList(String statementName, Object parameterObject,
			int skipResults, int maxResults);

	public Object queryForObject(String statementName, Object parameterObject);
}
