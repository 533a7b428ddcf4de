/*
 * Reads schema metadata over JDBC and builds a list of TableMapping objects, one per table, each
 * holding its columns, primary key, indexes and comments. getTableMappingList drives
 * addTableMappingInfo2List with the upper-cased username as schema. That method walks
 * DatabaseMetaData.getTables and, for each table, calls addColumnMappingList (which also attaches
 * column comments) and then addIndexList. Table comments are attached last, through a second
 * connection. Subclasses supply getConnection and the protected connection fields, and the
 * dictionary queries target Oracle views such as user_constraints and user_tab_comments.
 * getIndexList is a separate entry point that uses the caller's connection and groups constraints
 * by kind.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库连接并获取数据库元数据信息
 */
public abstract class DBMetadataView {

	/**
	 * 数据表类型
	 */
	private static final String[] TABLE_TYPE = { "TABLE" };

	/**
	 * 表名常量
	 */
	private static final String TABLE_NAME = "TABLE_NAME";

	/**
	 * 字符串类型常量
	 */
	private static final String TYPE_STRING = "java.lang.String";
	/**
	 * TYPE_STRING and TYPE_NUMBER are compared with getColumnClassName to decide whether
	 * precision, and for numbers also scale, is recorded.
	 */
	private static final String TYPE_NUMBER = "java.math.BigDecimal";

	/**
	 * Column label read from the all_col_comments result in getPropertyCommentsMap.
	 */
	private static final String COLUMN_NAME = "column_name";

	/**
	 * Replaced by a new list on every getTableMappingList call, so results of an earlier call are
	 * not merged with newer ones.
	 */
	private List tableMappingList; // 用于保存表

	public List getTableMappingList() {
		// The schema given to getTables is the upper-cased username, e.g. "scott" becomes "SCOTT",
		// matching how Oracle stores unquoted user names.
		addTableMappingInfo2List(username.toUpperCase());
		return tableMappingList;
	}

