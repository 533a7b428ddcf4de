/*
 * Gives the platform plain SQL access on top of Spring's JdbcDaoSupport. Statements arrive as
 * finished strings and run through the inherited JdbcTemplate. The exception is the paged
 * queryForList, which opens its own scrollable statement on a connection it takes and releases
 * itself. The database product name is read once through SqlDaoUtil.getDbType and cached in
 * dbType, and isMySQL, isOracle and isSQLServer all test that cached name.
 */
package com.renrirex.iplat4j.core.data.dao.impl;

import com.renrirex.iplat4j.core.data.dao.SqlDao;
import com.renrirex.iplat4j.core.data.dao.util.SqlDaoUtil;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.util.Assert;

/**
 * 实现SqlDao接口，提供数据库操作的最基本方法
 */
public class SqlDaoSpringJdbcImpl extends JdbcDaoSupport implements SqlDao {

	private static final Logger logger = LoggerFactory
			.getLogger(SqlDaoSpringJdbcImpl.class);

	/**
	 * Cached product name. Null means it has not been detected yet; a value set through setDbType
	 * or found by getDbType is kept from then on.
	 */
	private String dbType;

	public SqlDaoSpringJdbcImpl() {

	}

	/**
	 * Hands the connection back through the inherited releaseConnection, so a connection bound to
	 * a Spring-managed transaction stays open and any other is closed.
	 */
	public void closeDbConnection(Connection con) {
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - start"); //$NON-NLS-1$
		}

