package com.renrirex.iplat4j.core.data.ibatis.sql.client;

/**
 * SqlMapSession
 */
public interface SqlMapSession extends SqlMapExecutor, com.ibatis.sqlmap.client.SqlMapSession {
}
