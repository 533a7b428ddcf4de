package com.renrirex.iplat4j.dao.ibatis.sqlmap.client;

import java.sql.SQLException;
import java.util.List;

/**
 * Adds paging with an order key and a row count on top of the standard iBATIS executor.
 */
public interface SqlMapExecutor extends com.ibatis.sqlmap.client.SqlMapExecutor {

	/** 
	 * Method queryForList.
	 * @param statementName
	 * @param parameterObject
	 * @param skipResults
	 * @param maxResults
	 * @param orderKey
	 * @param autoLimit
	 * @return List
	 * @throws SQLException
	 */
	public List queryForList(String statementName, Object parameterObject, int skipResults, int maxResults, String orderKey, boolean autoLimit) throws SQLException;
	
	/** 
	 * Method queryForCount.
	 * @param statementName
	 * @param parameterObject
	 * @return int
	 * @throws SQLException
	 */
	public int queryForCount(String statementName, Object parameterObject) throws SQLException;
	
}
