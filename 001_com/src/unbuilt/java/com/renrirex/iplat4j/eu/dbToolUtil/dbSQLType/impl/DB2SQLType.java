/*
 * Builds DB2 catalog queries against the SYSCAT views. Methods that take names splice them into
 * the SQL as quoted literals after doubling single quotes, and most of them restrict results to
 * the current schema. getTableComments and getColumnComments instead return fixed text with ?
 * placeholders, so the caller must bind their values.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <p>Title: DB2SQLType </p>
 */
public class DB2SQLType  extends DBSQLType {

    @Override
    public  String getIndexColumnEname(String tableName,String columnName){
        // Joins syscat.indexes to syscat.indexcoluse on index schema and index name, then returns
        // the text column for the given table and column. For table T and column C the filter
        // reads ex.tabname='T'and co.colname='C'.
        return new StringBuilder("select co.text as column_expression")
                .append(" from ")
                .append(" syscat.indexes ")
                .append(" ex,")
                .append(" syscat.indexcoluse")
                .append(" ")
                .append(" co ")
                .append(" where ex.tabschema=current schema and ex.tabname='")
                .append(escapeLiteral(tableName))
                .append("'and co.colname='")
                .append(escapeLiteral(columnName))
                .append("'")
                .append(" and ex.indschema=co.indschema")
                .append(" and ex.indname=co.indname")
                .toString();
    };


    @Override
    public  String getColumnComments(){
        // The two placeholders bind in order, schema first and then table name; the aliases
        // column_name and comments match the Oracle query's columns.
        return "SELECT COLNAME as column_name,REMARKS as comments FROM SYSCAT.COLUMNS where tabschema=? and tabname=?";
    };

    @Override
    public  String getDefaultValue(String tableName,String columnName){
       // DEFAULT is double-quoted because it is a reserved word. The aliases DATA_TYPE and
       // DATA_DEFAULT give the result the same column names as the Oracle query.
       return new StringBuilder("select TYPENAME as DATA_TYPE,\"DEFAULT\" as DATA_DEFAULT")
                .append(" from syscat.columns")
                .append(" where tabschema=current schema and tabname='")
                .append(escapeLiteral(tableName))
                .append("' and colname='")
                .append(escapeLiteral(columnName))
                .append("'")
                .toString();
    };
    @Override
    public  String getPKInfo(String tableName){
        // The subquery finds the table's primary-key constraint (type 'P') in the current schema,
        // and the outer query lists its key columns ordered by colseq. The table name is
        // upper-cased inside the SQL, so orders matches ORDERS. The aliases owner,
        // constraint_name, table_name, column_name and position mirror Oracle's user_cons_columns.
        return new StringBuilder("select k.tabschema as owner, k.constname as constraint_name, k.tabname as table_name, k.colname as column_name, k.colseq as position from syscat.keycoluse k ")
                .append(" where    k.constname   =   ")
                .append(" (select    c.constname   from    syscat.tabconst c ")
                .append("  where    c.tabschema = current schema and c.tabname =    upper('")
                .append(escapeLiteral(tableName))
                .append("')  and c.type   ='P') ")
                .append("AND k.tabschema=current schema AND k.tabname=upper('")
                .append(escapeLiteral(tableName))
                .append("') order by k.colseq")
                .toString();
    };

    @Override
    public  String getTableComments(String schema){
        // A single placeholder binds the schema; the query returns the name and remarks of every
        // table in that schema.
        return "SELECT TABNAME as table_name,REMARKS as comments FROM SYSCAT.TABLES where tabschema=?";
    };

    @Override
    public  String getTableCount(String schema){
        // Counts the syscat.tables rows for the schema, which is compared exactly as written with
        // no upper-casing.
        return new StringBuilder("select count(*) as totalCount  ")
                .append(" from  ")
                .append(" syscat.tables  ")
                .append(" where  ")
                .append(" tabschema  ")
                .append(" ='")
                .append(escapeLiteral(schema))
                .append("'")
                .toString();
    };

    /**
     * Doubles each single quote so the value stays inside its quoted literal; for example O'Neil
     * becomes O''Neil. Null passes through unchanged, and StringBuilder then appends the text
     * null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
