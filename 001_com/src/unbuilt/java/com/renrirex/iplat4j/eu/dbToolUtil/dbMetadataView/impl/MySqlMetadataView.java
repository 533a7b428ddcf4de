/*
 * Opens connections with the Oracle JDBC driver from the URL and credentials fixed at
 * construction. Its data-type and SQL-type helpers come from OracleType, so the SQL dialect it
 * hands out is the Oracle one.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.OracleType;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.jdbc.OracleDriver;

public class MySqlMetadataView extends DBMetadataView {
	

	public MySqlMetadataView(String jdbcUrl, String username, String password) {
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
		// A fresh OracleDriver is registered on each call, and each call opens a separate
		// connection that the caller must close; connection failures propagate as exceptions.
		DriverManager.registerDriver (new OracleDriver ());
		Connection con = DriverManager.getConnection(jdbcUrl, username, password);
		return con;
	}



}
