package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement;

import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;

import java.sql.SQLException;
import java.util.List;

/**
 * A mapped statement that also supports counting and paged, ordered lists.
 */
public interface MappedStatement extends com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.statement.MappedStatement {

	/** 
	 * Method executeQueryCount.
	 * @param statementName
	 * @param parameterObject
	 * @return int
	 * @throws SQLException
	 */
	public int executeQueryCount(String statementName, Object parameterObject) throws SQLException; 
	
	/** 
	 * Method executeQueryForList.
	 * @param request
	 * @param trans
	 * @param parameterObject
	 * @param skipResults
	 * @param maxResults
	 * @param orderKey
	 * @param autoLimit
	 * @return List
	 * @throws SQLException
	 */
	public List executeQueryForList(RequestScope request, Transaction trans, Object parameterObject, int skipResults, int maxResults, String orderKey, boolean autoLimit) throws SQLException; 
	
}
