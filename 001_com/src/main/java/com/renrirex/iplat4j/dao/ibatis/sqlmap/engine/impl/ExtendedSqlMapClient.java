/*
 * Joins this package's client type with the iBATIS extended client interface under one type.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClient;

public interface ExtendedSqlMapClient extends SqlMapClient, com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient {

}
