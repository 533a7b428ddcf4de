/*
 * Extends the support-level SqlMapClientTemplate with a row count, a paged list query that takes
 * an order key and an autoLimit flag, and batch delete, update and insert over a collection. Each
 * method wraps its work in a SqlMapClientCallback and passes it to the inherited execute or
 * executeWithListResult, which supplies the executor. The count and paged-list methods cast that
 * executor to the platform's own SqlMapExecutor. They therefore depend on the inherited execution
 * path handing over that subtype; any other executor throws ClassCastException. The batch methods
 * open a batch, queue one statement per element and return the total that executeBatch reports.
 */
package com.renrirex.iplat4j.core.data.ibatis;

import com.renrirex.iplat4j.core.data.ibatis.support.SqlMapClientCallback;
import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class SqlMapClientTemplate extends
        com.renrirex.iplat4j.core.data.ibatis.support.SqlMapClientTemplate {

    /**
     * Returns the count as an int; the callback boxes it into an Integer because doInSqlMapClient
     * must return Object.
     */
    public int queryForCount(final String statementName,
            final Object parameterObject) throws DataAccessException {
        Integer ret = (Integer) execute(new SqlMapClientCallback() {
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                return new Integer(((
                        com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapExecutor) executor)
                        .queryForCount(statementName, parameterObject));
            }
        });
        return ret.intValue();
    }

    /**
     * skipResults and maxResults pass straight to the platform executor, together with orderKey
     * and autoLimit, and the paged list it returns is handed back unchanged.
     */
    public List queryForList(final String statementName,
            final Object parameterObject, final int skipResults,
            final int maxResults, final String orderKey, final boolean autoLimit)
            throws DataAccessException {
        return executeWithListResult(new SqlMapClientCallback() {
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                return ((com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapExecutor) executor)
                        .queryForList(statementName, parameterObject,
                                skipResults, maxResults, orderKey, autoLimit);
            }
        });
    }

    public int deleteBatch(final String statementName, final Collection parameterObjects)
            throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // startBatch must run before the loop so each delete is queued instead of run at
                // once; the result comes from executeBatch, not from the per-call return values. A
                // null collection throws NullPointerException at the iterator.
                executor.startBatch();
                int i = 0;
                Iterator it = parameterObjects.iterator();
                while (it.hasNext()) {
                    i += executor.delete(statementName, it.next());
                }
                return new Integer(executor.executeBatch());
            }
        });
        return result.intValue();
    }

    public int updateBatch(final String statementName, final Collection parameterObjects)
            throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // Same batching order as deleteBatch: start the batch, queue each update in
                // iteration order, then return what executeBatch reports.
                executor.startBatch();
                int i = 0;
                Iterator it = parameterObjects.iterator();
                while (it.hasNext()) {
                    i += executor.update(statementName, it.next());
                }
                return new Integer(executor.executeBatch());
            }
        });
        return result.intValue();
    }

    public int insertBatch(final String statementName, final Collection parameterObjects)
            throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // Inserts are queued the same way; insert's return value is discarded and the
                // method returns only the executeBatch count.
                executor.startBatch();
                int i = 0;
                Iterator it = parameterObjects.iterator();
                while (it.hasNext()) {
                    executor.insert(statementName, it.next());
                    i++;
                }
                return new Integer(executor.executeBatch());
            }
        });
        return result.intValue();
    }
}
