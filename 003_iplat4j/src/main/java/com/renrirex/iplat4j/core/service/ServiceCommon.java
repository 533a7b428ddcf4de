/*
 * Reads database metadata and runs generic single-table reads and writes through the injected
 * JdbcTemplate. Most entry points first call getProductName, which opens and closes a connection
 * only to read the product name, and then choose a MySQL, DB2 or (for primary keys only) Oracle
 * branch by substring match; any other product yields null. filterFields gets a table's real
 * column names by running a select and reading the result-set metadata, and it strips request-map
 * keys that are not columns before GenerateSqlUtil builds the SQL. Because filterFields changes
 * the caller's map in place, add, update, getTotalCount and queryTableValues all alter their
 * argument.
 */
package com.renrirex.iplat4j.core.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.util.GenerateSqlUtil;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.stereotype.Service;

@Service
public class ServiceCommon {

	/**
	 * Map keys that queryTableValues reads for paging; they are read before filterFields runs,
	 * which later drops them unless the table has columns of the same names.
	 */
	private static final String PAGE = "page";
	private static final String PAGESIZE = "pageSize";

	private final static Logger logger = LoggerFactory
			.getLogger(ServiceCommon.class);

	/**
	 * The one JdbcTemplate every query here runs through; getProductName also reaches past it to
	 * its DataSource.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 获取数据库名称
	 * 
	 * @return
	 */
	public String getProductName() {
		Connection con = null;
		try {
			// The connection comes straight from the DataSource rather than through JdbcTemplate,
			// so the finally block must close it itself; an SQLException becomes Spring's
			// unchecked CannotGetJdbcConnectionException, while a failure on close is only logged.
			con = jdbcTemplate.getDataSource().getConnection();
			DatabaseMetaData meta = con.getMetaData();
			String productName = meta.getDatabaseProductName();// 数据库产品名字
			return productName;
		} catch (SQLException ex) {
			logger.error(ex.getMessage(), ex);
			throw new CannotGetJdbcConnectionException(
					"Could not get JDBC Connection", ex);
		} finally {
			try {
				if (con != null) {
					con.close();
					con = null;
				}
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
				con = null;
			} finally {
				con = null;
			}
		}

	}

	/**
	 * 查询表字段描述
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public List<Map<String, Object>> queryTableFieldAttributes(String tableName) {
		String productName = getProductName();
		// Case-insensitive substring test, so for example "MySQL" matches "mysql"; an Oracle or
		// other product falls through and the caller gets null.
		if (productName.toLowerCase().indexOf("mysql") >= 0) {
			return queryMysqlTableFieldAttributes(tableName);
		} else if (productName.toLowerCase().indexOf("db2") >= 0) {
			return queryDB2TableFieldAttributes(tableName);
		}

		return null;
	}

	/**
	 * 查询mysql表字段描述
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public List<Map<String, Object>> queryMysqlTableFieldAttributes(
			String tableName) {
		// Only the table name is a bind parameter, and the schema is taken from
		// FrameworkInfo.getPlatSchema. The aliases COLUMNNAME and COLUMNCOMMENT match those in the
		// DB2 query, so both branches yield maps with the same keys.
		String sql = "select  column_name AS COLUMNNAME,column_comment AS  COLUMNCOMMENT  from information_schema.columns  where table_schema  ='"
				+ FrameworkInfo.getPlatSchema()
				+ "' and table_name  = ?";

		return jdbcTemplate.queryForList(sql, new Object[] { tableName });
	}

	/**
	 * 查询db2表字段描述
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public List<Map<String, Object>> queryDB2TableFieldAttributes(
			String tableName) {
		// Filters on tbname alone, with no schema condition, and DISTINCT drops rows whose name
		// and remark are both identical.
		String sql = "select DISTINCT NAME AS COLUMNNAME,REMARKS AS  COLUMNCOMMENT from sysibm.syscolumns  where tbname= ? ";

		return jdbcTemplate.queryForList(sql, new Object[] { tableName });
	}

	/**
	 * 查询表主键
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public String queryTablePrimarykey(String tableName) {
		// Unlike the field-attribute lookup, this dispatch has an Oracle branch.
		String productName = getProductName();
		if (productName.toLowerCase().indexOf("mysql") >= 0) {
			return queryMysqlTablePrimarykey(tableName);
		} else if (productName.toLowerCase().indexOf("db2") >= 0) {
			return queryDB2TablePrimarykey(tableName);
		} else if (productName.toLowerCase().indexOf("oracle") >= 0) {
			return queryOracleTablePrimarykey(tableName);
		}

		return null;
	}

	/**
	 * The one row of a key-column query, or null when the table has no key column or a key of
	 * several columns.
	 */
	private Map<String, Object> queryForOnlyRow(String sql, Object[] param) {
		List<Map<String, Object>> list = jdbcTemplate.queryForList(sql, param);
		return list.size() == 1 ? list.get(0) : null;
	}

