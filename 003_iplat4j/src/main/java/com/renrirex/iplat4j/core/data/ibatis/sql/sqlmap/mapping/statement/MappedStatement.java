/*
 * Extends the iBatis mapped statement with a count query and a list query that takes skip,
 * maximum, ordering key and an automatic-limit flag; SqlMapExecutorDelegate.queryForList calls the
 * list variant.
 */
package com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement;

import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;

import java.sql.SQLException;
import java.util.List;

/**
 * 自定义的MappedStatement接口,继承了原来的MappedStatement ,以扩展分页查询
 * 
 */
public interface MappedStatement extends com.ibatis.sqlmap.engine.mapping.statement.MappedStatement {

    public int executeQueryCount(String sql, Object parameterObject) throws SQLException;

    public List executeQueryForList(RequestScope request, Transaction trans, Object parameterObject, int skipResults, int maxResults, String orderKey,
            boolean autoLimit) throws SQLException;
}
