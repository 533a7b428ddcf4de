/*
 * Runs SQL for a DAO built on Spring JDBC, and each statement-running method passes its SQL
 * through addTenantCondition before execution. Map-based methods first render the SQL against the
 * values map with SqlDaoUtil. addTenantCondition then rewrites it through the optional
 * SQLEnhancer, using the session's tenant id and the database type. adjustParameter pairs each
 * value with a JDBC type for the named-parameter template. Paged queries bypass the templates:
 * they open a scrollable read-only result set, jump to the offset and copy rows into memory with
 * RowSetDynaClass. The database product name is resolved once per instance and cached in dbType.
 */
package com.renrirex.iplat4j.core.sqldao.impl;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.sqldao.DbTypes;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.DbTypeRegexMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;
import org.springframework.jdbc.core.namedparam.SuperNamedParameterUtils;
import org.springframework.util.Assert;

/**
 * 具名参数的sql dao
 */
public class NamedSqlDaoSpringJdbcImpl extends NamedParameterJdbcDaoSupport implements NamedSqlDao {
	
	private static final Logger logger = Logger.getLogger(NamedSqlDaoSpringJdbcImpl.class);
	
	/**
	 * Cached database product name; stays null until getDbType reads it from a connection or
	 * setDbType presets it, and a failed lookup leaves it null so a later call tries again.
	 */
	private String dbType;
	
	/**
	 * Optional; while it is null, addTenantCondition returns every statement unchanged, so no
	 * tenant filter is applied.
	 */
	private SQLEnhancer sqlEnhancer;
	
	/**
	 * The property is named enhancer, not sqlEnhancer, so configuration must wire it under that
	 * name.
	 */
	public void setEnhancer(SQLEnhancer enhancer){
		sqlEnhancer = enhancer;
	}
	
