package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.eu.dbToolUtil.DBConstants;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.DB2Type;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.MySqlType;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.OracleType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * <ul>
 * <li>业务名称：获取当前系统数据库元数据</li>
 * <li>功 能：通过namedSqlDao 获取数据库Dbconnection，封装表结构注释 、字段属性等信息。</li>
 * </ul>
 */
public class CurrentSysMetadataView extends DBMetadataView{

	public CurrentSysMetadataView(){}
	
	@Override
	public Connection getConnection() throws SQLException {
		// Takes the connection from the platform's shared "namedSqlDao" bean, not a new JDBC
		// connection, so it must be released through that DAO in closeConnection.
		NamedSqlDao dao =(NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao"); 
		Connection con=dao.getDbConnection();
		DatabaseMetaData meta= con.getMetaData();
		// The URL and user name are read back from the live connection so this view has the same
		// fields as the views built from explicit credentials.
		this.jdbcUrl=meta.getURL();
		this.username=meta.getUserName();
		// A product name equal to "DB2", ignoring case, selects the DB2 statements; one that the
		// dbTypeRegexMapping bean names mysql (MySQL, MariaDB) the MySQL ones; any other Oracle's.
		if("DB2".equals(meta.getDatabaseProductName().toUpperCase())){//如果数据库产品名字为DB2,则实例化DB2

			this.dbType=new DB2Type();
		}else if(DBConstants.MYSQL_TYPE.equalsIgnoreCase(SqlDaoUtil.getDbTypeAbbr(con))){
			this.dbType=new MySqlType();
		}else{							//默认数据库为Oracle
			this.dbType=new OracleType();
		}				
		// Copied only after dbType is set, so the data-type and SQL helpers stay unset until
		// getConnection has run once.
		this.dbDataType=dbType.dbDataType;
		this.dbSQlType=dbType.dbSqlType;				
		return con;
	}

	/**
	 * ndao must be a NamedSqlDao or the cast throws ClassCastException; a null connection is
	 * ignored.
	 */
	@Override
	public void closeConnection(Object ndao,Connection con){
		if(con!=null){
			NamedSqlDao dao = (NamedSqlDao) ndao;
			dao.closeDbConnection(con);
		}
	}
	
}