	/**
	 * 查询mysql表主键
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public String queryMysqlTablePrimarykey(String tableName) {
		String sql = "SELECT k.column_name FROM information_schema.table_constraints t JOIN information_schema.key_column_usage k USING (constraint_name,table_schema,table_name) WHERE t.constraint_type='PRIMARY KEY' AND t.table_schema='"
				+ FrameworkInfo.getPlatSchema()
				+ "'" + "AND t.table_name= ? ";

		Map<String, Object> map = queryForOnlyRow(sql, new Object[] { tableName });
		// A missing key and a composite key both reach the fallback; for MySQL that fallback is an
		// empty string, while the DB2 and Oracle versions return null.
		if (MapUtils.isNotEmpty(map)) {
			return MapUtils.getString(map, "column_name");
		}
		return "";
	}

	/**
	 * 查询db2表主键
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public String queryDB2TablePrimarykey(String tableName) {

		String schema = null;
		// Accepts schema-qualified names: "S1.ORDERS" gives schema "S1" and table "ORDERS". Any
		// part after a second dot is ignored.
		if (tableName.contains(".")) {
			String[] table = tableName.split("\\.");
			schema = table[0];// 方案名
			tableName = table[1];// 表名称
		}

		String sql = "SELECT distinct A.TABNAME, B.COLNAME  from syscat.tabconst A ,SYSCAT.KEYCOLUSE B WHERE A.CONSTNAME = B.CONSTNAME AND A.TYPE='P' AND A.TABNAME= ? ";
		Object[] param = null;
		// The parameter order (table, then schema) follows the order of the two placeholders in
		// the SQL.
		if (StringUtils.isNotEmpty(schema)) {
			sql += " AND A.TABSCHEMA= ?";
			param = new Object[] { tableName, schema };
		} else {
			param = new Object[] { tableName };
		}

		Map<String, Object> map = queryForOnlyRow(sql, param);
		if (MapUtils.isNotEmpty(map)) {
			return MapUtils.getString(map, "COLNAME");
		}
		return null;
	}

	/**
	 * 查询oracle表主键
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public String queryOracleTablePrimarykey(String tableName) {
		String schema = null;

		if (tableName.contains(".")) {
			String[] table = tableName.split("\\.");
			schema = table[0];// 方案名
			tableName = table[1];// 表名称
		}

		String sql = "SELECT  distinct cu.table_name,cu.column_name FROM dba_cons_columns cu, dba_constraints au WHERE   cu.constraint_name = au.constraint_name and  cu.owner = au.owner AND au.constraint_type = 'P' AND au.table_name = ? ";

		Object[] param = null;
		if (StringUtils.isNotEmpty(schema)) {
			// The schema is matched against the constraint owner and bound as the second
			// parameter, after the table name.
			sql += " AND au.OWNER=" + " ?";
			param = new Object[] { tableName, schema };
		} else {
			param = new Object[] { tableName };
		}

		Map<String, Object> map = queryForOnlyRow(sql, param);
		if (MapUtils.isNotEmpty(map)) {
			return MapUtils.getString(map, "COLUMN_NAME");
		}
		return null;
	}

	/**
	 * 查询表字段名称
	 * 
	 * @param tableName
	 *            表名称
	 * @return
	 */
	public List<String> queryTableFieldNames(String tableName) {
		List<String> reList = new ArrayList<String>();
		// A full select of the table is run only to read its column metadata, so the rows are
		// fetched too and the cost grows with table size.
		String sql = GenerateSqlUtil.generateSelectSql(tableName, null);// 空字段，表示查询所有字段，查询数据
		SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(sql);// 查询数据
		SqlRowSetMetaData sqlRsmd = sqlRowSet.getMetaData();// 查询元数据
		int columnCount = sqlRsmd.getColumnCount();// 获取表字段数量
		// JDBC column indexes are 1-based, so the loop runs from 1 through columnCount inclusive.
		for (int i = 1; i <= columnCount; i++) {// 获取表字段名称
			reList.add(sqlRsmd.getColumnName(i));
		}
		return reList;
	}

