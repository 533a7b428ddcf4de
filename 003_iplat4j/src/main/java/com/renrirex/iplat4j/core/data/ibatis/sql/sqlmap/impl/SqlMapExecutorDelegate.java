/*
 * Extends the iBatis executor delegate so that a statement missing from the registry can be loaded
 * on demand, and so that count and paged list queries run through the platform's own SqlExecutor
 * and MappedStatement. getMappedStatement looks up a dotted id by its last two parts. When the
 * base lookup throws SqlMapException, it passes the full id to the "mappedStatementStrategy" bean,
 * registers the statements that bean returns and retries once. queryForCount and queryForList
 * follow the same order: take the session's transaction or auto-start one, pop a request scope,
 * run the query, push the scope back, auto-commit, and auto-end in a finally block.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.impl;

import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution.SqlExecutor;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatementStrategy;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;
import com.ibatis.sqlmap.engine.transaction.TransactionException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 扩展了原来的iBatis2的SqlMapExecutorDelegate,主要是增加了SqlExecutor的执行,相当于一个适配模式
 * 
 */
public class SqlMapExecutorDelegate extends com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate {

    private static final Logger logger = LogManager.getLogger(SqlMapExecutorDelegate.class);

    /**
     * 构造函数
     */
    public SqlMapExecutorDelegate() {
        super();
        // Replaces the base executor; queryForCount casts sqlExecutor to SqlExecutor, so that cast
        // depends on this assignment.
        this.sqlExecutor = new SqlExecutor();
    }

    /**
     * @see com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate#getMappedStatement(java.lang.String)
     */
    public MappedStatement getMappedStatement(String id) {
        // Keeps the full dotted id because the strategy needs the leading parts to find the sqlmap
        // resource, while the registry lookup uses the short form.
        String sqlMapPath = id;
        if (id != null && id.split("\\.").length > 2) {
            String[] splits = id.split("\\.");
            // Keeps only the last two parts, so dao.MMLe01.MMLe01.getCodeById becomes
            // MMLe01.getCodeById; ids with one or two parts are used unchanged.
            id = splits[splits.length - 2] + "." + splits[splits.length - 1];
        }

        MappedStatement ms;
        try {
            ms = super.getMappedStatement(id);
        } catch (SqlMapException ex) {
            // 使用采用jvm的classloader简单加载类的方式
            useMappedStatementStrategy(sqlMapPath);
            // Retried only once; if the loaded statements still lack the id, the SqlMapException
            // from this second call goes to the caller.
            ms = super.getMappedStatement(id);
        }
        return ms;
    }

    /**
     * 各类实现MappedStatementStrategy策略
     */
    protected void useMappedStatementStrategy(String id) {
        // Holds a placeholder name until the bean is fetched, so the error message has a name even
        // when getBean itself fails.
        String strategyName = "MappedStatementStrategy";
        try {

            MappedStatementStrategy strategy = (MappedStatementStrategy) PlatApplicationContext.getBean("mappedStatementStrategy");
            strategyName = strategy.getClass().getName();

            List msList = strategy.findMappedStatements(id);
            // 调用addMappedStatement方法将重新构造的MappedStatement对象添加到map中
            synchronized(this){
	            // Registration runs under the delegate's lock, so concurrent misses add their
	            // batches one at a time; a statement that addMappedStatement rejects with
	            // SqlMapException is only logged, and the rest of the batch is still added.
	            for (Iterator it = msList.iterator(); it.hasNext();) {
	                try{
	                    addMappedStatement((MappedStatement) it.next());
	                }catch(SqlMapException ex){
	                    logger.warn(ExceptionUtils.getRootCauseMessage(ex));
	                }
	            }
            }

        } catch (Exception e) {
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            // A missing bean or a failing strategy both reach the caller as SqlMapException, which
            // getMappedStatement does not catch on its retry path.
            throw new SqlMapException("Failed to instantiate MappedStatementStrategy bean [" + strategyName + "]", e);
        }

    }

    /**
     * 返回总数
     * 
     * @param sessionScope
     *            会话域
     * @param id
     *            语句ID
     * @param parameterObject
     *            参数
     * @return 结果
     */
    public int queryForCount(SessionScope sessionScope, String id, Object parameterObject) throws SQLException {

        // The cast requires the registered statement to implement the platform MappedStatement
        // interface; a plain iBatis statement makes it throw ClassCastException.
        com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatement mappedStatement = (com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatement) getMappedStatement(id);

        Transaction trans = getTransaction(sessionScope);
        // autoStart is true only when the session has no open transaction; in that case this call
        // owns the transaction and commits and ends it itself.
        boolean autoStart = trans == null;
        int count;

        try {
            // 如果事务是自动开始的，则自动打开连接
            trans = autoStartTransaction(sessionScope, autoStart, trans);
            // 从堆栈中取出request
            RequestScope request = popRequest(sessionScope, mappedStatement);
            try {
                // 构建执行sql的信息
                Sql sql = mappedStatement.getSql();
                // SQL text and parameter map are built for each call from the request and the
                // parameter object, so a dynamic statement yields the text that matches these
                // values.
                String sqlString = sql.getSql(request, parameterObject);
                ParameterMap parameterMap = sql.getParameterMap(request, parameterObject);
                request.setParameterMap(parameterMap);
                Object[] parameters = parameterMap.getParameterObjectValues(request, parameterObject);

                // 返回总记录数
                count = ((SqlExecutor) sqlExecutor).executeQueryCount(request, trans.getConnection(), sqlString, parameters);
            } catch (TransactionException e) {
                // A TransactionException raised while getting the connection is reported as
                // SQLException, the only checked exception this method declares.
                throw new SQLException("TransactionException occurs in queryForCount()");
            } finally {
                // Pushed back in finally, so the request scope is returned even when the query
                // throws.
                pushRequest(request);
            }
            // Reached only on success; after a failure, autoEndTransaction in the outer finally
            // ends the auto-started transaction without this commit.
            autoCommitTransaction(sessionScope, autoStart);
        } finally {
            autoEndTransaction(sessionScope, autoStart);
        }
        return count;
    }

    /**
     * Uses the same transaction and request-scope order as queryForCount, but hands the whole
     * query to the platform statement rather than to the executor.
     */
    public List queryForList(SessionScope sessionScope, String id, Object parameterObject, int skipResults, int maxResults, String orderKey,
            boolean autoLimit) throws SQLException {
        com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatement ms = (com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatement) getMappedStatement(id);

        Transaction trans = getTransaction(sessionScope);
        boolean autoStart = trans == null;
        List list;

        try {
            // 如果事务是自动开始的，则自动打开连接
            trans = autoStartTransaction(sessionScope, autoStart, trans);

            RequestScope request = popRequest(sessionScope, ms);
            try {
                // Paging, ordering and automatic limiting are left to the platform statement;
                // skipResults, maxResults, orderKey and autoLimit pass through unchanged.
                list = ms.executeQueryForList(request, trans, parameterObject, skipResults, maxResults, orderKey, autoLimit);
            } finally {
                pushRequest(request);
            }
            autoCommitTransaction(sessionScope, autoStart);
        } finally {
            autoEndTransaction(sessionScope, autoStart);
        }
        return list;
    }
}
