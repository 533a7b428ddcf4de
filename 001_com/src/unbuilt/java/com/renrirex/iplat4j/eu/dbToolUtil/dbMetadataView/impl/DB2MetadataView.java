/*
 * Opens DB2 connections through DriverManager from the URL and credentials fixed at construction.
 * The constructor binds the DB2 type helpers, so callers can read dbDataType and dbSQlType without
 * connecting first.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.DB2Type;
import com.ibm.db2.jcc.DB2Driver;

import java.sql.Connection;
import java.sql.DriverManager;

public class DB2MetadataView extends DBMetadataView {
	
	

	public DB2MetadataView(String jdbcUrl, String username, String password) {
	    	super();
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.password = password;
		dbType = new DB2Type();
		this.dbDataType = dbType.dbDataType;
		this.dbSQlType = dbType.dbSqlType;
	}

	public Connection getConnection() throws Exception { 
		// A new DB2Driver instance is registered on every call before connecting; DriverManager
		// failures such as a bad URL or login propagate to the caller.
		DriverManager.registerDriver (new DB2Driver ());
		Connection con = DriverManager.getConnection(jdbcUrl, username, password);
		return con;
	}

}
