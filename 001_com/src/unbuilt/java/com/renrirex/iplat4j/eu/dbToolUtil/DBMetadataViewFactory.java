/*
 * Picks the DBMetadataView to use for a metadata query. A project name gives a TTAMetadataView.
 * Connection details give the current system's view when isOriginDB is set. Otherwise they give an
 * Oracle, DB2 or MySQL view, chosen by the type string.
 */
package com.renrirex.iplat4j.eu.dbToolUtil;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.CurrentSysMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.DB2MetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.MySqlMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl.OracleMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.TTAMetadataView;

public class DBMetadataViewFactory {

	/**
	 * project表查询
	 * @param projectEname 项目英文名
	 */
	public static DBMetadataView getDbMetadataView(String projectEname){
		DBMetadataView dbMetadataView = new TTAMetadataView(projectEname);
		return dbMetadataView;
	}
	/**
	 * 当前使用数据库表查询
	 * @param DBType 数据库类型
	 * @param isOriginDB 是否为当前系统使用数据库
	 */
	public static DBMetadataView getDbMetadataView(String DBType,String jdbcUrl, String username,
			String password,boolean isOriginDB){
		// When isOriginDB is true the type, URL and credentials are all ignored.
		if(isOriginDB){
			return new CurrentSysMetadataView();
		}
		return getDbMetadataView(DBType, jdbcUrl, username, password);
	}
	
	
	public static DBMetadataView getDbMetadataView(String DBType,String jdbcUrl, String username,
			String password){
		// The match is exact and case-sensitive, so "mysql" or any other unlisted string falls
		// through to null, and a null DBType throws NullPointerException on equals.
		if (DBType.equals("ORACLE")) {
			return new OracleMetadataView(jdbcUrl, username, password);
		}else if(DBType.equals("DB2")){
			return new DB2MetadataView(jdbcUrl, username, password);
		}else if(DBType.equals("MYSQL")){
			return new MySqlMetadataView(jdbcUrl, username, password);	
		}
		return null;
	}

}
