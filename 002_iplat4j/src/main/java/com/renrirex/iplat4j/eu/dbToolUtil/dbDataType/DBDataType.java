/*
 * Abstract base that holds one database's native type names and translates between them and the
 * shared names in DBConstants. Subclass constructors set those names. getType maps a native name
 * to the shared name, getDataType does the reverse, and getColumnType reduces a native name to a
 * one-letter column code. DBMetadataView uses getColumnType and the getters when it builds column
 * mappings.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbDataType;

import com.renrirex.iplat4j.eu.dbToolUtil.DBConstants;

/**
 * @description  数据库对应的相关数据类型
 */
public abstract class DBDataType {
    //数值型 NUMBER
    public String NUMBERTYPE;
    //字符型  STRING
    public String STRTYPE;
    //BINARY LARGE OBJECT 二进制数据类型
    public String BLOB;
    //CHARACTER LARGE OBJECTS 字符型数据类型
    public String CLOB;
    //日期型
    public String DATE ;
    //数字类型
    public String INT ;


    //将数据库字段类型转换成IPLAT表中COL_TYPE的类型
    public String COL_TYPE_STRING = "C";
    public String COL_TYPE_NUMBER = "N";

    /**
     * Only the string and number types are collapsed to a code. With the Oracle values, "varchar2"
     * gives "C", "NUMBER" gives "N", and "DATE" comes back unchanged.
     */
    public String getColumnType(String colType) {
        if (colType.equalsIgnoreCase(STRTYPE)) {
            return "C";
        }
        if (colType.equalsIgnoreCase(NUMBERTYPE)) {
            return "N";
        }
        return   colType;
    }

    /**
     * The checks run in a fixed order and the first match wins, so with the DB2 values "timestamp"
     * gives DBConstants.DATE. A field that a subclass left null never matches, because
     * equalsIgnoreCase(null) returns false.
     */
    public String getType(String dataType){
        if(dataType==null)
            return null;
        if(dataType.equalsIgnoreCase(NUMBERTYPE))
            return DBConstants.NUMBERTYPE;
        if(dataType.equalsIgnoreCase(STRTYPE))
            return DBConstants.STRTYPE;
        if(dataType.equalsIgnoreCase(BLOB))
            return DBConstants.BLOB;
        if(dataType.equalsIgnoreCase(CLOB))
            return DBConstants.CLOB;
        if(dataType.equalsIgnoreCase(DATE))
            return DBConstants.DATE;
        if(dataType.equalsIgnoreCase(INT))
            return DBConstants.INT;
        return  null;
    }

    //将iplat数据类型转化为采集类型
    public String getDataType(String type){
        if(type==null)
            return null;
        if(type.equalsIgnoreCase(DBConstants.NUMBERTYPE))
            return NUMBERTYPE;
        if(type.equalsIgnoreCase(DBConstants.STRTYPE))
            return STRTYPE;
        if(type.equalsIgnoreCase(DBConstants.BLOB))
            return BLOB;
        if(type.equalsIgnoreCase(DBConstants.CLOB))
            return CLOB;
        if(type.equalsIgnoreCase(DBConstants.DATE))
            return DATE;
        if(type.equalsIgnoreCase(DBConstants.INT))
            return INT;
        return  null;
    }


    public String getBLOBType(){
        return BLOB;
    }

    public String getCLOBType(){
        return CLOB;
    }

    public String getNumberType(){
        return NUMBERTYPE;
    }

    public String getStrType(){
        return STRTYPE;
    }


    public String getDateType(){
        return DATE;
    }

    public String getINT(){
        return INT;
    }

}
