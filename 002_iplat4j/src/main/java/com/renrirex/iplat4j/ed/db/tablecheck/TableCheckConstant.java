/*
 * Holds the Chinese messages reported when a table name, index name, column nullability, column
 * name or column type breaks the schema rules.
 */
package com.renrirex.iplat4j.ed.db.tablecheck;

public class TableCheckConstant {
    public static String TABLENAME_NONORMAL = "表命名不符合规范(表名不超过7位，首字母为T或者H)";
    public static String INDEX_NONORMAL = "索引命名不符合规范(索引名=表名+_PK或索引名=表名+_IDX+1位数字)";
    public static String COLUMN_NULL = "字段不允许为null";
    public static String COLUMNNAME_NONORMAL = "字段命名不符合规范(字段名称中的英文统一用大写字母表示，最长不超过30位)";
    public static String COLUMNTYPE_NONORMAL = "字段类型不符合规范(数据库只支持NUMBER/DECIMAL,VARCHAR2,BLOB,CLOB等几种数据类型)";

}
