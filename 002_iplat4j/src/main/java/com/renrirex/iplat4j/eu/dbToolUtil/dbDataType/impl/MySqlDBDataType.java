package com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.DBDataType;

public class MySqlDBDataType extends DBDataType {
    /**
     * The NUMBER type is INTEGER here, so getColumnType turns INTEGER columns into "N". CLOB maps
     * to TEXT.
     */
    public MySqlDBDataType(){
               //数值型 NUMBER
        NUMBERTYPE = "INTEGER";
        //字符型  STRING
        STRTYPE = "VARCHAR";
        //BINARY LARGE OBJECT 二进制数据类型
        BLOB ="BLOB";
        //CHARACTER LARGE OBJECTS 字符型数据类型
        CLOB = "TEXT";
        //日期型
        DATE= "DATE";
        //数字类型
        INT = "INT";
    }
}
