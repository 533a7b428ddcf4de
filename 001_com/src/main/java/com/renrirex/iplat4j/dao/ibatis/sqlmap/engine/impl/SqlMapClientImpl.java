/*
 * Opens SQL map sessions of the project's own SqlMapSessionImpl type and adds a row count query
 * and a paged list query to the client. Both extra queries run on the calling thread's session,
 * which forwards them with its session scope to the executor delegate given to the constructor,
 * where the SQL is actually built and run.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl;

import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.client.SqlMapSession;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * SqlMapClientImpl that opens extended sessions and adds count and
 * paged list queries.
 */
public class SqlMapClientImpl extends com.ibatis.sqlmap.engine.impl.SqlMapClientImpl
        implements ExtendedSqlMapClient {

    /**
     * The Constructor.
     * 
     * @param delegate
     *            the sql executor delegate
     */
    public SqlMapClientImpl(com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate delegate) {
        super(delegate);
    }

    // //////////////////////////////////////////////////////////////
    // Session implementation
    // //////////////////////////////////////////////////////////////

    /** {@inheritDoc} */
    public SqlMapSession openSession() {
        SqlMapSessionImpl session = new SqlMapSessionImpl(this);
        session.open();
        return (SqlMapSession) session;
    }

    /** {@inheritDoc} */
    public SqlMapSession openSession(Connection conn) {

        try {
            SqlMapSessionImpl session = new SqlMapSessionImpl(this);
            session.open();
            // The connection is set only after open(); a SQLException from setting it is rethrown
            // as the unchecked SqlMapException with the cause kept.
            session.setUserConnection(conn);
            return (SqlMapSession) session;
        } catch (SQLException e) {
            throw new SqlMapException(
                                      "Error setting user provided connection.  Cause: "
                                              + e, e);
        }
    }

    /**
     * The thread's session is an extended one too, so counts and paged lists can run on it.
     */
    protected com.ibatis.sqlmap.engine.impl.SqlMapSessionImpl getLocalSqlMapSession() {
        // A thread keeps one session in the thread-local slot, and a new one replaces it only when
        // none is stored yet or the stored one has been closed; the cast expects the stored
        // session to be this project's type, which is what this method stores.
        SqlMapSessionImpl session = (SqlMapSessionImpl) localSqlMapSession.get();
        if (session == null || session.isClosed()) {
            session = new SqlMapSessionImpl(this);
            localSqlMapSession.set(session);
        }
        return session;
    }

    /**
     * this API is for calc count. <br>
     */
    public int queryForCount(String id, Object paramObject)
            throws SQLException {
        // Runs on the thread's session, so a transaction already started on that session is the
        // one the count uses.
        return ((SqlMapSessionImpl) getLocalSqlMapSession()).queryForCount(id,
                                                                           paramObject);
    }

    /**
     * this API is for page query. <br>
     */
    @Override
    public List queryForList(String id, Object paramObject,
            int skipResults, int maxResults,String orderKey,boolean autoLimit) throws SQLException {
        // skipResults rows are passed over and at most maxResults kept; orderKey names the
        // parameter map entry that holds an order clause, and autoLimit is passed down to the SQL
        // executor unchanged.
        return ((SqlMapSessionImpl) getLocalSqlMapSession()).queryForList(id,
                                                                          paramObject,
                                                                          skipResults,
                                                                          maxResults,
                                                                          orderKey,autoLimit);
    }

}
