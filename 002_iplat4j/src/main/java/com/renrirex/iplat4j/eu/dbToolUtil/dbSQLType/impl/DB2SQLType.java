/*
 * Builds DB2 catalog queries over the SYSCAT views and puts each argument into a quoted literal
 * through one helper. getColumnComments instead returns a statement with two placeholders, bound
 * schema first and then table name. The default-value and primary-key lookups filter on the
 * session's current schema, not on an argument.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <ul>
 * <li>业务名称：DB2数据类型</li>
 * <li>模块名称：SQL 类型抽象定义父类实现子类，重写父类方法，定义DB2专属的SQL语句</li>
 * <li>功 能：重写方法，定义DB2专属的SQL语句</li>
 * </ul>
 */
public class DB2SQLType extends DBSQLType {


	public DB2SQLType() {}

	/**
	 * Doubles each single quote, so O'X becomes O''X inside its literal. A null value stays null
	 * and is concatenated as the text null.
	 */
	private static String literal(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public String getIndexColumnEname(String schema, String tableName,String columnename,
			String indexname) {
		// The LIKE test matches the column name anywhere in the index's column list.
		return "select c.REMARKS COLUMN_COMMENT,i.REMARKS INDEX_COMMENT from syscat.columns c,syscat.indexes i "
				+ "where c.tabschema=i.tabschema and c.tabname=i.tabname  "
				+ "and c.tabschema='"
				+literal(schema)
				+"'  AND c.tabname='"+literal(tableName)+"'  "
				+ " and c.COLNAME='"+literal(columnename)+"'   and i.colnames like '%"+ literal(columnename)+"%'  "
				+ "and i.indname='"+literal(indexname)+"'";
	}
	
	@Override
	public String getColumnComments() {
		return "SELECT COLNAME as column_name,REMARKS as comments FROM SYSCAT.COLUMNS where tabschema=? and tabname=?";
	}

	@Override
	public String getDefaultValue(String tablename, String Ename) {
		return "select TYPENAME as DATA_TYPE,\"DEFAULT\" as DATA_DEFAULT from syscat.columns where tabschema=current schema and tabname='"
				+ literal(tablename) + "' and colname='" + literal(Ename) + "'";
	}

	@Override
	public String getPKInfo(String tablename) {
		// upper() lets a lower-case table name match the catalog. The subquery picks the
		// constraint of type P, and colseq orders the key columns.
		return "select k.tabschema as owner, k.constname as constraint_name, k.tabname as table_name, k.colname as column_name, k.colseq as position from syscat.keycoluse k    where    k.constname   =    "+
				"(select    c.constname   from    syscat.tabconst c   where    c.tabschema = current schema and c.tabname ="+
				"    upper('"
				+ literal(tablename)
				+ "')  and c.type   ='P') AND k.tabschema=current schema AND k.tabname=upper('"
				+ literal(tablename) + "') order by k.colseq";
	}

	@Override
	public String getTableComments(String schema) {
		return "SELECT TABNAME as table_name,REMARKS as comments FROM SYSCAT.TABLES where tabschema= '"
				+ literal(schema) + "'";
	}
	
	@Override
	public String getTableCount(String schema) {
		return "select count(*) as totalCount   from   syscat.tables   where   tabschema   ='"+literal(schema)+"'";
	}
}
