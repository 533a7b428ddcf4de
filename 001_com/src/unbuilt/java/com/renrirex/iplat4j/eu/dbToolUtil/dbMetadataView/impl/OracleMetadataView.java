/*
 * Opens Oracle connections through DriverManager from the URL, user and password fixed at
 * construction. It exposes OracleType's data-type and SQL-type helpers, which the constructor
 * copies into the inherited fields before any connection is made.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.OracleType;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.jdbc.OracleDriver;

public class OracleMetadataView extends DBMetadataView {
	
	
	public OracleMetadataView(String jdbcUrl, String username, String password) {
		super();
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.password = password;
		dbType = new OracleType();
		this.dbDataType = dbType.dbDataType;
		this.dbDataType = dbType.dbDataType;
		this.dbSQlType = dbType.dbSqlType;
	}


	public Connection getConnection() throws Exception {
		// Each call registers a new OracleDriver and opens a separate connection; the caller owns
		// it and must close it.
		DriverManager.registerDriver (new OracleDriver ());
		Connection con = DriverManager.getConnection(jdbcUrl, username, password);
		return con;
	}



}
