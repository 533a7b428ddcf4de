/*
 * Supplies metadata access over the application's own database connection, taken from the Spring
 * bean namedSqlDao instead of from a URL and password. getConnection must run before the inherited
 * fields jdbcUrl, username, dbDataType and dbSQlType are relied on, because it fills them from the
 * live connection's metadata. The connection is later handed back through closeConnection together
 * with that same DAO.
 */
package com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.impl;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.DB2Type;
import com.renrirex.iplat4j.eu.dbToolUtil.dbType.impl.OracleType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

public class  CurrentSysMetadataView extends DBMetadataView {

	public  Connection getConnection() throws Exception {
		NamedSqlDao dao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		Connection con = dao.getDbConnection();
		DatabaseMetaData meta = con.getMetaData(); 
		this.jdbcUrl = meta.getURL();
		this.username = meta.getUserName();
		// The product name is upper-cased before the comparison, so a product reporting DB2 in any
		// case gets DB2Type, and every other product falls back to OracleType.
		if("DB2".equals(meta.getDatabaseProductName().toUpperCase())){
		    dbType = new DB2Type();
		}else{
		    dbType = new OracleType();
		}
		this.dbDataType = dbType.dbDataType;
		this.dbSQlType = dbType.dbSqlType;
		return con;
	}
	
	@Override
	public void closeConnection(Object dao ,Connection con){
	    // A null connection is ignored; otherwise dao must be a NamedSqlDao, or the cast throws
	    // ClassCastException.
	    if(con != null){
		NamedSqlDao namedSqlDao = (NamedSqlDao)dao;
		namedSqlDao.closeDbConnection(con); 
	    }
	}
	

	
}
