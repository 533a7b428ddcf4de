package com.renrirex.iplat4j.security.bridge.impl;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.platform.core.security.base.IDaoManager;
import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Supplies the "sqlMap" bean from the Spring context as the SQL DAO.
 */
public class PlatDaoManager implements IDaoManager {

	public PlatDaoManager() {
	}

	public SqlMapClient getSqlDao() {
		// Stays null when the lookup fails, so callers get null rather than an exception and must
		// check for it.
		SqlMapClient dao = null;
		try{
			dao= (SqlMapClient)SpringApplicationContext.getBean("sqlMap");
		}catch(Exception e){
			// The failure is only printed to standard error; it is not logged or rethrown.
			e.printStackTrace();
		}
		return dao;
	}
}
