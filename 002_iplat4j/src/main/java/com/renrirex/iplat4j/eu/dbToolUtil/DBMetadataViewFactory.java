/*
 * Chooses which DBMetadataView implementation reads database metadata. The flag overload returns a
 * CurrentSysMetadataView when flag is true, ignoring the connection arguments, and otherwise
 * delegates to the type-based overload. The type-based overload builds a vendor view from the URL,
 * user and password. The project-name overload wraps the name in a TTAMetadataView.
 */
package com.renrirex.iplat4j.eu.dbToolUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.CurrentSysMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.DB2MetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.MySqlMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.OracleMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.TTAMetadataView;

/**
 * @Description： 获得采集工具视图信息
 */
public class DBMetadataViewFactory {


    public static DBMetadataView getDbMetadataView(String DBType,String jdbcUrl, String username, String psWord,boolean flag){
        DBMetadataView dbMetadataView = null;
        if(flag){
            dbMetadataView =new CurrentSysMetadataView();
        }else{
            dbMetadataView = getDbMetadataView(DBType, jdbcUrl, username, psWord);
        }
        return dbMetadataView;
    }

    public static DBMetadataView getDbMetadataView(String DBType,String jdbcUrl, String username, String psWord){
        DBMetadataView dbMetadataView = null;
        // The type name is compared case-insensitively, so "oracle" and "Oracle" both select
        // Oracle. A null DBType throws NullPointerException here. Any name other than ORACLE, DB2
        // or MYSQL, including the SQLSERVER constant, leaves the result null.
        if(DBType.equalsIgnoreCase(DBConstants.ORACLE_TYPE)){
            dbMetadataView =new OracleMetadataView(jdbcUrl,username,psWord);
        }else if(DBType.equalsIgnoreCase(DBConstants.DB2_TYPE)){
            dbMetadataView =new DB2MetadataView(jdbcUrl,username,psWord);
        }else if(DBType.equalsIgnoreCase(DBConstants.MYSQL_TYPE)){
            dbMetadataView =new MySqlMetadataView(jdbcUrl, username, psWord);
       }
        return dbMetadataView;
    }


    public static DBMetadataView getDbMetadataView(String projectEname){
        return new TTAMetadataView(projectEname);
    }

}
