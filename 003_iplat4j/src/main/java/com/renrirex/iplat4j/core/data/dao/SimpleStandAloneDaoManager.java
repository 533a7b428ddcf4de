/*
 * Builds one SqlMapClient when the class loads and hands that same instance out on every getSqlDao
 * call. It is built from the classpath resource sqlmap-config.xml together with all properties of
 * the platform application context.
 */
package com.renrirex.iplat4j.core.data.dao;

import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClient;
import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClientBuilder;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.ibatis.common.resources.Resources;

import java.io.IOException;
import java.io.Reader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 简单的IDaoManager实现。
 */
public class SimpleStandAloneDaoManager implements IDaoManager {

	private static final Logger logger = LogManager.getLogger(SimpleStandAloneDaoManager.class);

	public static String resource = "sqlmap-config.xml";

	private static SqlMapClient sqlMap;

	static {

		try {
			Reader reader = Resources.getResourceAsReader(resource);
			sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader, PlatApplicationContext.getAllPropertiesObject());
			sqlMap.getDataSource();
		} catch (IOException e) {
			// After an IOException sqlMap stays null, so getSqlDao returns null.
			logger.error("[" + e.getCause() +"]["+e.getMessage() +"]:"+e.getStackTrace());
		}

	}

	@Override
	public SqlMapClient getSqlDao() {
		return sqlMap;
	}

}
