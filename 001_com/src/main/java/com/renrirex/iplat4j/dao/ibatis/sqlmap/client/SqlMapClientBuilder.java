package com.renrirex.iplat4j.dao.ibatis.sqlmap.client;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser;

import java.io.Reader;
import java.util.Properties;

public class SqlMapClientBuilder {
	
	/**
	 * 使用 protected，防止外部直接实例化。
	 */
	protected SqlMapClientBuilder() {
		
	}
	
	/** 
	* Method buildSqlMapClient.
	* @param reader
	* @return SqlMapClient
	*/
	public static SqlMapClient buildSqlMapClient(Reader reader) {
		// The cast holds only because this parser's constructor installs a SqlMapClientImpl as the
		// client.
		return (SqlMapClient) new SqlMapConfigParser().parse(reader);
	}
	
	/**
	 * Method buildSqlMapClient.
	 * @param reader
	 * @param props
	 * @return SqlMapClient
	 */
	public static SqlMapClient buildSqlMapClient(Reader reader, Properties props) {
		// Same as above; props are handed to the parser for placeholder substitution in the
		// config.
		return (SqlMapClient) new SqlMapConfigParser().parse(reader, props);
	}
	
}
