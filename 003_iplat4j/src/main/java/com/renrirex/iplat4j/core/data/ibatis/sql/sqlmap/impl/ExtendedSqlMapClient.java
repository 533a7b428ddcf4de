package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl;

import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClient;

/**
 * 扩展的SqlMapClient接口
 * 
 */
public interface ExtendedSqlMapClient extends SqlMapClient, com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient {
    
}
