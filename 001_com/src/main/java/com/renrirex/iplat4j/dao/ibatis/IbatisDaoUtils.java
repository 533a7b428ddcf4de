/*
 * Helpers around iBATIS sql maps: they render the SQL a mapped statement would run with its
 * parameter values filled in, optionally turned into a count or paged query, and they fetch all
 * rows of a named query page by page. The database type used for the count and paging rewrites is
 * detected once, when the class loads. The SQL text methods do not throw; on any failure they
 * print the stack trace and return "N/A".
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.execution.SqlHelper;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.mapping.statement.CachingStatement;
import com.renrirex.iplat4j.logging.util.MockPreparedStatement;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.sql.dynamic.DynamicSql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class IbatisDaoUtils {

	/**
	 * Set once by the static block and passed to SqlHelper; stays null if detection fails.
	 */
	private static String dbType ;
	
	static{
		// Runs on the class's first use, so the namedSqlDao bean must be obtainable by then.
		NamedSqlDao namedSqlDao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		Connection connection = namedSqlDao.getDbConnection();
		try{
			dbType = SqlDaoUtil.getDbType(connection);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closing in finally returns the connection even when type detection throws.
			if(connection != null){
				namedSqlDao.closeDbConnection(connection);
			}
		}

	}

	public static String getCountSql(SqlMapDao dao, String stmt, Object param){
		try{
			String sql = getSql(dao, stmt, param);
			// Only daos with autoCount get the count rewrite; otherwise the plain rendered SQL is
			// returned.
			if(dao.autoCount){
				sql = SqlHelper.getCountSql(sql, dbType);
			}
			return sql;
		}catch(Throwable th){
			th.printStackTrace();
			return "N/A";
		}
	}
	
	public static String getQuerySql(SqlMapDao dao, String stmt, Object param, int offset, int limit){
		try{
			String sql = getSql(dao, stmt, param);
			// Paging is added only when the dao has autoLimit and limit is not -999999; with that
			// limit the full query text comes back.
			if (dao.autoLimit && limit != -999999) {
				sql = SqlHelper.getLimitSQL(dbType, sql, offset, limit);
			}
			return sql;
		}catch(Throwable th){
			th.printStackTrace();
			return "N/A";
		}
	}
	
	public static String getSql(SqlMapDao dao, String stmt, Object param) {
		try {
			org.springframework.orm.ibatis.SqlMapClientTemplate sqlMapTemplate = dao.getSqlMapClientTemplate();
			SqlMapClient sqlMapClient = sqlMapTemplate.getSqlMapClient();
			// Casting to SqlMapClientImpl exposes the delegate that holds the mapped statements;
			// any other client type throws, and the catch below turns that into "N/A".
			SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl) sqlMapClient).delegate;
			MappedStatement statement = executeDelegate.getMappedStatement(stmt);

			// A CachingStatement is unwrapped so the SQL and parameter map come from the statement
			// it wraps.
			if (statement instanceof CachingStatement) {
				statement = ((CachingStatement) statement).getStatement();
			}
			// 生成带参数值的sql文本

			Sql s = statement.getSql();

			RequestScope request = initRequestScope(statement);
			String sql = s.getSql(request, param);
			ParameterMap parameterMap = statement.getParameterMap();
			// Dynamic SQL builds its parameter map while getSql(request, param) runs, so it must
			// be read from the request after that call.
			if (s instanceof DynamicSql) {
				parameterMap = request.getDynamicParameterMap();
			}
			Object[] parameters = parameterMap.getParameterObjectValues(request, param);
			// The values are bound to a MockPreparedStatement, not to a real connection, and its
			// getSql supplies the result.
			MockPreparedStatement ps = new MockPreparedStatement(sql);
			parameterMap.setParameters(request, ps, parameters);

			return ps.getSql();
		} catch (Throwable th) {
			th.printStackTrace();
			return "N/A";
		}

	}
	
	/**
	 * Create a new request scope initialized from the given mapped statement.
	 *
	 * @param statement - the mapped statement that is being initialized
	 * @return a new request scope
	 */
	private static RequestScope initRequestScope(MappedStatement statement) {
		RequestScope request = new RequestScope();
		request.setStatement(statement);
		request.setParameterMap(statement.getParameterMap());
		request.setResultMap(statement.getResultMap());
		request.setSql(statement.getSql());
		return request;
	}
	
	
	/**
	 * Reads pages of limit rows from offset 0 until a page is null or shorter than limit, or the
	 * running total reaches maxResults (-1 means no cap). Example: limit 100, maxResults 250 and a
	 * large table: totals 100, 200, then 300 ≥ 250 stops the loop, and 300 rows are returned.
	 */
	public static List getAllResult(Dao dao, String sqlId, int limit, Object queryMap, int maxResults){
		// A maxResults below limit is rejected unless it is -1.
		if(maxResults != -1 && maxResults < limit ){
			throw new PlatException(I18nMessages.getText("dao.paramerror", "单次查询记录数不应大于最大获取记录数"));
		}
		int offset = 0;  //开始记录数
		int size = limit; //本次查询结果数
		List queryList = new ArrayList();
		List returnList = new ArrayList();
		int totalSize = 0;
		// size starts equal to limit, so at least one page is always requested.
		while(size == limit){
			try {
				queryList = dao.query(sqlId, queryMap, offset, limit);
				if(queryList != null){
					size = queryList.size();
					returnList.addAll(queryList);
				}else{
					size = 0;
				}
				offset = offset + limit;
				totalSize += size;
				if(maxResults != -1 && totalSize >= maxResults){
					break;
				}
			} catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
		}
		return returnList;
		
	}

}
