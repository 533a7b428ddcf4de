/*
 * Extends the iBATIS executor delegate in two ways. When a statement id is not registered, it asks
 * the Spring bean named "mappedStatementStrategy" for statements, registers them and looks the id
 * up again. It also runs count and paged list queries inside the session's transaction or, when
 * the session has none, one it starts, commits and ends itself. Both queries depend on the
 * project's SqlExecutor, which the constructor installs.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution.SqlExecutor;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatementStrategy;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.ibatis.sqlmap.engine.transaction.Transaction;
import com.ibatis.sqlmap.engine.transaction.TransactionException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides two functions: (1) finds mapped statements through the
 * MappedStatementStrategy bean when they are not yet registered, (2) executes
 * count queries and paged list queries.
 */
public class SqlMapExecutorDelegate extends
		com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate {

	private static final Log log = LogFactory
			.getLog(SqlMapExecutorDelegate.class);

	private static final String DEFAULT_STRATEGIES_PATH = "sqlmap.properties";

	/**
	 * Filled once when the class loads, from sqlmap.properties on the class path; it stays empty
	 * when the file is missing, and a read error is only logged.
	 */
	private static final Properties defaultStrategies = new Properties();

	static {
		try {
			ClassLoader classLoader = MappedStatementStrategy.class
					.getClassLoader();
			InputStream in = classLoader
					.getResourceAsStream(DEFAULT_STRATEGIES_PATH);
			if (in != null) {
				defaultStrategies.load(in);
			}
		} catch (IOException ex) {
			log.info("Could not load 'sqlmap.properties', ignore sqlmap finding strategy.");
		}
	}

	/**
	 * The Constructor.
	 */
	public SqlMapExecutorDelegate() {
		super();
		// Replaces the inherited executor with the project's SqlExecutor; queryForCount casts
		// sqlExecutor to that type to reach executeQueryCount, so this replacement must stay.
		sqlExecutor = new SqlExecutor();
	}

	/**
	 * get the MappedStatement for the id.
	 * 
	 * @param id
	 *            the the MappedStatement id
	 * 
	 * @return the MappedStatement found
	 */
	@Override
	public MappedStatement getMappedStatement(String id) {
		try {
			// A lookup failure triggers one round of strategy loading and a single retry; if the
			// strategy did not supply the id, the retry throws SqlMapException to the caller.
			return super.getMappedStatement(id);
		} catch (SqlMapException ex) {
			useMappedStatementStrategy(id);
			return super.getMappedStatement(id);
		}
	}

	/**
	 * search the mapped statement for id.
	 * 
	 * @param id
	 *            the id
	 */
	protected void useMappedStatementStrategy(String id) {
		// Kept as a generic name until the bean is found, so the error message still names
		// something if the bean lookup itself fails.
		String strategyName = "MappedStatementStrategy";
		try {
			MappedStatementStrategy strategy = (MappedStatementStrategy) SpringApplicationContext
					.getBean("mappedStatementStrategy");
			strategyName = strategy.getClass().getName();
			List msList = strategy.findMappedStatements(id);
			// Registration is serialized on this delegate so concurrent misses do not add
			// statements at the same time; a statement that addMappedStatement rejects is logged
			// with its root cause and the rest are still added.
			synchronized (this) {
				for (Iterator it = msList.iterator(); it.hasNext();) {
					try {
						addMappedStatement((MappedStatement) it.next());
					} catch (SqlMapException ex) {
						log.warn(ExceptionUtils.getRootCauseMessage(ex));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SqlMapException(
					"Failed to instantiate MappedStatementStrategy bean ["
							+ strategyName + "]", e);
		}
	}
	
	
	public int queryForCount(SessionScope session, String statementName, Object parameterObject)
			throws SQLException {
		int count = 0;
		com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatement ms = (com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatement) getMappedStatement(statementName);
	    Transaction trans = getTransaction(session);
	    // autoStart is true only when the session has no transaction yet; then
	    // autoStartTransaction begins one, autoCommitTransaction commits it after success and
	    // autoEndTransaction ends it on every path, while an outer transaction is left to its
	    // owner.
	    boolean autoStart = (trans == null);
	    try {
	      trans = autoStartTransaction(session, autoStart, trans);

	      RequestScope request = popRequest(session, ms);
	      try {
	        Sql sql = ms.getSql();
	        // The SQL text and parameter values come from the statement's Sql for this parameter
	        // object, so dynamic parts resolve as they would for the normal query before the
	        // executor counts.
	        String sqlStr = sql.getSql(request, parameterObject);
	        ParameterMap parameterMap = sql.getParameterMap(request, parameterObject);
	        request.setParameterMap(parameterMap);
	        Object[] parameters = parameterMap.getParameterObjectValues(request, parameterObject);	    
	        count = ((SqlExecutor)sqlExecutor).executeQueryCount
	       		(request,trans.getConnection(),sqlStr, parameters);
	      } catch (TransactionException e) {
	    	  throw new SQLException("TransactionException occurs in queryForCount()");
	      } finally {
	        // The request scope goes back to the pool even when building the SQL or counting
	        // throws.
	        pushRequest(request);
	      }

	      autoCommitTransaction(session, autoStart);
	    } finally {
	      autoEndTransaction(session, autoStart);
	    }
	    return count;	
	}
	
	public List queryForList(SessionScope sessionScope, String statementName, Object parameter,
			  int skip, int max,String orderKey,boolean autoLimit) throws SQLException {
			    List list = null;
			    // The cast requires the statement to be this project's MappedStatement type, which
			    // carries executeQueryForList with skip, max, order key and autoLimit.
			    com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatement ms = (com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.MappedStatement) getMappedStatement(statementName);
			    Transaction trans = getTransaction(sessionScope);

			    boolean autoStart = trans == null;

			    try {
			      trans = autoStartTransaction(sessionScope, autoStart, trans);

			      RequestScope request = popRequest(sessionScope, ms);
			      try {
			        list = ms.executeQueryForList(request, trans, parameter, skip, max,orderKey,autoLimit);
			      }
			      finally {
			        pushRequest(request);
			      }

			      autoCommitTransaction(sessionScope, autoStart);
			    } finally {
			      autoEndTransaction(sessionScope, autoStart);
			    }

			    return list;
			 }
}
