/*
 * Extends Spring's iBATIS template with a row count query, a paged and ordered list query, and
 * batch insert, update and delete. Each method wraps its work in a callback passed to execute, so
 * the template's resource handling and exception translation apply to it. The count and paged list
 * methods cast the executor to this package's SqlMapExecutor, so they need a SqlMapClient whose
 * executors are of that type.
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapExecutor;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.SqlMapClientCallback;

public class SqlMapClientTemplate
        extends
        org.springframework.orm.ibatis.SqlMapClientTemplate {

    /**
     * Repeat query and return rows count.
     * 
     * @param statementName
     *            the name of the mapped statement
     * @param parameterObject
     *            the parameter object for the statement
     * @return the count of all the rows
     * @throws DataAccessException
     *             see SqlMapDao#query
     */
    public int queryForCount(final String statementName,
            final Object parameterObject) throws DataAccessException {
        Integer ret = (Integer) this.execute(new SqlMapClientCallback() {

            // The cast throws ClassCastException if the client hands out a plain iBATIS executor.
            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                return new Integer(((com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapExecutor) executor).queryForCount(
                        statementName, parameterObject)
                        );
            }
        });

        // The int from the executor was boxed so the callback could return it as an Object, and is
        // unboxed again here.
        return ret.intValue();
    }

    public List queryForList(final String statementName,
            final Object parameterObject, final int skipResults,
            final int maxResults, final String orderKey,
            final boolean autoLimit) throws DataAccessException {
        // executeWithListResult returns the callback's result as a List; orderKey and autoLimit
        // are passed unchanged to the extended executor.
        return executeWithListResult(new SqlMapClientCallback() {

            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                return ((com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapExecutor) executor).queryForList(statementName,
                        parameterObject, skipResults, maxResults, orderKey,
                        autoLimit);
            }
        });
    }

    public int deleteBatch(final String statementName,
            final Collection parameterObjects) throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {

            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // All deletes run inside one callback and so share one executor. The return value
                // is the sum of affected rows, so three elements deleting 1, 0 and 2 rows give 3,
                // and an empty collection gives 0.
                int i = 0;
                for (Iterator it = parameterObjects.iterator(); it.hasNext();) {
                    Object element = it.next();
                    int result = executor.delete(statementName, element);
                    i += result;
                }
                return new Integer(i);
            }
        });

        return result.intValue();
    }

    public int updateBatch(final String statementName,
            final Collection parameterObjects) throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {

            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // Same summing as deleteBatch, over the rows affected by each update.
                int i = 0;
                for (Iterator it = parameterObjects.iterator(); it.hasNext();) {
                    Object element = it.next();
                    int result = executor.update(statementName, element);
                    i += result;
                }
                return new Integer(i);
            }
        });

        return result.intValue();
    }

    public int insertBatch(final String statementName,
            final Collection parameterObjects) throws DataAccessException {
        Integer result = (Integer) execute(new SqlMapClientCallback() {

            public Object doInSqlMapClient(SqlMapExecutor executor)
                    throws SQLException {
                // The result of insert is ignored: the count is the number of elements processed,
                // not rows affected, so five elements give 5 whatever the statement did.
                int i = 0;
                for (Iterator it = parameterObjects.iterator(); it.hasNext();) {
                    Object element = it.next();
                    executor.insert(statementName, element);
                    i++;
                }
                return new Integer(i);
            }
        });

        return result.intValue();

    }

}
