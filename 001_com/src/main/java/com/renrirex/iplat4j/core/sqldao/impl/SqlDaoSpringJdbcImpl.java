package com.renrirex.iplat4j.core.sqldao.impl;

import com.renrirex.iplat4j.core.sqldao.SqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.RowSetDynaClass;
import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.util.Assert;

/**
 * SQLDao接口实现者<br>
 * 实现者功能：
 * <ul>
 *   <li> 以Spring JDBC 的JdbcDaoSupport 方式实现DB 访问；
 *   <li> 通过Spring 的dataSource 获得数据库连接；
 * </ul>
 * 
 * @see com.renrirex.iplat4j.core.sqldao.SqlDao
 * @see org.springframework.jdbc.core.support.JdbcDaoSupport
 */
public class SqlDaoSpringJdbcImpl extends JdbcDaoSupport implements SqlDao {

	private static final Logger logger = Logger.getLogger(SqlDaoSpringJdbcImpl.class);

	private String dbType; // 数据库标识类型

	public void closeDbConnection(Connection con) {
		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - start");
		}

		// Released through Spring, so a connection bound to a running transaction stays open. Pair
		// this with getDbConnection.
		releaseConnection(con);

		if (logger.isDebugEnabled()) {
			logger.debug("closeDbConnection(Connection) - end");
		}
	}

	public Connection getDbConnection() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - start");
		}

		Connection returnConnection = getConnection();
		if (logger.isDebugEnabled()) {
			logger.debug("getDbConnection() - end");
		}
		return returnConnection;
	}

	public String getDbType() {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType() - start");
		}

		// The type is resolved once from connection metadata unless setDbType was called. If
		// getConnection throws, the error is only logged, null is returned, and the next call
		// tries again.
		if (dbType == null) {
			Connection conn = null;
			try {
				conn = this.getConnection();
				dbType = SqlDaoUtil.getDbType(conn);
				logger.debug("getDbType:" + dbType);
			} catch (Exception e) {
				logger.error("getDbType error:" + e);
			} finally {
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

	public boolean isMySQL() {
		if (logger.isDebugEnabled()) {
			logger.debug("isMySQL() - start");
		}

		// This is a case-insensitive substring test. The first call may open a connection to
		// resolve the type.
		if (this.getDbType().toLowerCase().indexOf("mysql") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end");
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isMySQL() - end");
			}
			return false;
		}
	}

	public boolean isOracle() {
		if (logger.isDebugEnabled()) {
			logger.debug("isOracle() - start");
		}

		if (this.getDbType().toLowerCase().indexOf("oracle") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end");
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isOracle() - end");
			}
			return false;
		}
	}

	public boolean isSQLServer() {
		if (logger.isDebugEnabled()) {
			logger.debug("isSQLServer() - start");
		}

		if (this.getDbType().toLowerCase().indexOf("sqlserver") != -1) {
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end");
			}
			return true;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("isSQLServer() - end");
			}
			return false;
		}
	}

	public int queryForInt(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - start");
			logger.debug("queryForInt(String) - sql=" + sql);
		}

		// Null, empty or whitespace-only SQL fails with IllegalArgumentException.
		Assert.hasText(sql);
		// Exactly one row with one column is required; any other row count throws.
		int returnint = getJdbcTemplate().queryForObject(sql, Integer.class);
		if (logger.isDebugEnabled()) {
			logger.debug("queryForInt(String) - end");
			logger.debug("queryForInt(String) - returnint=" + returnint);
		}
		return returnint;
	}

	public List queryForList(String sql, int offset, int limit) {
		if (logger.isDebugEnabled()) {
			logger.debug("listSql(String, int, int) - start");
			logger.debug("queryForList(String, int, int) - sql=" + sql + ", offset=" + offset + ", limit=" + limit);
		}

		Assert.hasText(sql);
		List list = new ArrayList();
		// This is obtained outside the try, so if it fails there is nothing to release. Once
		// obtained, it is always released in finally.
		Connection conn = this.getConnection();

		Statement stmt = null;
		ResultSet rs = null;
		try {
			// The statement must be scrollable because a forward-only ResultSet does not allow
			// absolute().
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rs = stmt.executeQuery(sql);
			// absolute(offset) leaves the cursor on row offset, and RowSetDynaClass reads on with
			// next(). So offset 10 with limit 20 returns rows 11 to 30, and offset 0 starts at the
			// first row.
			if (offset > 0) {
				rs.absolute(offset);
			}

			// A limit of zero or less copies all remaining rows. Rows are copied into memory with
			// lower-cased column names, so the ResultSet can be closed before returning.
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
			// The SQLException is rethrown as Spring's unchecked UncategorizedSQLException,
			// carrying the SQL text.
			throw new UncategorizedSQLException("queryForList(String, int, int)", sql, e);
		} finally {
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
		List returnList = getJdbcTemplate().queryForList(sql);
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
		// Exactly one row is required; zero or several rows throw.
		Map returnMap = getJdbcTemplate().queryForMap(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("queryForMap(String) - end");
			logger.debug("queryForMap(String) - returnMap=" + returnMap);
		}

		return returnMap;
	}

	public String queryForString(String sql) {
		Assert.hasText(sql);
		return getJdbcTemplate().queryForObject(sql, String.class);
	}

	public int[] executeBatchSql(String[] sqlAr) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateBatchSql(String[]) - start");
			logger.debug("updateBatchSql(String[]) - sql=" + sqlAr);
		}

		// Rejects a null or empty array. The result holds one update count per statement.
		Assert.notEmpty(sqlAr);
		int[] returnintArray = getJdbcTemplate().batchUpdate(sqlAr);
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

		int returnint = getJdbcTemplate().update(sql);

		if (logger.isDebugEnabled()) {
			logger.debug("updateSql(String) - end");
			logger.debug("updateSql(String) - returnint=" + returnint);
		}
		return returnint;
	}
}
