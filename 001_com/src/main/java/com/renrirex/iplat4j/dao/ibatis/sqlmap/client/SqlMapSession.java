/*
 * Joins the iBATIS session contract with the extended executor's paging and counting queries.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.client;

public interface SqlMapSession extends SqlMapExecutor, com.ibatis.sqlmap.client.SqlMapSession {

}
