/*
 * Extends the iBATIS client so that every session it creates, whether opened explicitly, bound to
 * a caller's connection or kept for the current thread, is the platform's SqlMapSessionImpl.
 * queryForCount and the paged queryForList run on the current thread's session and cast it to that
 * type to reach the extra query methods.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl;

import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.client.SqlMapSession;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * 扩展的SqlMapClient实现：会话使用扩展的SqlMapSessionImpl，增加总数查询及分页查询
 */
public class SqlMapClientImpl extends com.ibatis.sqlmap.engine.impl.SqlMapClientImpl implements ExtendedSqlMapClient {

    public SqlMapClientImpl(com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate delegate) {
        super(delegate);
    }

    public SqlMapSession openSession() {
        SqlMapSessionImpl session = new SqlMapSessionImpl(this);
        session.open();
        return session;
    }

    public SqlMapSession openSession(Connection conn) {
        try {
            SqlMapSessionImpl session = new SqlMapSessionImpl(this);
            // The session is opened before the caller's connection is attached; a failure while
            // attaching becomes the unchecked SqlMapException with the SQLException as its cause.
            session.open();
            session.setUserConnection(conn);
            return session;
        } catch (SQLException e) {
            throw new SqlMapException("Error setting user provided connection.  Cause: " + e, e);
        }
    }

    /**
     * 当前线程的会话，同样使用扩展的SqlMapSessionImpl
     */
    protected com.ibatis.sqlmap.engine.impl.SqlMapSessionImpl getLocalSqlMapSession() {
        SqlMapSessionImpl session = (SqlMapSessionImpl) localSqlMapSession.get();
        // A missing or closed session is replaced by a new one stored for this thread, so a
        // session closed by an earlier call is never reused.
        if (session == null || session.isClosed()) {
            session = new SqlMapSessionImpl(this);
            localSqlMapSession.set(session);
        }
        return session;
    }

    public int queryForCount(String id, Object parameterObject) throws SQLException {
        return ((SqlMapSessionImpl) getLocalSqlMapSession()).queryForCount(id, parameterObject);
    }

    public List queryForList(String id, Object parameterObject, int skip, int max, String orderKey, boolean autoLimit)
            throws SQLException {
        return ((SqlMapSessionImpl) getLocalSqlMapSession()).queryForList(id, parameterObject, skip, max, orderKey,
                autoLimit);
    }
}
