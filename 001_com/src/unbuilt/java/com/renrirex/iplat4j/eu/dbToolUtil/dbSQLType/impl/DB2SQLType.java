package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

/**
 * <p>Title: DB2SQLType </p>
 */
public class DB2SQLType  extends DBSQLType {

    /**
     * The table and column names are matched exactly as given, with no case folding, so callers
     * must pass them in the catalog's case.
     */
    @Override
    public  String getIndexColumnEname(String tableName,String columnName){
        return new StringBuilder("select ex.column_expression")
                .append(" from ")
                .append(" user_ind_expressions ")
                .append(" ex,")
                .append(" user_ind_columns")
                .append(" ")
                .append(" co ")
                .append(" where co.table_name='")
                .append(escapeLiteral(tableName))
                .append("'and co.column_name='")
                .append(escapeLiteral(columnName))
                .append("'")
                .append(" and ex.index_name=co.index_name")
                .append(" and ex.column_position=co.column_position")
                .toString();
    };


    /**
     * Two placeholders, bound in this order: schema first, then table name.
     */
    @Override
    public  String getColumnComments(){
        return "SELECT COLNAME as column_name,REMARKS as comments FROM SYSCAT.COLUMNS where tabschema=? and tabname=?";
    };

    @Override
    public  String getDefaultValue(String tableName,String columnName){
       return new StringBuilder("select DATA_TYPE,DATA_DEFAULT")
                .append(" from user_tab_columns")
                .append(" where table_name='")
                .append(escapeLiteral(tableName))
                .append("' and column_name='")
                .append(escapeLiteral(columnName))
                .append("'")
                .toString();
    };
    /**
     * The table name is upper-cased inside the SQL, so a lower-case argument still matches; rows
     * are ordered by key position.
     */
    @Override
    public  String getPKInfo(String tableName){
        return new StringBuilder("select   *   from    user_cons_columns   ")
                .append(" where    constraint_name   =   ")
                .append(" (select    constraint_name   from    user_constraints ")
                .append("  where    table_name =    upper('")
                .append(escapeLiteral(tableName))
                .append("')  and constraint_type   ='P') ")
                .append("AND table_name=upper('")
                .append(escapeLiteral(tableName))
                .append("') order by position")
                .toString();
    };

    @Override
    public  String getTableComments(String schema){
        // The schema argument is not used; the caller binds the schema to the single placeholder.
        return "SELECT TABNAME as table_name,REMARKS as comments FROM SYSCAT.TABLES where tabschema=?";
    };

    @Override
    public  String getTableCount(String schema){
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
     * Doubling each single quote keeps the value inside the literal, so O'X becomes O''X. A null
     * value stays null and is appended as the text "null".
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
