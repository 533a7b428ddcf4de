/*
 * Runs SQL against the data source injected through Spring's NamedParameterJdbcDaoSupport, using
 * either named parameters or plain SQL strings. Most named-parameter entry points first render the
 * SQL with SqlDaoUtil.renderSql. Every method then passes it through addTenantCondition, which
 * rewrites it when an SQLEnhancer is injected. Parameter maps become a MapSqlParameterSource
 * through adjustParameter and go to NamedParameterJdbcTemplate. Paged queries instead open a
 * scrollable JDBC statement themselves, skip to an offset and copy rows with RowSetDynaClass. The
 * database product name is read lazily from a connection and cached in dbType, where both the
 * enhancer lookup and the isMySQL/isOracle/isSQLServer checks read it.
 */
package com.renrirex.iplat4j.core.data.dao.impl;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.data.dao.DbTypes;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.data.datasource.CustomerRoutingDataSource;
import com.renrirex.iplat4j.core.data.datasource.DataSourceSelector;
import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.mapping.DbTypeRegexMapping;
import com.renrirex.iplat4j.core.data.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.zaxxer.hikari.HikariDataSource;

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

import javax.sql.DataSource;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;
import org.springframework.jdbc.core.namedparam.NamedParameterUtils;
import org.springframework.jdbc.core.namedparam.ParsedSql;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.util.Assert;

/**
 * getJdbcTemplate, getNamedParameterJdbcTemplate, getConnection and releaseConnection all come
 * from the inherited Spring support classes and act on the injected DataSource.
 */
public class NamedSqlDaoSpringJdbcImpl extends NamedParameterJdbcDaoSupport implements NamedSqlDao {

	private static final Logger logger = LoggerFactory.getLogger(NamedSqlDaoSpringJdbcImpl.class);

	/**
	 * dbType可独立注入，若不注入则使用时取
	 */
	private String dbType;

	/**
	 * Optional; while it is null addTenantCondition returns SQL untouched, so every method runs
	 * the SQL exactly as rendered.
	 */
	private SQLEnhancer sqlEnhancer;

	public void setSqlEnhancer(SQLEnhancer sqlEnhancer) {
		this.sqlEnhancer = sqlEnhancer;
	}

