/*
 * Builds one SqlMapClient from SqlMapConfig.xml on the classpath when the class loads, and
 * getSqlDao() hands out that client.
 */
package com.renrirex.platform.core.security.base;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

/**
 * 独立的数据库链接，用于测试。
 * 
 */
public class SimpleStandAloneDaoManager implements IDaoManager {

	public static String resource = "SqlMapConfig.xml";

	private static SqlMapClient sqlMap;

	static {
		try {
			Reader reader = Resources.getResourceAsReader(resource);
			sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
			sqlMap.getDataSource();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SqlMapClient getSqlDao() {
		return sqlMap;
	}
}
