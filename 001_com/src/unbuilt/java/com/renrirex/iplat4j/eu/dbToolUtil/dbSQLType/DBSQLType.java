/*
 * Declares the dialect-specific catalog queries that read table comments, index expressions,
 * primary keys, column defaults, column comments and table counts. Implementations only return SQL
 * text, and the caller executes it.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType;

/**
 * <p>Title:DBSQLType </p>
 */
public abstract class DBSQLType {

    public abstract String  getTableComments(String schema);

    public abstract  String getIndexColumnEname(String tableName,String columnName);

    public abstract  String getPKInfo(String tableName);

    public abstract  String getDefaultValue(String tableName,String columnName);
    public abstract  String getColumnComments();
    public abstract  String getTableCount(String schema);
}