	/**
	 * Build an array of SQL types for the given named parameter SQL
	 * and parameter source.
	 * 
	 */
	public static int[] buildSqlTypeArray(
			String sql, SqlParameterSource paramSource) {
		// Parses the named SQL once, then yields one type per placeholder occurrence, in order,
		// from the types registered on paramSource. The paged queries pair this with
		// NamedParameterUtils.buildValueArray so that values and types line up index for index.
		ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sql);
		return NamedParameterUtils.buildSqlTypeArray(parsedSql, paramSource);
	}

	public int execute(String sql, Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - start"); //$NON-NLS-1$
			logger.debug("execute(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Rendering comes before the tenant rewrite, so the enhancer receives the text SqlDaoUtil
		// produced from the values map.
		sql = SqlDaoUtil.renderSql(sql, values);
		sql = addTenantCondition(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - String sql=" + sql); //$NON-NLS-1$
		}

		// Returns the affected row count; when values is null adjustParameter hands the template a
		// null parameter source.
		int count = getNamedParameterJdbcTemplate().update(sql, adjustParameter(values, types));

		if (logger.isDebugEnabled()) {
			logger.debug("execute(String, Map, Map) - end"); //$NON-NLS-1$
		}
		return count;
	}

	/**
	 * The dbTypeRegexMapping bean is looked up on every call, and the cached product name is
	 * mapped to the abbreviation the enhancer expects.
	 */
	private String addTenantCondition(String sql) {
		if (sqlEnhancer == null) {
			return sql;
		}
		// An empty map is passed; nothing in this method puts entries into it.
		Map<String, String> props = new HashMap<>();
		DbTypeRegexMapping dbTypeRegexMapping = (DbTypeRegexMapping) PlatApplicationContext.getBean("dbTypeRegexMapping");
		// The first call may open and release a connection to read the product name; later calls
		// reuse the cached value.
		String dbTypeAbbr = dbTypeRegexMapping.getDbTypeByDbProductName(getDbType());
		return sqlEnhancer.enhance(sql, dbTypeAbbr, props);
	}

	public List queryForList(String sql, Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - start"); //$NON-NLS-1$
			logger.debug("list(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		String newSql = SqlDaoUtil.renderSql(sql, values);
		String moreNewSql = addTenantCondition(newSql);

		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - String sql=" + moreNewSql); //$NON-NLS-1$
		}

		// Each row comes back as a column-name-to-value map.
		List returnList = getNamedParameterJdbcTemplate().queryForList(moreNewSql, adjustParameter(values, types));

		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - List returnList="
					+ returnList); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("list(String, Map, Map) - end"); //$NON-NLS-1$
		}
		return returnList;
	}

	@Override
	public List queryForList(String sql, Map values, Map types, int offset, int limit) {
		List list = new ArrayList();
		sql = SqlDaoUtil.renderSql(sql, values);
		MapSqlParameterSource paramSource = adjustParameter(values, types);
		// The value array and type array are built from the rendered SQL before the tenant
		// rewrite, so the rewrite must keep the ? markers in the same count and order for binding
		// to line up.
		Object[] args = NamedParameterUtils.buildValueArray(sql, values);
		int[] sqlTypes = buildSqlTypeArray(sql, paramSource);
		// Replaces each :name placeholder with ? so the text can go to a plain PreparedStatement.
		String sqlToUse = NamedParameterUtils.substituteNamedParameters(sql, paramSource);
		sqlToUse = addTenantCondition(sqlToUse);
		// Create prepared statement.
		Connection conn = getDbConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// A scroll-insensitive, read-only cursor is required because absolute() is called on
			// it below.
			pstmt = conn.prepareStatement(sqlToUse, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Bind the parameter values.
			SqlDaoUtil.setPstmtConditionsql(pstmt, args, sqlTypes);
			rs = pstmt.executeQuery();
			// absolute(offset) puts the cursor on row offset, and RowSetDynaClass then reads
			// forward with next(). With offset 10 and limit 5, rows 11 to 15 are returned; with
			// offset 0 copying starts at row 1.
			if (offset > 0)
				rs.absolute(offset);

			// The true argument lowercases the column names used as keys in the returned rows.
			if (limit <= 0) {// 当limit<=0则获取所有记录
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true);
				list = rsdc.getRows();
			} else {// 设置返回的最大数据行数
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true, limit);
				list = rsdc.getRows();
			}

			// The finally block closes these again; a second close on a JDBC ResultSet or
			// Statement has no effect.
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			logger.error("queryForList error:" + e);
			throw new RuntimeException(e);
		} finally {
			// Goes through Spring's releaseConnection, which leaves a transaction-bound connection
			// open and otherwise closes it.
			closeDbConnection(conn);
			try {
				if (pstmt != null)
					pstmt.close();
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.error("close error:" + e);
			}
		}

		return list;
	}

	public int queryForInt(String sql, Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - start"); //$NON-NLS-1$
			logger.debug("queryForInt(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		String sqlTwo = SqlDaoUtil.renderSql(sql, values);
		String sqlThree = addTenantCondition(sqlTwo);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - String sql=" + sqlThree); //$NON-NLS-1$
		}

		// Requires exactly one row with one column, otherwise Spring throws. The Integer is
		// unboxed into an int, so a NULL value throws NullPointerException here.
		int returnint = getNamedParameterJdbcTemplate().queryForObject(sqlThree,
				adjustParameter(values, types), Integer.class);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String, Map, Map) - returnint=" + returnint); //$NON-NLS-1$
		}
		return returnint;
	}

	public Map queryForMap(String sql, Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - start"); //$NON-NLS-1$
			logger.debug("queryForMap(String, Map, Map) - sql=" + sql + ", values=" + values + ", types=" + types); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		String newSql = SqlDaoUtil.renderSql(sql, values);
		String moreNewSql = addTenantCondition(newSql);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - String sql=" + moreNewSql); //$NON-NLS-1$
		}

		// Requires exactly one row; its columns become the keys of the returned map.
		Map returnMap = getNamedParameterJdbcTemplate().queryForMap(moreNewSql, adjustParameter(values, types));

		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String, Map, Map) - returnMap=" + returnMap); //$NON-NLS-1$
		}
		return returnMap;
	}

	/**
	 * adjust parameter value to have Sql Parameter Source type.
	 * 
	 */
	private MapSqlParameterSource adjustParameter(Map values, Map types) {
		if (logger.isDebugEnabled()) {
			logger.debug("adjustParameter(Map, Map) - start"); //$NON-NLS-1$
			logger.debug("adjustParameter(Map, Map) - values=" + values + ", types=" + types); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// With no values there is nothing to bind, so callers get a null source rather than an
		// empty one.
		if (values == null) {

			if (logger.isDebugEnabled()) {
				logger.debug("adjustParameter(Map, Map) - end"); //$NON-NLS-1$
			}
			return null;
		}

		MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource();

		// All values are copied first; the loop below only attaches SQL types to the same keys.
		mapSqlParameterSource.addValues(values);
		Iterator it = values.keySet().iterator();

		while (it.hasNext()) {
			// Keys must be Strings, and any type entries must be Strings, or the casts throw
			// ClassCastException.
			String key = (String) it.next();
			String value = "";
			// A key with no entry in types, or a null types map, falls back to the empty string,
			// and whatever DbTypes returns for it is registered.
			if (types != null && types.get(key) != null) {
				value = (String) types.get(key);
			}
			int sqlValue = DbTypes.getSqlType(value);
			mapSqlParameterSource.registerSqlType(key, sqlValue);
			if (logger.isDebugEnabled()) {
				logger.debug("adjustParameter(Map, Map) - key=" + key + ", value=" + value + ", sql_value=" + sqlValue); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("adjustParameter(Map, Map) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("adjustParameter(Map, Map) - mapSqlParameterSource=" + mapSqlParameterSource); //$NON-NLS-1$
		}
		return mapSqlParameterSource;
	}

	public void closeDbConnection(Connection con) {
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - start"); //$NON-NLS-1$
		}

		releaseConnection(con);

		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - end"); //$NON-NLS-1$
		}
	}

	public Connection getDbConnection() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - start"); //$NON-NLS-1$
		}

		// Goes through getJdbcConnection, so a failed connection attempt logs data source details
		// before rethrowing.
		Connection returnConnection = getJdbcConnection();

		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - end"); //$NON-NLS-1$
		}
		return returnConnection;
	}

	public String getDbType() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - start"); //$NON-NLS-1$
		}

		// The value is resolved lazily and cached. A failure is only logged and leaves dbType
		// null, so the next call tries again.
		if (dbType == null) {
			Connection conn = null;
			try {
				conn = getJdbcConnection();
				dbType = SqlDaoUtil.getDbType(conn);
				logger.debug("getDbType:" + dbType);
			} catch (Exception e) {
				logger.error("getDbType error:" + e);
			} finally {
				// Runs even when getJdbcConnection failed; Spring's releaseConnection ignores a
				// null connection.
				releaseConnection(conn);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - end"); //$NON-NLS-1$
		}
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public boolean isMySQL() {
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - start"); //$NON-NLS-1$
		}

		// The check is a case-insensitive substring test, so "MySQL" lowercases to "mysql" and
		// matches. If getDbType returned null, toLowerCase throws.
		if (getDbType().toLowerCase().indexOf("mysql") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end"); //$NON-NLS-1$
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - end"); //$NON-NLS-1$
		}
		return false;
	}

	public boolean isOracle() {
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - start"); //$NON-NLS-1$
		}

		if (getDbType().toLowerCase().indexOf("oracle") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end"); //$NON-NLS-1$
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - end"); //$NON-NLS-1$
		}
		return false;
	}

	public boolean isSQLServer() {
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - start"); //$NON-NLS-1$
		}

		if (getDbType().toLowerCase().indexOf("sqlserver") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end"); //$NON-NLS-1$
			}
			return true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - end"); //$NON-NLS-1$
		}
		return false;
	}

	public int queryForInt(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - start"); //$NON-NLS-1$
			logger.debug("queryForInt(String) - sql=" + sql); //$NON-NLS-1$
		}
		// Assert.hasText throws IllegalArgumentException for null, empty or whitespace-only SQL.
		Assert.hasText(sql);

		sql = addTenantCondition(sql);
		// The SQL runs with no parameters and must yield a single row with a single column; the
		// result is unboxed as in the named variant.
		int returnint = getJdbcTemplate().queryForObject(sql, Integer.class);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - returnint=" + returnint); //$NON-NLS-1$
		}
		return returnint;
	}

	public List queryForList(String sql, boolean lowerCase, int offset, int limit) {
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - sql=" + sql + ", offset=" + offset + ", limit=" + limit); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Assert.hasText(sql);

		// Only the tenant rewrite applies here; there is no rendering or parameter binding.
		String newSql = addTenantCondition(sql);

		List list = new ArrayList();
		Connection conn = getJdbcConnection();
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(newSql);
			// Same offset rule as the named paged query: with offset 3, copying starts at row 4.
			if (offset > 0)
				rs.absolute(offset);

			if (limit <= 0) {// 当limit<=0则获取所有记录
				// lowerCase comes from the caller and decides whether column keys are lowercased.
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase);
				list = rsdc.getRows();
			} else {// 设置返回的最大数据行数
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase, limit);
				list = rsdc.getRows();
			}

			stmt.close();
			rs.close();
		} catch (SQLException e) {
			logger.error("queryForList(String, int, int) - e=" + e); //$NON-NLS-1$
			throw new UncategorizedSQLException("queryForList(String, int, int)", newSql, e);
		} finally {
			closeDbConnection(conn);
			try {
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.error("close error:" + e);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - end"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - list=" + list); //$NON-NLS-1$
		}
		return list;
	}

	@Override
	public List queryForList(String sql, Map values, Map types, boolean lowerCase, int offset, int limit) {
		List list = new ArrayList();
		sql = SqlDaoUtil.renderSql(sql, values);
		MapSqlParameterSource paramSource = adjustParameter(values, types);
		Object[] args = NamedParameterUtils.buildValueArray(sql, values);
		int[] sqlTypes = buildSqlTypeArray(sql, paramSource);
		String sqlToUse = NamedParameterUtils.substituteNamedParameters(sql, paramSource);
		// Enhancement happens after placeholder substitution, so the enhancer receives SQL that
		// contains ? markers rather than :names.
		sqlToUse = addTenantCondition(sqlToUse);
		// Create prepared statement.
		Connection conn = getDbConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = conn.prepareStatement(sqlToUse, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Bind the parameter values.
			SqlDaoUtil.setPstmtConditionsql(pstmt, args, sqlTypes);
			rs = pstmt.executeQuery();
			if (offset > 0)
				rs.absolute(offset);

			if (limit <= 0) {// 当limit<=0则获取所有记录
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase);
				list = rsdc.getRows();
			} else {// 设置返回的最大数据行数
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, lowerCase, limit);
				list = rsdc.getRows();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e);
		} finally {
			// Closes in reverse order of opening: result set, then statement, then connection.
			// Each close has its own try so that one failure does not skip the rest.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
			try {
				if (pstmt != null)
					pstmt.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
			closeDbConnection(conn);
		}

		return list;
	}

	/**
	 * Plain-SQL paged query that always lowercases column keys. Otherwise it matches the lowerCase
	 * overload, including the offset and limit rules.
	 */
	public List queryForList(String sql, int offset, int limit) {
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - sql=" + sql + ", offset=" + offset + ", limit=" + limit); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Assert.hasText(sql);
		String newSql = addTenantCondition(sql);
		List list = new ArrayList();
		Connection conn = getJdbcConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery(newSql);
			if (offset > 0)
				rs.absolute(offset);

			// A limit of zero or less copies every remaining row after the offset.
			if (limit <= 0) {// 当limit<=0则获取所有记录
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true);
				list = rsdc.getRows();
			} else {// 设置返回的最大数据行数
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true, limit);
				list = rsdc.getRows();
			}

		} catch (SQLException e) {
			logger.error("queryForList(String, int, int) - e=" + e); //$NON-NLS-1$
			throw new UncategorizedSQLException("queryForList(String, int, int)", newSql, e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
			closeDbConnection(conn);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - end"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - list=" + list); //$NON-NLS-1$
		}
		return list;
	}

	public List queryForList(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("listallSql(String) - start"); //$NON-NLS-1$
			logger.debug("queryForList(String) - sql=" + sql); //$NON-NLS-1$
		}

		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Returns one map per row; an empty result gives an empty list.
		List returnList = getJdbcTemplate().queryForList(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForList(String) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("queryForList(String) - returnList=" + returnList); //$NON-NLS-1$
		}
		return returnList;
	}

	public Map queryForMap(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - start"); //$NON-NLS-1$
			logger.debug("queryForMap(String) - sql=" + sql); //$NON-NLS-1$
		}

		Assert.hasText(sql);
		sql = addTenantCondition(sql);
		// Spring requires exactly one row here.
		Map returnMap = getJdbcTemplate().queryForMap(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - returnMap=" + returnMap); //$NON-NLS-1$
		}
		return returnMap;
	}

	public String queryForString(String sql, String field) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForString(String, String) - start"); //$NON-NLS-1$
			logger.debug("queryForString(String, String) - sql=" + sql + ", field=" + field); //$NON-NLS-1$ //$NON-NLS-2$
		}

		Assert.hasText(sql);
		// Both arguments must contain text, or IllegalArgumentException is thrown before any query
		// runs.
		Assert.hasText(field);
		String newSql = addTenantCondition(sql);
		List list = getJdbcTemplate().queryForList(newSql);

		// All matching rows are fetched, and LangUtils.getStrFromMapList derives the string from
		// those row maps and the field name.
		return LangUtils.getStrFromMapList(list, field);
	}

	@Override
	public String queryForString(String sql, Map values, Map types) {
		// Unlike the other named-parameter methods, this one skips SqlDaoUtil.renderSql and only
		// applies the tenant rewrite.
		sql = addTenantCondition(sql);
		// Expects exactly one row and one column, converted to String.
		return getNamedParameterJdbcTemplate().queryForObject(sql, adjustParameter(values, types), String.class);
	}

	public int[] executeBatchSql(String[] sqls) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - start"); //$NON-NLS-1$
			logger.debug("updateBatchSql(String[]) - sql=" + sqls); //$NON-NLS-1$
		}
		// A null or empty array is rejected with IllegalArgumentException.
		Assert.notEmpty(sqls);
		String[] newSQLs = new String[sqls.length];
		int i = 0;
		// Each statement is rewritten in place of its original, so newSQLs[i] corresponds to
		// sqls[i]. The batch result keeps the same order.
		for (String sql : sqls) {
			newSQLs[i] = addTenantCondition(sql);
			i++;
		}
		// Returns one update count per statement, in array order.
		int returnintArray[] = getJdbcTemplate().batchUpdate(newSQLs);

		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - returnintArray=" + returnintArray); //$NON-NLS-1$
		}
		return returnintArray;
	}

	public int executeSql(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - start"); //$NON-NLS-1$
			logger.debug("updateSql(String) - sql=" + sql); //$NON-NLS-1$
		}
		Assert.hasText(sql);

		String newSql = addTenantCondition(sql);
		// Runs as a plain statement and returns the affected row count.
		int returnint = getJdbcTemplate().update(newSql);
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - end"); //$NON-NLS-1$
		}
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - returnint=" + returnint); //$NON-NLS-1$
		}
		return returnint;
	}

	@Override
	public String queryForString(String sql) {
		Assert.hasText(sql);
		sql = addTenantCondition(sql);

		// Expects exactly one row and one column, converted to String.
		return getJdbcTemplate().queryForObject(sql, String.class);
	}

	private Connection getJdbcConnection() {
		// Spring's getConnection reports failure with an unchecked exception, so the catch below
		// can rethrow it without declaring a checked exception.
		try {
			return getConnection();
		} catch (Exception e) {
			DataSource ds = getDataSource();
			// For the routing data source the log names the current target. When no name is
			// selected, "dataSource1" is printed; it is used only for this log line.
			if (ds instanceof CustomerRoutingDataSource) {
				ds = ((CustomerRoutingDataSource) ds).getCurrentDataSource();
				String dsName = DataSourceSelector.getCurrentDataSourceName();
				if (dsName == null) {
					dsName = "dataSource1";
				}
				logger.error("DB info，current datasource:" + dsName);
			}

			// The URL, user and driver are logged only when the property equals "dbcp" and the
			// resolved pool is a HikariDataSource. Any other property value logs the configured
			// JNDI name instead.
			if ("dbcp".equals(PlatApplicationContext.getProperty("datasource.type"))) {
				if (ds instanceof HikariDataSource) {
					HikariDataSource hikariDs = (HikariDataSource) ds;
					String url = hikariDs.getJdbcUrl();
					String userName = hikariDs.getUsername();
					String driver = hikariDs.getDriverClassName();
					logger.error("DB info， url:" + url + " ， userName:" + userName + ", driver:" + driver);
				}
			} else {
				logger.error("DB info， jndi:" + PlatApplicationContext.getProperty("jndi.jndiName"));
			}
			// The original exception is rethrown after logging, so callers see the same failure
			// the connection attempt raised.
			throw e;
		}
	}
}
