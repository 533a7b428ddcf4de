/*
 * Extends Spring's SqlMapClientTemplate so that callbacks of the platform's own
 * SqlMapClientCallback type can run through Spring's execute.
 */
package com.renrirex.iplat4j.core.data.ibatis.support;

import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Spring的SqlMapClientTemplate，另可执行平台的SqlMapClientCallback(交给Spring的回调执行)
 */
public class SqlMapClientTemplate extends org.springframework.orm.ibatis.SqlMapClientTemplate {

	public <T> T execute(final SqlMapClientCallback<T> action) throws DataAccessException {
		// The adapter only forwards the executor, so Spring keeps handling the session and
		// translating SQLException into DataAccessException.
		return execute(new org.springframework.orm.ibatis.SqlMapClientCallback<T>() {
			public T doInSqlMapClient(SqlMapExecutor executor) throws SQLException {
				return action.doInSqlMapClient(executor);
			}
		});
	}

	/**
	 * Typed shortcut that returns the List exactly as the callback produced it.
	 */
	public List executeWithListResult(SqlMapClientCallback<List> action) throws DataAccessException {
		return execute(action);
	}
}
