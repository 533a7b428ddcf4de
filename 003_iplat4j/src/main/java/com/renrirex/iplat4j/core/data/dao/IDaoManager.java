/*
 * Declares the one accessor through which callers obtain a SqlMapClient.
 */
package com.renrirex.iplat4j.core.data.dao;

import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClient;

public interface IDaoManager {
	/**
	 * 获得ibatis.SqlMapClient
	 */
	public SqlMapClient getSqlDao();
}
