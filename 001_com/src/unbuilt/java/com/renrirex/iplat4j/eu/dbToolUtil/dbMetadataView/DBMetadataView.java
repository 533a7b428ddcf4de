/*
 * Reads metadata for one schema and builds TableMapping objects from it: tables, columns, primary
 * keys, indexes and comments. It uses JDBC DatabaseMetaData plus the dialect SQL supplied by
 * dbSQlType. Subclasses provide getConnection; each public query opens its own connection and
 * closes it through closeConnection, which skips connections that are already closed, so repeated
 * closes are harmless. getTableMappingList stores the schema in a field and then fills each
 * table's columns and primary key before its indexes, because index typing reads the primary-key
 * name; table comments are attached last from a separate query. Most failures are printed and
 * swallowed, so callers get partial or empty results, except from isConnectDB, which rethrows.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.DBDataType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.DBType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.DB2Type;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableIndexColumn;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 从数据库获取元数据的工具的抽象父类 提供对指定schema元数据的获取
 * */
public abstract class DBMetadataView {

	/**
	 * Looked up from the Spring context whenever an instance is created, so construction needs
	 * that context in place; it is only ever handed to closeConnection, which does not use it.
	 */
	NamedSqlDao namedSqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
	
	protected String jdbcUrl = "";
	protected String username = "";
	/**
	 * Default schema until getTableMappingList overwrites it with the requested schema or the
	 * upper-cased username.
	 */
	protected String schema = "IPLAT";
	public DBType dbType;
	protected String password = "";
	private static final String[] TABLE_TYPE = { "TABLE" };
	private static final String TABLE_NAME = "TABLE_NAME";
	private static final String TYPE_STRING = "java.lang.String";
	private static final String TYPE_NUMBER = "java.math.BigDecimal";
	private static final String COLUMN_NAME = "column_name";
	/**
	 * Static and never reset here, so it counts across all instances and calls: once per requested
	 * name or per scanned non-"$" table in addTableMappingInfo2List.
	 */
	public static int currentCount = 0;

	/**
	 * Replaced by a new list on every addTableMappingInfo2List call and returned as-is by
	 * getTableMappingList.
	 */
	private List tableMappingList;
	/**
	 * dbDataType and dbSQlType are dereferenced by column mapping and by the count and comment
	 * queries, so both must be set before those run.
	 */
	public DBDataType dbDataType;
	public DBSQLType dbSQlType;

