/*
 * Builds Oracle dictionary queries and puts each argument into a literal with its single quotes
 * doubled. Queries that take a schema read the ALL_ views, filtered by owner. The key, default and
 * index-comment lookups read the USER_ views, so they see only the connected user's tables.
 * getColumnComments leaves two placeholders, owner first and then table name.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <ul>
 * <li>业务名称：Oracle数据类型</li>
 * <li>模块名称：SQL 类型抽象定义父类实现子类，重写父类方法，定义Oracle专属的SQL语句</li>
 * <li>功 能：重写方法，定义Oracle专属的SQL语句</li>
 * </ul>
 */
public class OracleSQLType extends DBSQLType {

	private static String literal(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String getTableComments(String schema) {
		return "select * from sys.all_tab_comments t where t.owner='" + literal(schema)
				+ "'";
	}
	
	@Override
	public String getIndexColumnEname(String schema, String tableName,String columnename,
			String indexname) {
		// Schema and index name are not used. The empty literal fills INDEX_COMMENT, and Oracle
		// reads '' as null.
		return "select COMMENTS COLUMN_COMMENT,'' INDEX_COMMENT  from user_col_comments  where table_name='"
				+ literal(tableName) + "' and column_name='" + literal(columnename) + "'";

	}
	
	@Override
	public String getPKInfo(String tablename) {
		// The subquery finds the primary-key constraint, and its columns are listed by position.
		// upper() matches lower-case table names.
		return "select   *   from    user_cons_columns    where    constraint_name   =    "+
				"(select    constraint_name   from    user_constraints   where    table_name ="+
				"    upper('"
				+ literal(tablename)
				+ "')  and constraint_type   ='P') AND table_name=upper('"
				+ literal(tablename) + "') order by position";
	}

	@Override
	public String getDefaultValue(String tablename, String Ename) {
		return "select DATA_TYPE,DATA_DEFAULT from user_tab_columns where table_name='"
				+ literal(tablename) + "' and column_name='" + literal(Ename) + "'";
	}
	
	@Override
	public String getColumnComments() {
		return "select column_name,comments from sys.all_col_comments where owner=? "
				+ " and table_name= ?";
	}

	@Override
	public String getTableCount(String schema) {
		return "select count(*) as totalCount  from all_tables  t where t.owner='"+literal(schema)+"'";
	}
}
