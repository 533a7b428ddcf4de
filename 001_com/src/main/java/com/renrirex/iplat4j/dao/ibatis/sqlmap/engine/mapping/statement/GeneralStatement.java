/*
 * Adds count and paged list execution to an iBATIS mapped statement. A paged query sets the
 * parameter map and result map on the request scope and builds the SQL text. When that text has no
 * ORDER BY and the parameter is a Map, it appends an ORDER BY taken from the entry named by
 * orderKey, with property names turned into column names through the result map. Rows then go
 * through the project's SqlExecutor into a DefaultRowHandler list.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClient;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution.SqlExecutor;
import com.ibatis.common.jdbc.exception.NestedSQLException;
import com.ibatis.sqlmap.client.event.RowHandler;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.result.BasicResultMapping;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultMapping;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.DefaultRowHandler;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.ErrorContext;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;
import com.ibatis.sqlmap.engine.transaction.TransactionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends the iBATIS GeneralStatement to implement
 * {@link MappedStatement#executeQueryCount} and paged list queries with an
 * optional ORDER BY clause taken from the parameter map.
 * <br>
 */
public class GeneralStatement extends
		com.ibatis.sqlmap.engine.mapping.statement.GeneralStatement implements
		MappedStatement {

	private static final Log log = LogFactory.getLog(GeneralStatement.class);

	public int executeQueryCount(String statementName, Object parameter)
			throws SQLException {
		try {
			// The count runs through the owning client as a separate query by statement name, not
			// on the request of a running query; any failure becomes a SQLException with a fixed
			// message.
			return  ((SqlMapClient)getSqlMapClient()).queryForCount(statementName, parameter);
		} catch (Exception e) {
			throw new SQLException("SQL Error in executeQueryCount()");
		}
	}

	
	public List executeQueryForList(RequestScope request, Transaction trans,
			Object parameterObject, int skipResults, int maxResults,String orderKey,boolean autoLimit)
			throws SQLException {
		try {
			DefaultRowHandler rowHandler = new DefaultRowHandler();
			executeQueryPageWithCallback(request, trans.getConnection(),
					parameterObject, null, rowHandler, skipResults, maxResults,orderKey,autoLimit);
			return rowHandler.getList();
		} catch (TransactionException e) {
			throw new NestedSQLException(
					"Error getting Connection from Transaction.", e);
		}
	}

	
	protected void executeQueryPageWithCallback(RequestScope request,
			Connection conn, Object parameterObject, Object resultObject,
			RowHandler rowHandler, int skipResults, int maxResults,String orderKey,boolean autoLimit)
			throws SQLException {
		// The error context is updated before each step so that a failure message tells which part
		// (parameter map, result map, SQL or output parameters) was being handled.
		ErrorContext errorContext = request.getErrorContext();
		errorContext.setActivity("preparing the mapped statement for execution");
		errorContext.setObjectId(this.getId());
		errorContext.setResource(this.getResource());
		try {
			parameterObject = validateParameter(parameterObject);
			Sql sql = getSql();
			errorContext.setMoreInfo("Check the parameter map.");
			ParameterMap parameterMap = sql.getParameterMap(request, parameterObject);
			errorContext.setMoreInfo("Check the result map.");
			ResultMap resultMap = sql.getResultMap(request, parameterObject);
			request.setResultMap(resultMap);
			request.setParameterMap(parameterMap);
			errorContext.setMoreInfo("Check the parameter map.");
			Object[] parameters = parameterMap.getParameterObjectValues(request,
					parameterObject);
			errorContext.setMoreInfo("Check the SQL statement.");
			String sqlString = getSql(sql, request, parameterObject,orderKey);
			errorContext.setActivity("executing mapped statement");
			errorContext
					.setMoreInfo("Check the SQL statement or the result map.");
			// skipResults, maxResults and autoLimit go to the project's SqlExecutor, which decides
			// how the page is cut from the result.
			RowHandlerCallback callback = new RowHandlerCallback(resultMap,
					resultObject, rowHandler);
			((SqlExecutor)getSqlExecutor()).executeQuery(request,
					conn, sqlString, parameters, skipResults, maxResults,
					callback, autoLimit);
			errorContext
					.setMoreInfo("Check the output parameters.");
			if (parameterObject != null) {
				postProcessParameterObject(request, parameterObject, parameters);
			}
			errorContext.reset();
			sql.cleanup(request);
			notifyListeners();
		} catch (SQLException e) {
			// A SQLException keeps its SQLState and error code in the wrapping NestedSQLException;
			// any other failure, including the IllegalArgumentException from an invalid order
			// clause, is wrapped with the error context text alone.
			errorContext.setCause(e);
			throw new NestedSQLException(errorContext.toString(), e.getSQLState(), e
					.getErrorCode(), e);
		} catch (Exception e) {
			errorContext.setCause(e);
			throw new NestedSQLException(errorContext.toString(), e);
		}

	}
	
	
	private String getSql(Sql sql, RequestScope request, Object parameterObject,String orderKey) throws Exception{
		String sqlString = sql.getSql(request, parameterObject);
		// SQL that already has ORDER BY after its first character is returned as is, so the map
		// entry cannot add a second ordering.
		if  (sqlString.toUpperCase().indexOf("ORDER BY") > 0){
			return sqlString;
		}
		if (parameterObject instanceof Map){
			Map parameters = (Map)parameterObject;
			// A null or blank entry, or a parameter that is not a Map, leaves the SQL unchanged.
			String orderClause = (String)parameters.get(orderKey);
			if (StringUtils.isNotBlank(orderClause)){
				ResultMap resultMap = sql.getResultMap(request, parameterObject);
				orderClause = getMappedOrderBy(orderClause,resultMap);
				sqlString += " ORDER BY " + orderClause + " ";
			}
		}
		return sqlString;
	}
	
	
	protected String getMappedOrderBy(String orderClause,ResultMap resultMap)throws Exception{
		String propertyName = orderClause.trim();
		String upper = propertyName.toUpperCase();
		// The direction is only taken from a trailing word set apart by whitespace, never from
		// letters inside the property name.
		int index = upper.endsWith("DESC") ? upper.length() - 4 : (upper.endsWith("ASC") ? upper.length() - 3 : -1);
		// Example: "name desc" upper-cases to "NAME DESC", length 9, so index is 5 and the
		// character before it is a space, giving direction DESC and property "name". For
		// "userDesc" the character before index 4 is 'R', so index becomes -1 and the whole text
		// is the property. Text that is only "DESC" gives index 0 and is treated as a property.
		if (index > 0 && !Character.isWhitespace(upper.charAt(index - 1))) {
			index = -1;
		}
		String orderBy = "";
		if (index > 0 ){
			orderBy = propertyName.substring(index).trim().toUpperCase();
			propertyName = propertyName.substring(0, index).trim();
			if (!"DESC".equals(orderBy) && !"ASC".equals(orderBy)) {
				throw new IllegalArgumentException("Invalid sort direction in order clause: " + orderClause);
			}
		}
		if (!isColumnName(propertyName)) {
			throw new IllegalArgumentException("Invalid property name in order clause: " + orderClause);
		}
		// With no direction, orderBy stays empty and the result ends in one space, e.g. "USER_NAME
		// ".
		return getMappedColumn(propertyName, resultMap) + " " + orderBy;
	}

	/**
	 * Only letters, digits, '_', '.' and '$' pass, so spaces, commas, quotes and brackets never
	 * reach the appended ORDER BY text; an empty name fails.
	 */
	private static boolean isColumnName(String name) {
		if (name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$') {
				return false;
			}
		}
		return true;
	}
	
	protected String getMappedColumn(String propertyName, ResultMap resultMap) throws Exception{
		ResultMapping[] resultMappings = resultMap.getResultMappings();
		for (int i = 0; i < resultMappings.length; i++){
			ResultMapping mapping = resultMappings[i];
			// The first mapping whose property name matches decides, except that a non-basic
			// mapping whose columnName property is null lets the search go on to later mappings.
			if (propertyName.equals(mapping.getPropertyName())) {
				if (mapping instanceof BasicResultMapping) {
					return ((BasicResultMapping) mapping).getColumnName();
				}
				if (log.isInfoEnabled()){
					log.info("Mapping type[" + mapping.getClass() + "] is not BasicResultMapping, try to get it columnName property");
				}
				try{
					String columnName = BeanUtils.getProperty(mapping, "columnName");
					if (columnName != null) {
						return columnName;
					}
				}catch(NoSuchMethodException e){
					log.warn("Do not find get method for columnName property from mapping type[" + mapping.getClass() + "]");
					return propertyName;
				}
			}
		}
		if (log.isWarnEnabled()){
			log.warn("Do not find mapped column for property " + propertyName + ", will return it directly.");
		}
		// A property with no mapping, e.g. "name" in a result map without it, is used as the
		// column name exactly as given.
		return propertyName;
	}
}
