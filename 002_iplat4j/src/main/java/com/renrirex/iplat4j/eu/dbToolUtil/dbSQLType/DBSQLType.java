/*
 * Declares the SQL text each database must supply for the metadata views: table and column
 * comments, primary keys, default values, index comments and table counts.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType;

/**
 * <ul>
 * <li>业务名称：SQL 类型</li>
 * <li>模块名称：SQL 类型通用常用方法定义抽象抽样。</li>
 * <li>功 能：定义接口，根据各个子类去实现。</li>
 * </ul>
 */
public abstract class DBSQLType {

	public abstract String getTableComments(String schema);
	public abstract  String getIndexColumnEname(String schema,String tableName,String columnename,String indexname);
	public abstract String getPKInfo(String tablename);
	public abstract String getDefaultValue(String tablename,String Ename);		
	public abstract String getColumnComments();
	public abstract String getTableCount(String schema);
	
}
