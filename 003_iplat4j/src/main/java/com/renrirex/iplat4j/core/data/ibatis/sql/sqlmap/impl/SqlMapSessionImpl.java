package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl;

import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapSession;

import java.sql.SQLException;
import java.util.List;

/**
 * 实现SqlMapSession接口,实现了各类查询,更新,及删除方法
 * 
 */
public class SqlMapSessionImpl extends com.ibatis.sqlmap.engine.impl.SqlMapSessionImpl implements SqlMapSession {

    /**
     * 构造函数
     * 
     * @param client
     *            SqlMapClient
     */
    public SqlMapSessionImpl(com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient client) {
        super(client);
    }

    /**
     * 返回总数
     * 
     * @param id
     *            ID
     * @param parameterObject
     *            参数
     * @return 总记录数
     * @throws java.sql.SQLException
     *             SQLException
     */
    public int queryForCount(String id, Object parameterObject) throws SQLException {
        // Requires the client's delegate to be this package's SqlMapExecutorDelegate. Any other
        // delegate fails with a ClassCastException.
        return ((SqlMapExecutorDelegate) delegate).queryForCount(session, id, parameterObject);
    }

    /**
     * 限定列表数
     * 
     * @param id
     *            ID
     * @param parameterObject
     *            参数
     * @param skip
     *            跳过的记录数
     * @param max
     *            最大记录数
     * @param sortFields
     *            排序字段
     * @param autoLimit
     *            是否自动限制
     * @return 结果列表
     * @throws java.sql.SQLException
     *             SQLException
     */
    public List queryForList(String id, Object parameterObject, int skip, int max, String sortFields, boolean autoLimit) throws SQLException {
        // Same delegate requirement as queryForCount. The session scope travels with the call, so
        // an open transaction on this session is reused.
        return ((SqlMapExecutorDelegate) delegate).queryForList(session, id, parameterObject, skip, max, sortFields, autoLimit);
    }
}
