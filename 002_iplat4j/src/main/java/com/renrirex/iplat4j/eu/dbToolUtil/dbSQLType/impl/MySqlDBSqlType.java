/*
 * Builds MySQL queries over information_schema and puts each argument into a quoted literal
 * through one escaping helper. getColumnComments returns a statement with two placeholders, bound
 * schema first and then table name. Aliases such as comments, COLUMN_COMMENT, INDEX_COMMENT and
 * DATA_DEFAULT give the same result column names as the DB2 statements.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <ul>
 * <li>业务名称：MySql数据类型</li>
 * <li>模块名称：SQL 类型抽象定义父类实现子类，重写父类方法，定义MySql专属的SQL语句</li>
 * <li>功 能：重写方法，定义MySql专属的SQL语句</li>
 * </ul>
 */
public class MySqlDBSqlType extends DBSQLType {

	/**
	 * MySQL reads a backslash in a literal as an escape, so this doubles backslashes as well as
	 * single quotes: a\'b becomes a\\''b. A null value stays null.
	 */
	private static String literal(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public String getTableComments(String schema) {
		return "SELECT TABLE_NAME table_name,TABLE_COMMENT comments FROM information_schema.TABLES t   WHERE t.table_schema='"
				+ literal(schema) + "';";
	}

	@Override
	public String getIndexColumnEname(String schema, String tableName,
			String columnename, String indexname) {
		return "SELECT c.COLUMN_COMMENT COLUMN_COMMENT,s.index_comment INDEX_COMMENT "
				+ "from information_schema.`COLUMNS` c,information_schema.STATISTICS s "
				+ "where c.TABLE_SCHEMA='"
				+ literal(schema)
				+ "' and c.table_name='"
				+ literal(tableName)
				+ "' and c.column_name='"
				+ literal(columnename)
				+ "' "
				+ "and s.COLUMN_NAME=c.COLUMN_NAME and s.TABLE_NAME=c.TABLE_NAME and c.TABLE_SCHEMA=s.TABLE_SCHEMA";
	}

	@Override
	public String getPKInfo(String tablename) {
		// COLUMN_KEY set to PRI marks the columns of a primary key, and the query returns every
		// information_schema column for them.
		return "select * from information_schema.`COLUMNS`   where COLUMN_KEY='PRI'  and TABLE_NAME =  '"
				+ literal(tablename) + "'";
	}

	@Override
	public String getDefaultValue(String tablename, String Ename) {
		return "select DATA_TYPE,COLUMN_DEFAULT DATA_DEFAULT from information_schema.`COLUMNS` t  where t.TABLE_SCHEMA='"
				+ literal(tablename) + "'   and table_name= '" + literal(Ename) + "'";
	}

	@Override
	public String getColumnComments() {
		return "select column_name column_name ,COLUMN_COMMENT comments "
		        +"from information_schema.`COLUMNS`  t   where t.TABLE_SCHEMA= ?   and table_name= ? ";
	}

	@Override
	public String getTableCount(String schema) {
		return "select count(*) as totalCount  from information_schema.`TABLES`  t where t.TABLE_SCHEMA='"+literal(schema)+"'";
	}

}
