package com.renrirex.iplat4j.core.data.ibatis.sql.client;

/**
 * SqlMapClient global
 */
public interface SqlMapClient extends SqlMapExecutor, com.ibatis.sqlmap.client.SqlMapClient {
}
