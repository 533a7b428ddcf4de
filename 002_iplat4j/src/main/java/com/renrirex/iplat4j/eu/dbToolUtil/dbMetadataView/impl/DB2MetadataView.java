/*
 * Holds the settings for one DB2 database together with DB2's data-type and SQL helpers, and opens
 * a new JDBC connection to it through DriverManager.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.DB2Type;
import com.ibm.db2.jcc.DB2Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <ul>
 * <li>业务名称：DB2元数据视图</li>
 * <li>功 能：通过jdbcUrl、username、psWord、dbType 建立到DB2的jdbc连接，封装了表结构注释 、字段属性等信息。</li>
 * </ul>
 */
public class DB2MetadataView extends DBMetadataView{

	/**
	 * Copies both helpers out of a new DB2Type, so later metadata queries use DB2 statements.
	 */
	public DB2MetadataView(String jdbcUrl,String username,String psWord){
		this.jdbcUrl=jdbcUrl;
		this.username=username;
		this.psWord=psWord;
		this.dbType=new DB2Type();
		this.dbDataType=dbType.dbDataType;
		this.dbSQlType=dbType.dbSqlType;
	}
	
	@Override
	public Connection getConnection() throws SQLException {

		// Registering an already registered driver adds no second copy; a wrong URL or login
		// raises SQLException.
		DriverManager.registerDriver(new DB2Driver()); 
		Connection con=DriverManager.getConnection(jdbcUrl,username,psWord);		 
		return con;
	}
}
