/*
 * Callback that does its work with a supplied iBATIS SqlMapExecutor and returns a typed result.
 */
package com.renrirex.iplat4j.core.data.ibatis.support;

import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;

public abstract interface SqlMapClientCallback<T> {
	public abstract T doInSqlMapClient(SqlMapExecutor paramSqlMapExecutor)
			throws SQLException;
}
