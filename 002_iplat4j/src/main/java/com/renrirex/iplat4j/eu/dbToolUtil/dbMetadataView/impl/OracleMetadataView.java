/*
 * Holds the settings for one Oracle database together with Oracle's data-type and SQL helpers, and
 * opens a new JDBC connection to it through DriverManager.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.OracleType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.OracleDriver;

/**
 * <ul>
 * <li>业务名称：Oracle元数据视图</li>
 * <li>功 能：通过jdbcUrl、username、psWord、dbType 建立到Oracle的jdbc连接，封装了表结构注释 、字段属性等信息。</li>
 * </ul>
 */
public class OracleMetadataView extends DBMetadataView {

	public OracleMetadataView(String jdbcUrl, String username, String psWord) {
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.psWord = psWord;
		// Both helpers come from a single new OracleType, so the data types and the statements
		// belong to the same database.
		this.dbType = new OracleType();
		this.dbDataType = dbType.dbDataType;
		this.dbDataType = dbType.dbDataType;
		this.dbSQlType = dbType.dbSqlType;
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Each call opens a separate connection; a wrong URL or login raises SQLException.
		DriverManager.registerDriver(new OracleDriver());
		return DriverManager
				.getConnection(jdbcUrl, username, psWord);
	}
}
