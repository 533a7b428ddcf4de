/*
 * Holds the settings for one MySQL database together with MySQL's data-type and SQL helpers, and
 * opens a new JDBC connection to it through DriverManager.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.MySqlType;
import com.mysql.jdbc.Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <ul>
 * <li>业务名称：MySql元数据视图</li>
 * <li>功 能：通过jdbcUrl、username、psWord、dbType 建立到MySql的jdbc连接，封装了表结构注释 、字段属性等信息。</li>
 * </ul>
 */
public class MySqlMetadataView extends DBMetadataView {

	public MySqlMetadataView(String jdbcUrl, String username, String psWord) {
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.psWord = psWord;
		// Copies both helpers out of a new MySqlType, so later metadata queries use MySQL
		// statements.
		this.dbType = new MySqlType();
		this.dbDataType = dbType.dbDataType;
		this.dbSQlType = dbType.dbSqlType;
	}

	@Override
	public Connection getConnection() throws SQLException {

		// Each call opens a separate connection; a wrong URL or login raises SQLException.
		DriverManager.registerDriver(new Driver());
		return DriverManager.getConnection(jdbcUrl, username, psWord);
	}
}
