package com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbDataType.DBDataType;

public class DB2DataType extends DBDataType {

    /**
     * DB2 maps the shared NUMBER type to DECIMAL and DATE to TIMESTAMP.
     */
    public DB2DataType(){
        NUMBERTYPE = "DECIMAL";
        //字符型  STRING
        STRTYPE = "VARCHAR";
        //BINARY LARGE OBJECT 二进制数据类型
        BLOB ="BLOB";
        //CHARACTER LARGE OBJECTS 字符型数据类型
        CLOB = "CLOB";
        //日期型
        DATE= "TIMESTAMP";
        //数字类型
        INT = "INT";
    }
}
