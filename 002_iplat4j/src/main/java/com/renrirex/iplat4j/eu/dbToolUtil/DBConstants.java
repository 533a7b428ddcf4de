package com.renrirex.iplat4j.eu.dbToolUtil;

/**
 * @Description: DB相关数据类型
 */
public class DBConstants {
    //数值型 NUMBER
    public static final String NUMBERTYPE = "NUMBER";
    //字符型  STRING
    public static final String STRTYPE = "STRING";
    //BINARY LARGE OBJECT 二进制数据类型
    public static final String BLOB = "BLOB";
    //CHARACTER LARGE OBJECTS 字符型数据类型
    public static final String CLOB = "CLOB";
    //日期型
    public static final String DATE = "DATE";
    //数字类型
    public static final String INT = "INT";

    //数据库类型
    public static final String DB2_TYPE="DB2";
    /**
     * The factory compares the type name case-insensitively against these values. MS_TYPE has no
     * branch there, so it yields null.
     */
    public static final String ORACLE_TYPE="ORACLE";
    public static final String MS_TYPE = "SQLSERVER";
    public static final String MYSQL_TYPE = "MYSQL";

}
