/*
 * Joins the iBATIS client contract with this package's paging and counting executor operations.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.client;

public interface SqlMapClient extends SqlMapExecutor, com.ibatis.sqlmap.client.SqlMapClient {

}