	/**
	 * 将从数据库读入的表信息并添加到列表中保存
	 * 
	 * @param schema
	 *            数据库名称
	 */
	protected void addTableMappingInfo2List(String schema) {
		// If an exception stops the loop, the list keeps the tables gathered so far, and
		// getTableMappingList still returns it.
		tableMappingList = new ArrayList();
		Connection con = null;
		DatabaseMetaData metaData = null;
		ResultSet tables = null;
		try {
			con = getConnection();
			metaData = con.getMetaData();
			// "%" matches every table name, and TABLE_TYPE limits the result to plain tables,
			// leaving out views and other object types.
			tables = metaData.getTables(null, schema, "%", TABLE_TYPE);
			while (tables.next()) {
				String tableName = tables.getString(TABLE_NAME); // 表名
				// 跳过带$的表,Oracle的扩展表(不重要)
				if (tableName.indexOf("$") >= 0) {
					continue;
				}
				TableMapping tableMapping = new TableMapping();
				tableMapping.setTableName(tableName);
				// Columns must be added before indexes, because addColumnMappingList sets pkName
				// and addIndexList reads it to mark the primary key index as "PK".
				addColumnMappingList(con, metaData, tableName, tableMapping);
				addIndexList(con, metaData, schema, tableName, tableMapping);
				tableMappingList.add(tableMapping);
			}
			tables.close();
			// The connection is closed before addTableComments, which opens its own connection
			// through getTablesCommentsMap.
			con.close();
			addTableComments(tableMappingList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// On the success path the connection is already closed, so the isClosed check
				// limits this close to the case where an exception left it open.
				if (con != null && (!con.isClosed())) {
					con.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prints each mapping's toString to standard output, one line per table.
	 */
	private void formatPrint(List tableMappingList) {
		Iterator iter = tableMappingList.iterator();
		while (iter.hasNext()) {
			TableMapping tableMapping = (TableMapping) iter.next();
			System.out.println(tableMapping.toString());
		}
	}

	/**
	 * 添加表注释
	 * 
	 * @param tableMappingList
	 */
	private void addTableComments(List tableMappingList) {
		// Fetched once for all tables, and a table with no comment gets null because the map holds
		// only non-null comments.
		Map tablesCommentsMap = getTablesCommentsMap();
		try {
			Iterator iter = tableMappingList.iterator();
			while (iter.hasNext()) {
				TableMapping tableMapping = (TableMapping) iter.next();
				String comment = (String) tablesCommentsMap.get(tableMapping
						.getTableName());
				tableMapping.setComment(comment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据库表注释
	 * 
	 * @see 注明：此方法适用于Oracle数据库，其他数据库需要另外编写方法
	 * @return
	 */
	private Map getTablesCommentsMap() {
		// Keys are the table names as returned by user_tab_comments, which lists only the
		// connected user's tables.
		Map map = new HashMap();

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			con = getConnection();
			String SQL = "select  table_name, comments  "
					+ " from   user_tab_comments ";
			stm = con.prepareStatement(SQL);
			rs = stm.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("table_name");
				String comments = rs.getString("comments");
				if (comments != null) {
					map.put(tableName, comments);
				}
			}

			rs.close();
			stm.close();
			con.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the explicit closes as well, and when a step fails partway it releases
			// whatever was opened.
			this.closeConnection(con, rs, stm);
		}

		return map;
	}

	/**
	 * 添加索引
	 * 
	 * @param con
	 *            jdbc连接
	 * @param metaData
	 *            元数据
	 * @param schema
	 *            ...
	 * @param tableName
	 *            表名
	 * @param tableMapping
	 *            表信息对象
	 */
	private void addIndexList(Connection con, DatabaseMetaData metaData,
			String schema, String tableName, TableMapping tableMapping) {
		// 用户当前的所有索引（包括主键索引）
		ResultSet indexRs = null;
		try {
			// unique=false asks for all indexes, not only unique ones, and approximate=true lets
			// the driver report cached statistics. JDBC orders the rows by NON_UNIQUE, TYPE,
			// INDEX_NAME and ORDINAL_POSITION, so the rows of one index arrive together.
			indexRs = metaData.getIndexInfo(null, schema, tableName, false,
					true);

			String columnNameSql = "";
			// 获取索引信息
			List indexList = new ArrayList();// 索引名List;
			while (indexRs.next()) {
				// Column positions follow the JDBC getIndexInfo layout: 4 is NON_UNIQUE, 6 is
				// INDEX_NAME and 9 is COLUMN_NAME.
				String indexName = indexRs.getString(6); // 索引名称
				boolean nonUnique = indexRs.getBoolean(4);// 索引唯一性
				String columnName = indexRs.getString(9);// 列名
				List indexColumnList = new ArrayList(); // 列名集合
				TableIndex tIndex = new TableIndex();
				String sortTyp = null;
				// When a column name contains "$", the code looks up the index expression in
				// user_ind_expressions, uses it as the column name and marks the column as
				// descending.
				if (columnName != null && columnName.indexOf("$") != -1) { // 索引列名包含$
					columnNameSql = "select ex.column_expression from  user_ind_expressions  ex, user_ind_columns  co  "
							+ "where co.table_name=?"
							+ " and co.column_name=?"
							+ " and ex.index_name=co.index_name and ex.column_position=co.column_position";
					PreparedStatement psColumn = con
							.prepareStatement(columnNameSql);
					psColumn.setString(1, tableName);
					psColumn.setString(2, columnName);
					ResultSet rsColumn = psColumn.executeQuery();
					while (rsColumn.next()) {
						columnName = rsColumn.getString("COLUMN_EXPRESSION");
						// Drops the first and last character of the expression, e.g. "\"NAME\""
						// becomes NAME.
						columnName = columnName.substring(1,
								columnName.length() - 1);
						sortTyp = "d";// 索引列名是降序
					}
					psColumn.close();
					rsColumn.close();
				}
				// 对于Oracle数据库，如果存在name为null的索引，则是无用索引
				if (indexName == null) {
					continue;
				} else {
					// A row whose index name equals the last index added gets its column appended
					// to that index instead of creating a new one. For example, rows (IDX_A,COL1)
					// and (IDX_A,COL2) give one index with two columns. Only adjacent rows are
					// merged.
					if (indexList.size() > 0) {
						TableIndex lastTableIndex = (TableIndex) indexList
								.get(indexList.size() - 1);
						String lastIndexName = lastTableIndex.getIndexEname();
						if (indexName.equals(lastIndexName)) {
							TableIndexColumn indexColumn = new TableIndexColumn();
							indexColumn.setColumnEname(columnName);
							if (sortTyp != null) {
								indexColumn.setSortTyp(sortTyp);
							}
							lastTableIndex.getIndexColumnList().add(indexColumn);
							continue;
						}
					}
					tIndex.setIndexEname(indexName);
					String pkName = tableMapping.getPkName();
					// 判断索引属性(主键、唯一索引、其他索引)
					if (indexName != null && pkName != null
							&& indexName.endsWith(pkName)) {
						tIndex.setIndexType("PK");
					} else if (!nonUnique) {
						tIndex.setIndexType("UI");
					} else {
						tIndex.setIndexType("I");
					}
					TableIndexColumn indexColumn = new TableIndexColumn();
					indexColumn.setColumnEname(columnName);
					if (sortTyp != null) {
						indexColumn.setSortTyp(sortTyp);
					}
					indexColumnList.add(indexColumn);
					tIndex.setIndexColumnList(indexColumnList);
					indexList.add(tIndex);
				}
			}

			// If an exception occurs in the loop, this line is skipped and the mapping gets no
			// index list.
			tableMapping.setIndexList(indexList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (indexRs != null) {
					indexRs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取指定表的索引信息
	 * 
	 * @param con
	 * @param tableName
	 * @return
	 */
	public List getIndexList(Connection con, String tableName) {
		// Returns three maps in a fixed order: [0] primary key constraints, [1] unique
		// constraints, [2] every other constraint type. Each map goes from constraint name to a
		// list of column names. The caller's connection is left open.
		List allKindIndex = new ArrayList();
		HashMap pkIndex = new HashMap();
		HashMap uniqueIndex = new HashMap();
		HashMap otherIndex = new HashMap();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// 把所有索引放到map中，以索引名和索引列组成<key-value>
			String constraintSql = "select constraint_name, constraint_type from user_constraints where table_name = upper(?)";
			ps = con.prepareStatement(constraintSql);
			ps.setString(1, tableName);
			rs = ps.executeQuery();
			String indexName = "";
			String indexType = "";
			String sql = "";
			while (rs.next()) {
				// 处理每条索引信息
				indexName = rs.getString("constraint_name");
				indexType = rs.getString("constraint_type");
				// 1查询该索引的所有列
				sql = "select * from user_cons_columns where table_name = upper(?) and constraint_name = ?";
				PreparedStatement psIndex = con.prepareStatement(sql);
				psIndex.setString(1, tableName);
				psIndex.setString(2, indexName);
				ResultSet rsIndex = psIndex.executeQuery();
				List list = new ArrayList();
				while (rsIndex.next()) {
					list.add(rsIndex.getString("COLUMN_NAME"));
				}

				if (indexType.equals("P")) {
					pkIndex.put(indexName, list);
				} else if (indexType.equals("U")) {
					uniqueIndex.put(indexName, list);
				} else {
					otherIndex.put(indexName, list);
				}
				try {
					if (psIndex != null) {
						psIndex.close();
					}
					if (rsIndex != null) {
						rsIndex.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// Even after an SQLException all three maps are added, possibly empty or partly filled, so
		// callers can always index 0 to 2.
		allKindIndex.add(pkIndex);
		allKindIndex.add(uniqueIndex);
		allKindIndex.add(otherIndex);

		return allKindIndex;
	}

	/**
	 * 添加表列并有表属性信息传入
	 * 
	 * @param con
	 *            jdbc连接
	 * @param metaData
	 *            表元数据
	 * @param tableName
	 *            表名
	 * @param tableMapping
	 *            表信息
	 */
	private void addColumnMappingList(Connection con,
			DatabaseMetaData metaData, String tableName,
			TableMapping tableMapping) {
		List propertyMappingList = new ArrayList(); // ColumnMapping
		// 存储主键对象集合
		List primaryKey = null;

		ResultSet rs = null;
		PreparedStatement ps = null;
		PreparedStatement selectPs = null;
		
		// The query is executed only to read its ResultSetMetaData, and no rows are fetched.
		String sql = "select * from " + tableName;
		try {
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();

			// The subquery finds the table's 'P' constraint and the outer query lists its columns,
			// so both parameters get the same table name.
			String pkColumnSql = "select   *   from    user_cons_columns    "
					+ "where    constraint_name   =    (select    constraint_name   "
					+ "from    user_constraints   where    table_name =    upper(?)  "
					+ "and constraint_type   ='P') AND table_name=upper(?)";
			// This reuses ps; the statement for the select above is kept in selectPs and closed later.
			selectPs = ps;
			ps = con.prepareStatement(pkColumnSql);
			ps.setString(1, tableName);
			ps.setString(2, tableName);
			ResultSet pkrs = ps.executeQuery();
			String pkName = null;
			// primaryKey stays null when the table has no primary key, so setPrimaryKey later
			// receives null, not an empty list. pkName is taken from the first row only.
			while (pkrs.next()) {
				if (primaryKey == null) {
					primaryKey = new ArrayList();
				}
				if (pkName == null) {
					pkName = pkrs.getString("CONSTRAINT_NAME");
				}
				String columnName = pkrs.getString("column_name");
				primaryKey.add(columnName);
			}
			if (pkName != null) {
				tableMapping.setPkName(pkName);
			}
			for (int i = 1; i <= columnCount; i++) {
				ColumnMapping mapping = new ColumnMapping();
				if (primaryKey != null
						&& primaryKey.contains(rsmd.getColumnName(i))) {
					mapping.setPrimaryKey(true);
				}

				int nullable = rsmd.isNullable(i);
				// Only columnNullable counts as nullable, so columnNullableUnknown is treated as
				// not null.
				if (ResultSetMetaData.columnNullable == nullable) {

					mapping.setNullable(true);
				} else {
					mapping.setNullable(false);
				}
				mapping.setColumnName(rsmd.getColumnName(i));
				mapping.setColumnType(rsmd.getColumnTypeName(i));
				String className = rsmd.getColumnClassName(i);
				// Only String and BigDecimal columns get a size. For example, NUMBER(10,2) gives
				// size 10 and scale 2, while a DATE column leaves size unset.
				if (className.equals(TYPE_STRING)) {
					mapping.setColumnSize(rsmd.getPrecision(i));
				} else if (className.equals(TYPE_NUMBER)) {
					mapping.setColumnSize(rsmd.getPrecision(i));
					mapping.setScale(rsmd.getScale(i));
				}
				propertyMappingList.add(mapping);
				ps.close();
			}
			ps.close();
			rs.close();
			selectPs.close();
		} catch (SQLException e) {
			try {
				if (ps != null) {
					ps.close();
				}
				if (rs != null) {
					rs.close();
				}
				if (selectPs != null) {
					selectPs.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		// Runs even when the steps above failed, in which case the mapping gets an empty column
		// list. Comments are looked up with the connection user as owner.
		addPropertyComments(con, username, tableName, propertyMappingList);
		tableMapping.setColumnMappingList(propertyMappingList);
		tableMapping.setPrimaryKey(primaryKey);
	}

	/**
	 * 添加列的注释
	 * 
	 * @param propertyMappingList
	 */
	private void addPropertyComments(Connection con, String owner,
			String tableName, List propertyMappingList) {
		// A column with no matching comment row gets null.
		Map propertyCommentsMap = getPropertyCommentsMap(con, owner, tableName);
		Iterator iter = propertyMappingList.iterator();
		while (iter.hasNext()) {
			ColumnMapping property = (ColumnMapping) iter.next();
			String comments = (String) propertyCommentsMap.get(property
					.getColumnName());
			property.setComment(comments);
		}
	}

	/**
	 * 获取指定表的列注释
	 * 
	 * @see 注明：此方法适用于Oracle数据库，其他数据库需要另外编写方法
	 * @param con
	 * @param owner
	 * @param tableName
	 * @return
	 */
	private Map getPropertyCommentsMap(Connection con, String owner,
			String tableName) {
		Map map = new HashMap();

		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			// owner is upper-cased here but tableName is passed unchanged, so it must already be
			// in stored case, as the names from getTables are.
			String SQL = "select column_name,comments from sys.all_col_comments where owner=?  "
					+ "and table_name= ? ";
			stm = con.prepareStatement(SQL);
			stm.setString(1, owner.toUpperCase());
			stm.setString(2, tableName);
			rs = stm.executeQuery();
			while (rs.next()) {
				String columnName = rs.getString(COLUMN_NAME);
				String comments = rs.getString("comments");
				map.put(columnName, comments);
			}
			rs.close();
			stm.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stm != null) {
					stm.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * 获取数据库连接<br>
	 * 必须实现的方法
	 * 
	 * @return 数据库连接
	 */
	public abstract Connection getConnection() throws Exception;

	/**
	 * 连接
	 */
	protected String jdbcDriver = "";
	protected String jdbcUrl = "";
	/**
	 * username is also used as the schema for getTables and as the owner for column comments.
	 */
	protected String username = "";
	protected String password = "";

	/**
	 * 关闭JDBC
	 * 
	 * @param con
	 *            jdbc连接
	 * @param rs
	 *            查询结果集
	 * @param ps
	 *            jdbc语句
	 */
	protected void closeConnection(Connection con, ResultSet rs,
			PreparedStatement ps) {
		// rs and ps are closed only when con is non-null, and in the order result set, statement,
		// connection.
		try {
			if (con != null) {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (!con.isClosed()) {
					con.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 测试是否能连通数据库
	 * 
	 * @return true/false 是/否可以成功连接数据库
	 */
	public boolean isConnectDB() throws Exception {
		// Returns true when a connection opens and getUserName is non-null, and rethrows any
		// failure instead of returning false.
		boolean bResult = false;

		Connection con = null;
		DatabaseMetaData metaData = null;

		// 用户名
		String userName = "";

		try {
			con = getConnection();
			metaData = con.getMetaData();
			userName = metaData.getUserName();

			if (userName != null) {
				bResult = true;
			}

			// The finally block closes the connection again, which under JDBC has no effect on an
			// already closed Connection.
			con.close();
		} catch (Exception e) {
			throw e;
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					throw e;
				}
			}
		}

		return bResult;
	}
}