		releaseConnection(con);
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - end"); //$NON-NLS-1$
		}

	}
	
	/**
	 * The inherited getConnection may return the connection bound to the current Spring
	 * transaction; callers must release it with closeDbConnection.
	 */
	public Connection getDbConnection() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - start"); //$NON-NLS-1$
		}

		Connection returnConnection = getConnection();
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - end"); //$NON-NLS-1$
		}
		return returnConnection;
	}
	
	/**
	 * 获得数据库类型，oracle、mysql
	 * 
	 * @return
	 */
	public String getDbType() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - start"); //$NON-NLS-1$
		}

		
		// Detection runs only while nothing is cached. An empty string returned after a metadata
		// SQLException is cached too and never retried, while an exception from getConnection
		// leaves dbType null for the next call.
		if (dbType == null) {
			Connection conn = null;
			try {
				conn = getConnection();
				dbType = SqlDaoUtil.getDbType(conn);
				logger.debug("getDbType:" + dbType);
			} catch (Exception e) {
				logger.error("getDbType error:" + e);
			} finally {
				// This also runs when getConnection threw and conn is still null; Spring's release
				// returns early on a null connection.
				releaseConnection(conn);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - end"); //$NON-NLS-1$
		}
		return dbType;
	}

	/**
	 * @param dbType
	 *            The dbType to set.
	 */
	public void setDbType(String dbType) {
		// Presetting a name skips metadata detection, since getDbType only queries while the field
		// is null.
		this.dbType = dbType;
	}

	/**
	 * 获得数据库类型是否是MYSQL
	 * 
	 * @return
	 */
	public boolean isMySQL() {
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - start"); //$NON-NLS-1$
		}

		// Case-insensitive substring test on the cached name; the Oracle and SQL Server checks
		// below use the same form with their own fragment.
		if (this.getDbType().toLowerCase().indexOf("mysql") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end"); //$NON-NLS-1$
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end"); //$NON-NLS-1$
			}
			return false;
		}
	}

	/**
	 * 获得数据库类型是否是ORACLE
	 * 
	 * @return
	 */
	public boolean isOracle() {
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - start"); //$NON-NLS-1$
		}

		if (this.getDbType().toLowerCase().indexOf("oracle") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end"); //$NON-NLS-1$
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end"); //$NON-NLS-1$
			}
			return false;
		}
	}

	/**
	 *  获得数据库类型是否是SQL SERVER
	 * 
	 * @return
	 */
	public boolean isSQLServer() {
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - start"); //$NON-NLS-1$
		}

		if (this.getDbType().toLowerCase().indexOf("sqlserver") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end"); //$NON-NLS-1$
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end"); //$NON-NLS-1$
			}
			return false;
		}
	}

	/**
	 * 根据sql语句查询获得一个int类型结果值，一般用于查询返回总记录数
	 * 
	 * @param sql
	 * @return int
	 * @see com.renrirex.iplat4j.core.data.dao.SqlDao#queryForInt(java.lang.String)
	 */
	public int queryForInt(String sql) {

		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - start"); //$NON-NLS-1$
			logger.debug("queryForInt(String) - sql=" + sql); //$NON-NLS-1$
		}

		// Assert.hasText throws IllegalArgumentException for null, empty or blank SQL.
		// queryForObject then expects exactly one row with one column, read as Integer and
		// unboxed.
		Assert.hasText(sql);
		int returnint  = getJdbcTemplate().queryForObject(sql,Integer.class);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - end"); //$NON-NLS-1$
			logger.debug("queryForInt(String) - returnint=" + returnint); //$NON-NLS-1$
		}

		return returnint;
	}

	/**
	 * 根据sql语句查询获得一个List对象
	 * 
	 * @param sql
	 * @param offset
	 *            开始记录数
	 * @param limit
	 *            最大记录数，如果limit<=0则返回全部记录
	 * @return List 包含Map的List，DynaBean
	 * @see com.renrirex.iplat4j.core.data.dao.SqlDao#queryForList(java.lang.String,
	 *      int, int)
	 */
	public List queryForList(String sql, int offset, int limit) {

		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - sql=" + sql
					+ ", offset=" + offset + ", limit=" + limit); //$NON-NLS-1$
		}

		Assert.hasText(sql);
		List list = new ArrayList();
		Connection conn = getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// 可滚动结果集，以便按offset定位
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);		
			rs = stmt.executeQuery(sql);

			if (offset > 0) {
				// Puts the cursor on row offset, and RowSetDynaClass reads on with next(), so that
				// many rows are skipped. For example, offset 20 with limit 10 yields rows 21 to
				// 30.
				rs.absolute(offset);
			}
			// Both branches copy rows into DynaBeans with lower-cased property names. The
			// three-argument form stops after limit rows; zero or less copies all remaining rows.
			if (limit <= 0) {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true);
				list = rsdc.getRows();
			} else {
				RowSetDynaClass rsdc = new RowSetDynaClass(rs, true, limit);
				list = rsdc.getRows();
			}
		} catch (SQLException e) {
			logger.error("queryForList(String, int, int) - e=" + e); //$NON-NLS-1$
			// Wrapping in Spring's unchecked exception with the SQL lets callers handle a
			// DataAccessException here, as with the JdbcTemplate-based methods.
			throw new UncategorizedSQLException("queryForList(String, int, int)", sql, e);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
			// Closes run in reverse order of opening, and each SQLException is only logged, so the
			// later closes and the connection release still happen.
			this.closeDbConnection(conn);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - end"); //$NON-NLS-1$
			logger.debug("queryForList(String, int, int) - list=" + list); //$NON-NLS-1$
		}

		return list;
	}

	/**
	 * 根据sql语句获得一个List对象
	 * 
	 * @param sql
	 * @return List 包含Map的List
	 * @see com.renrirex.iplat4j.core.data.dao.SqlDao#queryForList(java.lang.String)
	 */
	public List queryForList(String sql) {

		if (logger.isDebugEnabled()) {
			logger.debug("listallSql(String) - start"); //$NON-NLS-1$
			logger.debug("queryForList(String) - sql=" + sql); //$NON-NLS-1$
		}

		Assert.hasText(sql);

		// Returns every row as a Map keyed by column through JdbcTemplate, which manages the
		// connection itself.
		List returnList = getJdbcTemplate().queryForList(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForList(String) - end"); //$NON-NLS-1$
			logger.debug("queryForList(String) - returnList=" + returnList); //$NON-NLS-1$
		}

		return returnList;

	}

	/**
	 * 根据sql查询出一个map对象，map对象数据类型为对应字段的数据类型
	 * 
	 * @param sql
	 * @return Map
	 */
	public Map queryForMap(String sql) {

		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - start"); //$NON-NLS-1$
			logger.debug("queryForMap(String) - sql=" + sql); //$NON-NLS-1$
		}
		Assert.hasText(sql);

		// queryForMap throws unless the query yields exactly one row; values keep their columns'
		// JDBC types.
		Map returnMap = getJdbcTemplate().queryForMap(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - end"); //$NON-NLS-1$
			logger.debug("queryForMap(String) - returnMap=" + returnMap); //$NON-NLS-1$
		}

		return returnMap;
	}
	
	/**
	 * 根据sql查询出第一列数据的字符串值
	 * @param sql
	 */
	public String queryForString(String sql) {
		Assert.hasText(sql);
		// Expects one row and one column, converted to String.
		return getJdbcTemplate().queryForObject(sql, String.class);
	}

	/**
	 * @param sqls
	 *            new string[]{"sql1","sql2"}
	 * @return int[] 每个元素为sql.execute的updateCount
	 * @see com.renrirex.iplat4j.core.data.dao.SqlDao#executeBatchSql(java.lang.String[])
	 */
	public int[] executeBatchSql(String[] sqls) {

		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - start"); //$NON-NLS-1$
			logger.debug("updateBatchSql(String[]) - sql=" + sqls); //$NON-NLS-1$
		}

		// Rejects a null or zero-length array before any statement runs.
		Assert.notEmpty(sqls);

		// Element i of the result is the update count of sqls[i]; JdbcTemplate uses a JDBC batch
		// when the driver supports one.
		int[] returnintArray = getJdbcTemplate().batchUpdate(sqls);
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - end"); //$NON-NLS-1$
			logger.debug("updateBatchSql(String[]) - returnintArray=" + returnintArray); //$NON-NLS-1$
		}

		return returnintArray;
	}

	/**
	 * @param sql
	 * @return int 成功记录数
	 */
	public int executeSql(String sql) {

		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - start"); //$NON-NLS-1$
			logger.debug("updateSql(String) - sql=" + sql); //$NON-NLS-1$
		}

		Assert.hasText(sql);

		int returnint = getJdbcTemplate().update(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - end"); //$NON-NLS-1$
			logger.debug("updateSql(String) - returnint=" + returnint); //$NON-NLS-1$
		}

		return returnint;
	}
}