	/**
	 * 用map存储参数的方式执行dml。
	 */
	public int execute(String sql, Map values,Map types){
		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - start");
			logger.debug("execute(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types);
		}
		// Rendering uses the values map before the tenant condition is added, and the same map is
		// then bound again as named parameters.
		sql = SqlDaoUtil.renderSql(sql, values);
		sql = addTenantCondition(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - String sql=" + sql);
		}
		
		// Returns the affected-row count from the template; with a null values map,
		// adjustParameter yields null as the parameter source.
		int count = this.getNamedParameterJdbcTemplate().update(sql, adjustParameter(values, types));
		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - end");
		}
		return count;
		
	}
	//租户条件增加
	private String addTenantCondition(String sql) {
		if(this.sqlEnhancer == null){
			return sql;
		}
		// An absent or empty tenant id becomes a single space, so the enhancer always receives a
		// non-empty tenantIdValue.
		String tenantId = UserSession.getTenantId();
		if(tenantId == null || tenantId.equals("")) {
			tenantId = " ";
		}
		Map props = new HashMap();
		props.put("tenantIdValue", tenantId);
		// The mapping bean is fetched from the Spring context on every call, and getDbType may
		// open a connection on first use to learn the product name that is translated here.
		DbTypeRegexMapping dbTypeRegexMapping=(DbTypeRegexMapping)SpringApplicationContext.getBean("dbTypeRegexMapping");
		String dbTypeAbbr=dbTypeRegexMapping.getDbTypeByDbProductName(this.getDbType());
		return this.sqlEnhancer.enhance(sql, dbTypeAbbr ,props);
	}

	/**
	 * 用map存储参数的方式执行查询。返回形式为list。
	 */
	public List queryForList(String sql, Map values,Map types){
		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - start");
			logger.debug("list(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types);
		}
		sql = SqlDaoUtil.renderSql(sql, values);
		sql = addTenantCondition(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - String sql=" + sql);
		}
		List returnList= this.getNamedParameterJdbcTemplate().queryForList(sql, adjustParameter(values, types));
		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - List returnList=" + returnList);
			logger.debug("list(String, Map, Map) - end");
		}
		return returnList;
	}
	
	/**
	 * 用map存储参数的方式执行查询。返回形式为list。
	 */
	public List queryForList(String sql, Map values,Map types,int offset, int limit){
		List list = new ArrayList();
		//将Ibatis sql语句中参数化解析成可执行的sql
		sql = SqlDaoUtil.renderSql(sql, values);
		// paramSource carries the registered types; args holds the values in placeholder order and
		// sqlTypes the matching types, both built from the named SQL before substitution.
		MapSqlParameterSource paramSource = adjustParameter(values, types);
		Object[] args = org.springframework.jdbc.core.namedparam.NamedParameterUtils.buildValueArray(sql, values);;
		int[] sqlTypes =  SuperNamedParameterUtils.buildSqlTypeArray(sql, paramSource);
		// Named parameters such as :id are replaced by ? here, and the tenant condition is added
		// afterwards to the substituted text.
		String sqlToUse =  org.springframework.jdbc.core.namedparam.NamedParameterUtils.substituteNamedParameters(sql, paramSource);
		sqlToUse = addTenantCondition(sqlToUse);
		Connection conn = this.getDbConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// A scroll-insensitive cursor is required for absolute() below, which JDBC rejects on
			// a forward-only result set.
			pstmt = conn.prepareStatement(sqlToUse,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			SqlDaoUtil.setPstmtConditionsql(pstmt, args, sqlTypes);
			rs=pstmt.executeQuery();
			// absolute(offset) leaves the cursor on row offset and RowSetDynaClass reads onward
			// from there, so offset 20 with limit 10 yields rows 21 to 30; an offset of 0 or less
			// starts at the first row.
			if (offset > 0) rs.absolute(offset);
			// A limit of 0 or less copies every remaining row; the true flag lower-cases the
			// column names used as bean property names.
			if (limit <= 0) {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true);
				// Rows are copied into memory, so the returned list stays usable after the result
				// set and connection are closed.
				list = rsdc.getRows();
			} else {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true, limit);
				list = rsdc.getRows();
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			logger.error("queryForList(String, Map, Map, int, int) - e=" + e, e);
			throw new RuntimeException(e);
		}
		finally{
			this.closeDbConnection(conn);
		}
		return list;
	}

	/**
	 * 用map存储参数的方式执行查询。返回形式为int。
	 */
	public int queryForInt(String sql, Map values,Map types){
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - start");
			logger.debug("queryForInt(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types);
		}
		sql = SqlDaoUtil.renderSql(sql, values);
		sql = addTenantCondition(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - String sql=" + sql);
		}
		
		// Spring's queryForObject expects exactly one row with one column and throws
		// IncorrectResultSizeDataAccessException otherwise; the Integer is unboxed into the int
		// result.
		int returnint = this.getNamedParameterJdbcTemplate().queryForObject(sql, adjustParameter(values, types), Integer.class);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - end");
			logger.debug("queryForInt(String, Map, Map) - returnint=" + returnint);
		}
		return returnint;
	}
	/**
	 * 用map存储参数的方式执行查询。返回形式为map。
	 */
	public Map queryForMap(String sql, Map values, Map types){
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - start");
			logger.debug("queryForMap(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types);
		}
		sql = SqlDaoUtil.renderSql(sql, values);
		sql = addTenantCondition(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - String sql=" + sql);
		}
		
		// Exactly one row is expected; the map is keyed by column name.
		Map returnMap = this.getNamedParameterJdbcTemplate().queryForMap(sql, adjustParameter(values, types));
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - end");
			logger.debug("queryForMap(String, Map, Map) - returnMap=" + returnMap);
		}
		return returnMap;
	}
	/**
	 * 将用户传过来的参数values及types转化成jdbc能够接受的MapSqlParameterSource
	 * @param values
	 * @param types
	 * @return
	 */
	private MapSqlParameterSource adjustParameter(Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("adjustParameter(Map, Map) - start");
			logger.debug("adjustParameter(Map, Map) - values=" + values + ", types=" + types);
		}
		// A null values map yields a null source with no types registered, whatever types
		// contains.
		if(values == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("adjustParameter(Map, Map) - end");
			}
			return null;
		}
		//MapSqlParameterSource接受数据和类型
		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource();
		// All values are added first; the loop then registers a type for each key, so every value
		// gets a type even when types has no entry for it.
		mapSqlParameterSource.addValues(values);	//导入值
		Iterator it = values.keySet().iterator();
		while(it.hasNext()){
			// Keys must be Strings, otherwise the cast throws ClassCastException.
			String key = (String)it.next();
			// A missing or null entry in types leaves the empty string, and DbTypes.getSqlType
			// decides which JDBC type that becomes.
			String value = "";
			if(types != null && types.get(key)!=null){
				value = (String)types.get(key);
			}
			int sql_value =DbTypes.getSqlType(value);
			
			mapSqlParameterSource.registerSqlType(key, sql_value);	//导入类型
			if (logger.isDebugEnabled()) {
				logger.debug("adjustParameter(Map, Map) - key=" + key + ", value=" + value + ", sql_value=" + sql_value);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("adjustParameter(Map, Map) - end");
			logger.debug("adjustParameter(Map, Map) - mapSqlParameterSource=" + mapSqlParameterSource);
		}
		return mapSqlParameterSource;
	}

	/**
	 * 关闭jdbc连接
	 */
	public void closeDbConnection(Connection con) {
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - start");
		}
		// Uses the base class's releaseConnection, the counterpart of getConnection in
		// getDbConnection, so a connection bound to a Spring-managed transaction is left open.
		releaseConnection(con);
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - end");
		}
	}

	/**
	 * 获得jdbc连接
	 */
	public Connection getDbConnection() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - start");
		}
		// Comes from the configured DataSource through the DAO support base class; callers must
		// hand it back through closeDbConnection.
		Connection returnConnection = this.getConnection();
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - end");
		}
		return returnConnection;
	}

	public String getDbType() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - start");
		}
		// The connection lookup happens only while no name is cached.
		if(dbType==null){
			Connection conn = null;
			try {
				conn = this.getConnection();
				dbType = SqlDaoUtil.getDbType(conn);
				logger.debug("getDbType:" + dbType);
			}
			catch (Exception e) {
				// The error is logged and swallowed, so the method then returns null.
				logger.error("getDbType error:"+e);
			}
			finally {
				this.releaseConnection(conn);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - end");
		}
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	public boolean isMySQL(){
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - start");
		}
		// Case-insensitive substring test on the product name, e.g. MySQL lower-cases to mysql and
		// matches; getDbType must have resolved a non-null name.
		if(this.getDbType().toLowerCase().indexOf("mysql")!=-1){
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end");
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - end");
		}
		return false;
	}
	public boolean isOracle(){
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - start");
		}
		// Same test as isMySQL, matching any product name that contains oracle after lower-casing.
		if(this.getDbType().toLowerCase().indexOf("oracle")!=-1){
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end");
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - end");
		}
		return false;
	}
	public boolean isSQLServer(){
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - start");
		}
		// The lower-cased name must contain the exact substring sqlserver, with no space between
		// the words.
		if(this.getDbType().toLowerCase().indexOf("sqlserver")!=-1){
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end");
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - end");
		}
		return false;
	}

	public int queryForInt(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - start");
			logger.debug("queryForInt(String) - sql=" + sql);
		}
		// Assert.hasText rejects null, empty or whitespace-only SQL with IllegalArgumentException
		// before any tenant rewriting.
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Runs on the plain JdbcTemplate with no parameters, so the SQL must be complete as given.
		int returnint = this.getJdbcTemplate().queryForObject(sql, Integer.class);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - end");
			logger.debug("queryForInt(String) - returnint=" + returnint);
		}
		return returnint;
	}

	/**
	 * Works like the other paged queries, with lowerCase passed to RowSetDynaClass to choose
	 * whether column names are lower-cased.
	 */
	public  List queryForList(String sql, boolean lowerCase, int offset, int limit) {
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start");
			logger.debug("queryForList(String, int, int) - sql=" + sql + ", offset=" + offset + ", limit=" + limit);
		}
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		List list = new ArrayList();
		Connection conn = this.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Scrollable so the offset jump below can use absolute().
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			if (offset > 0) rs.absolute(offset);
			if (limit <= 0) {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase);
				list = rsdc.getRows();
			} else {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase, limit);
				list = rsdc.getRows();
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			logger.error("queryForList(String, int, int) - e=" + e);
			throw new UncategorizedSQLException("queryForList(String, int, int)", sql, e);
		}
		finally {
			this.closeDbConnection(conn);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - end");
			logger.debug("queryForList(String, int, int) - list=" + list);
		}
		return list;
	}

	/**
	 * Same flow as the map-based paged query above, except that the caller chooses the column-name
	 * case.
	 */
	public List queryForList(String sql, Map values,Map types, boolean lowerCase, int offset, int limit) {
		List list = new ArrayList();
		//将Ibatis sql语句中参数化解析成可执行的sql
		sql = SqlDaoUtil.renderSql(sql, values);
		MapSqlParameterSource paramSource = adjustParameter(values, types);
		Object[] args = org.springframework.jdbc.core.namedparam.NamedParameterUtils.buildValueArray(sql, values);;
		int[] sqlTypes =  SuperNamedParameterUtils.buildSqlTypeArray(sql, paramSource);
		String sqlToUse =  org.springframework.jdbc.core.namedparam.NamedParameterUtils.substituteNamedParameters(sql, paramSource);
		// The tenant condition is applied to the ?-placeholder text, after args and sqlTypes were
		// built.
		sqlToUse = addTenantCondition(sqlToUse);
		Connection conn = this.getDbConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sqlToUse,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			SqlDaoUtil.setPstmtConditionsql(pstmt, args, sqlTypes);
			rs=pstmt.executeQuery();
			if (offset > 0) rs.absolute(offset);
			if (limit <= 0) {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase);
				list = rsdc.getRows();
			} else {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase, limit);
				list = rsdc.getRows();
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			logger.error("queryForList(String, Map, Map, boolean, int, int) - e=" + e, e);
			throw new RuntimeException(e);
		}
		finally{
			this.closeDbConnection(conn);
		}
		return list;
	}
	/**
	 * Same as the Statement-based paged query with lowerCase, but column names are always
	 * lower-cased.
	 */
	public List queryForList(String sql, int offset, int limit) {
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start");
			logger.debug("queryForList(String, int, int) - sql=" + sql + ", offset=" + offset + ", limit=" + limit);
		}
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		List list = new ArrayList();
		Connection conn = this.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(sql);
			if (offset > 0) rs.absolute(offset);
			if (limit <= 0) {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true);
				list = rsdc.getRows();
			} else {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true, limit);
				list = rsdc.getRows();
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			logger.error("queryForList(String, int, int) - e=" + e);
			throw new UncategorizedSQLException("queryForList(String, int, int)", sql, e);
		}
		finally {
			this.closeDbConnection(conn);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - end");
			logger.debug("queryForList(String, int, int) - list=" + list);
		}
		return list;
	}

	public List queryForList(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("listallSql(String) - start");
			logger.debug("queryForList(String) - sql=" + sql);
		}
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Returns one map per row keyed by column name; a query with no rows gives an empty list.
		List returnList = this.getJdbcTemplate().queryForList(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForList(String) - end");
			logger.debug("queryForList(String) - returnList=" + returnList);
		}
		return returnList;
	}

	public Map queryForMap(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - start");
			logger.debug("queryForMap(String) - sql=" + sql);
		}
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Exactly one row is expected, otherwise the template throws.
		Map returnMap = this.getJdbcTemplate().queryForMap(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - end");
			logger.debug("queryForMap(String) - returnMap=" + returnMap);
		}
		return returnMap;
	}

	public String queryForString(String sql, String field) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForString(String, String) - start");
			logger.debug("queryForString(String, String) - sql=" + sql + ", field=" + field);
		}
		Assert.hasText(sql);
		Assert.hasText(field);
		sql = addTenantCondition(sql);
		// All rows are fetched, and LangUtils then derives the string for field from that list of
		// row maps.
		List list = this.getJdbcTemplate().queryForList(sql);
		return LangUtils.getStrFromMapList(list, field);
	}

	public String queryForString(String sql, Map values, Map types) {
		// No rendering happens here: the tenant condition is added and the values are bound
		// directly as named parameters, expecting a single String result.
		sql = addTenantCondition(sql);
		return this.getNamedParameterJdbcTemplate().queryForObject(sql, adjustParameter(values, types), String.class);
	}

	public int[] executeBatchSql(String[] sqls) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - start");
			logger.debug("updateBatchSql(String[]) - sql=" + sqls);
		}
		// Rejects a null or zero-length array with IllegalArgumentException.
		Assert.notEmpty(sqls);
		// Each statement is enhanced separately into a new array, so the caller's array is not
		// modified.
		String[] newSQLs = new String[sqls.length];
		int i=0;

		for (String sql : sqls) {
			newSQLs[i]=addTenantCondition(sql);
			i++;
		}
		
		// Returns one update count per statement, in the same order as the input array.
		int[] returnintArray = this.getJdbcTemplate().batchUpdate(newSQLs);
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - end");
			logger.debug("updateBatchSql(String[]) - returnintArray=" + returnintArray);
		}
		return returnintArray;
	}

	public int executeSql(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - start");
			logger.debug("updateSql(String) - sql=" + sql);
		}
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Returns the number of rows affected by the enhanced statement.
		int returnint = this.getJdbcTemplate().update(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - end");
			logger.debug("updateSql(String) - returnint=" + returnint);
		}
		return returnint;
	}

	public String queryForString(String sql) {
		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Expects exactly one row with one column, returned as a String.
		return this.getJdbcTemplate().queryForObject(sql, String.class);
	}
}
