/*
 * Supplies DBMetadataView with JDBC connections, built from the driver class name, URL and
 * credentials that the constructor stores in inherited fields.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * 按JDBC驱动、URL、用户名和密码连接Oracle数据库读取表结构
 */
public class OracleMetadataView extends DBMetadataView {

	public OracleMetadataView(String jdbcDriver, String jdbcUrl, String username, String password) {
		this.jdbcDriver = jdbcDriver;
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.password = password;
	}

	/**
	 * 每次调用打开一个新连接，由调用方关闭
	 */
	public Connection getConnection() throws Exception {
		// Loading the driver class by name runs its static initialiser; a wrong name throws
		// ClassNotFoundException before any connection is tried.
		Class.forName(jdbcDriver);
		return DriverManager.getConnection(jdbcUrl, username, password);
	}
}