	/**
	 * 查询表字段的值（分页）
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public List<Map<String, Object>> queryTableValues(String tableName,
			Map<String, Object> map) {
		// Defaults to page 1 and size 10 when a key is missing or its value cannot be converted to
		// an int. These must be read before filterFields removes the keys.
		int page = MapUtils.getIntValue(map, PAGE, 1);// pageNumber,第几页
		int pageSize = MapUtils.getIntValue(map, PAGESIZE, 10);// 获取页面数量
		String productName = getProductName();
		if (productName.toLowerCase().indexOf("mysql") >= 0) {
			String pageSql = GenerateSqlUtil.generateMysqlPageSql(tableName,
					filterFields(tableName, map), page, pageSize);
			return jdbcTemplate.queryForList(pageSql);
		} else if (productName.toLowerCase().indexOf("db2") >= 0) {
			String pageSql = GenerateSqlUtil.generateDB2PageSql(tableName,
					filterFields(tableName, map), page, pageSize);
			return jdbcTemplate.queryForList(pageSql);
		}

		// For products other than MySQL and DB2, no page query is built and null is returned.
		return null;
	}

	/**
	 * 查询总记录数
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public int getTotalCount(String tableName, Map<String, Object> map) {
		// The WHERE part is built from the filtered map, so non-column keys such as page and
		// pageSize do not reach the count SQL.
		String countSql = GenerateSqlUtil.generateCountSql(tableName);
		String whereSql = GenerateSqlUtil
				.generateWhereSql(filterFields(tableName, map));
		return jdbcTemplate.queryForObject(countSql + whereSql,
				Integer.class);
	}

	/**
	 * 过滤表中不存在的字段
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public Map<String, Object> filterFields(String tableName,
			Map<String, Object> map) {
		List<String> tableFieldNames = queryTableFieldNames(tableName);// 表字段名称
		List<String> notTableFieldNames = new ArrayList<String>();// 非表字段名称
		// Keys are gathered first and removed in a second loop, because removing from keySet while
		// iterating it would break the iterator. The match is an exact, case-sensitive
		// List.contains.
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (!tableFieldNames.contains(key)) {
				notTableFieldNames.add(key);
				logger.warn("表" + tableName + "没有字段:" + key);
			}
		}
		for (String fieldName : notTableFieldNames) {// 过滤非表字段名称
			map.remove(fieldName);
		}
		// The same map instance is returned, now without the non-column keys.
		return map;
	}

	/**
	 * 添加表记录
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public int add(String tableName, Map<String, Object> map) {
		queryTablePrimarykey(tableName);
		String addSql = GenerateSqlUtil.generateAddSql(tableName,
				filterFields(tableName, map));
		// execute returns nothing, so the method reports 1 whatever the statement affected; update
		// and delete do the same.
		jdbcTemplate.execute(addSql);
		return 1;
	}

	/**
	 * 更新表记录
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public int update(String tableName, Map<String, Object> map) {
		// The key column name is passed to the update SQL builder. For MySQL it is an empty string
		// when the table has no single key column, and for DB2 or Oracle it is null.
		String tablePrimarykey = queryTablePrimarykey(tableName);
		String updateSql = GenerateSqlUtil.generateUpdateSql(tableName,
				filterFields(tableName, map), tablePrimarykey);
		jdbcTemplate.execute(updateSql);
		return 1;
	}

	/**
	 * 删除表记录
	 * 
	 * @param tableName
	 *            表名称
	 * @param map
	 *            查询条件
	 * @return
	 */
	public int delete(String tableName, Map<String, Object> map) {
		String tablePrimarykey = queryTablePrimarykey(tableName);
		// The key value is read from the unfiltered map by the key column's name; a map without
		// that key gives null here.
		String deleteSql = GenerateSqlUtil.generateDeleteSql(tableName,
				tablePrimarykey, MapUtils.getString(map, tablePrimarykey));
		jdbcTemplate.execute(deleteSql);
		return 1;
	}

}
