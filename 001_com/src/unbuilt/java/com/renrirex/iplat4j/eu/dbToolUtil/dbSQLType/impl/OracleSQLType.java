/*
 * Builds Oracle data-dictionary queries. Table and column names are spliced into quoted literals
 * after single quotes are doubled. The index, key and default queries use the user_ views, which
 * cover only the connected user's own objects, while the comment and count queries use the all_
 * views filtered by owner. getColumnComments returns fixed text whose two placeholders the caller
 * binds.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbSQLType.DBSQLType;

public class OracleSQLType extends DBSQLType{
    @Override
    public  String getTableComments(String schema){
        // Returns every column of all_tab_comments for the owner; the owner literal is matched
        // exactly as given.
        return new StringBuilder("select ")
                .append("* from sys.all_tab_comments t ")
                .append("where t.owner='")
                .append(escapeLiteral(schema))
                .append("'")
                .toString();
    };

    @Override
    public  String getIndexColumnEname(String tableName,String columnName){
        // Pairs each index expression with its index column by index name and column position, and
        // returns column_expression for the given table and column. Plain column indexes have no
        // row in user_ind_expressions, so they yield nothing.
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

    @Override
    public  String getPKInfo(String tableName){
       // The subquery finds the table's primary-key constraint, and the outer query lists that
       // constraint's columns ordered by position. Both table filters upper-case the name, so a
       // lower-case name still matches.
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
    public  String getDefaultValue(String tableName,String columnName){
        // Returns the column's type and default expression from user_tab_columns; table and column
        // names are compared as given, without upper-casing.
        return new StringBuilder("select DATA_TYPE,DATA_DEFAULT ")
                .append("from user_tab_columns ")
                .append("where table_name='")
                .append(escapeLiteral(tableName))
                .append("' and column_name='")
                .append(escapeLiteral(columnName))
                .append("'")
                .toString();

    };
    @Override
    public  String getColumnComments(){
      // The placeholders bind owner first and then table name.
      return "select column_name,comments from sys.all_col_comments where owner=?  and table_name= ?";
    };

    @Override
    public  String getTableCount(String schema){
        // Counts the owner's tables visible in all_tables; the alias totalCount matches the DB2
        // query.
        return new StringBuilder("select count(*) as totalCount ")
                .append(" from all_tables ")
                .append(" t where t.owner='")
                .append(escapeLiteral(schema))
                .append("'")
                .toString();
    };

    /**
     * Doubles each single quote, so a'b becomes a''b; null passes through and is appended as the
     * text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