	/**
	 * 获取数据库连接
	 */
	public abstract Connection getConnection() throws Exception;
	/**
	 * 获得指定schema下的所有表名元数据
	 * */
	public List getTableListWithName(String schema) {
		List result = new ArrayList();
		Connection con = null;
		DatabaseMetaData metaData = null;
		ResultSet tables = null;
		try {
			con = getConnection();
			metaData = con.getMetaData();
			tables = metaData.getTables(null, schema, null,
					TABLE_TYPE);
			while (tables.next()) {
				String tableName = tables.getString(TABLE_NAME);
				// Names containing "$" are skipped, the same rule the full-schema scan in
				// addTableMappingInfo2List applies.
				if (tableName.indexOf("$") >= 0) {
					continue;
				}
				TableMapping tableMapping = new TableMapping();
				tableMapping.setTableName(tableName);
				result.add(tableMapping);
			}
			// Comments come from getTablesCommentsMap on a separate connection, and tables with no
			// stored comment get null.
			addTableComments(result, schema);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					closeConnection(namedSqlDao, con);
					if (tables != null) {
						tables.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取表的个数
	 * */
	public int getTableCount(String tableSchema){
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rset = null;
		int tableCount = 0;
		try {
			con = getConnection();
			// Only the first row's totalCount column is read; the count stays 0 if there is no row
			// or the query fails.
			String SQL = dbSQlType.getTableCount(tableSchema.toUpperCase());
			System.out.println(SQL);
			stm = con.prepareStatement(SQL);
			rset = stm.executeQuery();
			if(rset.next()){
				tableCount+=rset.getInt("totalCount");
			}
			System.out.println("tableCount:"+tableCount);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (con != null) {
				try {
					closeConnection(namedSqlDao, con);
					if (stm != null) {
						stm.close();
					}
					if (rset != null) {
						rset.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return tableCount;	
	}
	
	
	/**
	 * 查找指定schema下满足tableFilter要求的表的元数据信息 获取列表
	 * */
	public List getTableMappingList(String schema,List tableList) {
		// A blank or null schema falls back to the connecting username, upper-cased, e.g.
		// "app_user" becomes "APP_USER".
		if (StringUtils.isNotBlank(schema)) {
			this.schema = schema.toUpperCase();
		}else {
			this.schema = username.toUpperCase();
		}
		addTableMappingInfo2List(tableList);
		return tableMappingList;
	}

	protected void addTableMappingInfo2List(List tableList) {
		tableMappingList = new ArrayList();
		Connection con = null;
		DatabaseMetaData metaData = null;
		ResultSet tables = null;
		try {
			con = getConnection();
			metaData = con.getMetaData();
			// Each listed entry's toString is used as the table-name pattern for getTables; a null
			// or empty list scans every table in the schema with "%".
			if(tableList!=null&&tableList.size()>0){
				for (int i = 0; i < tableList.size(); i++) {
					String tableName = tableList.get(i).toString();
					System.out.println(tableName);
					tables = metaData.getTables(null, schema, tableName,
							TABLE_TYPE);
					// Counted once per requested name, even when no table matches it.
					currentCount++;
					while (tables.next()) {
						TableMapping tableMapping = new TableMapping();
						// The mapping keeps the requested name, not the name returned by
						// getTables.
						tableMapping.setTableName(tableName);
						// Columns must be read before indexes, because addColumnMappingList sets
						// the primary-key name that addIndexList compares against.
						addColumnMappingList(con, metaData, schema, tableName,
								tableMapping);
						addIndexList(con, metaData, schema, tableName, tableMapping);
						tableMappingList.add(tableMapping);
					}
					if (tables != null) {
						tables.close();
					}
				}
			}else {
				tables = metaData.getTables(null, schema, "%",
						TABLE_TYPE);
				while (tables.next()) {
					String tableName=tables.getString(TABLE_NAME);
					if (tableName.indexOf("$")>=0) {
						continue;
					}
					currentCount++;
					TableMapping tableMapping = new TableMapping();
					tableMapping.setTableName(tableName);
					addColumnMappingList(con, metaData, schema, tableName,
							tableMapping);
					addIndexList(con, metaData, schema, tableName, tableMapping);
					tableMappingList.add(tableMapping);
				}
			}
			if (tables != null) {
				tables.close();
			}
			// The connection is closed before comments are fetched, since getTablesCommentsMap
			// opens its own; the second close in finally does nothing because closeConnection
			// checks isClosed.
			closeConnection(namedSqlDao, con);
			addTableComments(tableMappingList, schema);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					closeConnection(namedSqlDao, con);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lookup uses the exact table name, so a name that differs in case from the comment query's
	 * table_name gets a null comment.
	 */
	private void addTableComments(List tableMappingList, String schema) {
		Map tablesCommentsMap = getTablesCommentsMap(schema);
		try {
			for (Iterator iter = tableMappingList.iterator(); iter.hasNext();) {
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
	 * 获得表备注，存放到Map中
	 * */
	private Map getTablesCommentsMap(String schema) {
		Map map = new HashMap();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			con = getConnection();
			String SQL = dbSQlType.getTableComments(schema.toUpperCase());
			stm = con.prepareStatement(SQL);
			// For DB2 the schema is bound as the first parameter; other types use the SQL exactly
			// as getTableComments returns it for the schema.
			if (dbType instanceof DB2Type) {
				stm.setString(1, schema.toUpperCase());
			}
			rs = stm.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("table_name");
				String comments = rs.getString("comments");
				// Only non-null comments are stored, so uncommented tables later read back null
				// from the map.
				if (comments != null) {
					map.put(tableName, comments);
				}
			}
			rs.close();
			stm.close();
			closeConnection(namedSqlDao, con);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnection(con, rs, stm);
		}
		return map;
	}

	private void addIndexList(Connection con, DatabaseMetaData metaData,
			String schema, String tableName, TableMapping tableMapping) {
		ResultSet indexRs = null;
		try {
			// unique=false requests all indexes, not only unique ones, and approximate=true allows
			// cached statistics. Columns 4, 6 and 9 are NON_UNIQUE, INDEX_NAME and COLUMN_NAME in
			// the standard result layout.
			indexRs = metaData.getIndexInfo(null, schema, tableName, false, true);

			String columnNameSql = "";
			List indexList = new ArrayList();
			while (indexRs.next()) {
				String indexName = indexRs.getString(6);
				boolean nonUnique = indexRs.getBoolean(4);
				String columnName = indexRs.getString(9);
				List indexColumnList = new ArrayList();
				TableIndex tIndex = new TableIndex();
				String sortTyp = null;
				// 处理oracle中的function-based索引列的查询
				if (columnName != null && columnName.indexOf("$") != -1) {
					// The dialect query returns COLUMN_EXPRESSION, and its first and last
					// characters are cut, so a quoted "AMOUNT" becomes AMOUNT; such columns get
					// sort type "d", and if several rows return, the last one wins.
					columnNameSql = dbSQlType.getIndexColumnEname(tableName, columnName);
					PreparedStatement psClomun = con
							.prepareStatement(columnNameSql);
					ResultSet rsColumn = psClomun.executeQuery();
					while (rsColumn.next()) {
						columnName = rsColumn.getString("COLUMN_EXPRESSION");
						columnName = columnName.substring(1, columnName
								.length() - 1);
						sortTyp = "d";
					}
					psClomun.close();
					rsColumn.close();
				}

				// Rows with a null INDEX_NAME, such as statistics rows, add nothing. Consecutive
				// rows IDX_A/COL1 and IDX_A/COL2 merge into one TableIndex with two columns, which
				// relies on the driver returning an index's columns together.
				if (indexName != null) {
					// 如果上个索引名与当前索引名不相同，则表示要创建新的索引对象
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
			tableMapping.setIndexList(indexList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (indexRs != null) {
				try {
					indexRs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void addColumnMappingList(Connection con,
			DatabaseMetaData metaData, String schema, String tableName,
			TableMapping tableMapping) {
		List propertyMappingList = new ArrayList();
		List primaryKey = new ArrayList();
		Map pkMap = new HashMap();
		ResultSet primarykeys = null;
		ResultSet columns = null;
		try {
			// Primary-key columns are keyed by KEY_SEQ and read back for 1 to size, so the list
			// follows key order: rows (2, B) and (1, A) give [A, B].
			primarykeys = metaData.getPrimaryKeys(null, schema, tableName);
			while (primarykeys.next()) {
				String pkName = primarykeys.getString("pk_name");
				String columnName = primarykeys.getString(COLUMN_NAME);
				int columnSeq = primarykeys.getInt("key_seq");
				pkMap.put(columnSeq, columnName);
				// Every key row carries the same constraint name, so the value left is the last
				// row's.
				tableMapping.setPkName(pkName);
			}
			for (int i = 1; i <= pkMap.size(); i++) {
				primaryKey.add(pkMap.get(i));
			}
			primarykeys.close();

			columns = metaData.getColumns(null, schema, tableName, "%");
			while (columns.next()) {
				ColumnMapping mapping = new ColumnMapping();
				mapping.setTableName(tableName);
				String columnName = columns.getString(COLUMN_NAME);
				String colType = columns.getString("type_name");
				int colSize = columns.getInt("column_size");
				String defaultValue = columns.getString("column_def");
				String isNullabale = columns.getString("is_nullable");
				
				int scale = columns.getInt("decimal_digits");
				
				
				mapping.setColumnName(columnName);
				if (primaryKey != null && primaryKey.contains(columnName)) {
					mapping.setPrimaryKey(true);
				}
				// "YES" in any case means nullable; any other value, including an empty one, is
				// stored as not nullable.
				if (isNullabale.equalsIgnoreCase("YES")) {
					mapping.setNullable(true);
				} else {
					mapping.setNullable(false);
				}
				// dbDataType maps the native type name. Size is kept only for its number, string
				// and INT types, and scale only for the number type.
				mapping.setColumnType(dbDataType.getColumnType(colType));
				if (colType.equalsIgnoreCase(dbDataType.getNumberType())) {
					mapping.setColumnSize(colSize);
					mapping.setScale(scale);
				} else if(colType.equalsIgnoreCase(dbDataType.getStrType())){
					mapping.setColumnSize(colSize);
				} else if(colType.equalsIgnoreCase(dbDataType.getINT())){
					mapping.setColumnSize(colSize);
				}
				// Defaults are trimmed and have CR and LF removed, and a literal null in any case
				// means no default: " NULL\n" ends as null and nothing is set.
				if (defaultValue != null) {
					defaultValue = defaultValue.trim();
					defaultValue = dealDefault(defaultValue);
					if (defaultValue.equalsIgnoreCase("null")) {
						defaultValue = null;
					}
				}
				if (defaultValue != null) {
					mapping.setDefaultValue(defaultValue);
				}
				propertyMappingList.add(mapping);
			}
			columns.close();
		} catch (SQLException e) {
			try {
				if (primarykeys != null) {
					primarykeys.close();
				}
				if (columns != null) {
					columns.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		// This runs even after a SQLException, so the table still gets whatever columns were read
		// before the failure.
		addPropertyComments(con, schema, tableName, propertyMappingList);
		tableMapping.setColumnMappingList(propertyMappingList);
		tableMapping.setPrimaryKey(primaryKey);
	}

	private void addPropertyComments(Connection con, String owner,
			String tableName, List PropertyMappingList) {
		// Uses the caller's open connection, which is not closed here.
		Map propertyCommentsMap = getPropertyCommentsMap(con, owner, tableName);
		for (Iterator iter = PropertyMappingList.iterator(); iter.hasNext();) {
			ColumnMapping property = (ColumnMapping) iter.next();
			String comments = (String) propertyCommentsMap.get(property
					.getColumnName());
			property.setComment(comments);
		}
	}

	private Map getPropertyCommentsMap(Connection con,String owner,String tableName) {
		Map map = new HashMap();
		ResultSet rs = null;
		PreparedStatement stm = null;
		try {
			String SQL = dbSQlType.getColumnComments();
			stm = con.prepareStatement(SQL);
			// The dialect column-comment SQL takes the owner, upper-cased, as its first parameter
			// and the table name, unchanged, as its second.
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

	private String dealDefault(String defaultValue) {
		// Strips carriage returns and line feeds anywhere in the value, not only at the ends.
		return defaultValue.replaceAll("\\r", "").replaceAll("\\n", "");
	}

	protected void closeConnection(Connection con, ResultSet rs,
			PreparedStatement ps) {
		try {
			// The result set and statement are closed only when the connection is non-null.
			if (con != null) {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				closeConnection(namedSqlDao, con);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isConnectDB() throws Exception {
		boolean bResult = false;

		Connection con = null;
		DatabaseMetaData metaData = null;
		try {
			con = getConnection();
			metaData = con.getMetaData();

			String tUserName = metaData.getUserName();
			// Any non-null user name from the driver counts as connected; unlike the other
			// methods, errors are rethrown rather than printed.
			if (tUserName != null) {
				bResult = true;
			}
			closeConnection(namedSqlDao, con);
		} catch (Exception e) {
			throw e;
		} finally {
			if (con != null) {
				try {
					closeConnection(namedSqlDao, con);
				} catch (SQLException e) {
					throw e;
				}
			}
		}
		return bResult;
	}
	
	/**
	 * dao is unused. Checking isClosed first lets callers close the same connection more than
	 * once.
	 */
	public void closeConnection(Object dao,Connection con) throws SQLException{
		if(!con.isClosed()){
			con.close();
		}
	}
}
