/*
 * Replaces how Spring's iBATIS factory bean builds its client: the platform's SqlMapConfigParser
 * parses each config stream with the supplied properties, yielding the extended client that adds
 * count and paged queries.
 */
package com.renrirex.iplat4j.core.data.ibatis;

import com.renrirex.iplat4j.core.data.ibatis.sql.sqlmap.builder.xml.SqlMapConfigParser;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.Resource;

/**
 * Spring的SqlMapClientFactoryBean，以平台的SqlMapConfigParser解析配置，得到支持总数及分页查询的SqlMapClient。
 * sqlMap文件由配置文件引入，或由MappedStatementStrategy按语句名载入。
 */
public class SqlMapClientFactoryBean extends org.springframework.orm.ibatis.SqlMapClientFactoryBean {

	@Override
	protected SqlMapClient buildSqlMapClient(Resource[] configLocations, Resource[] mappingLocations,
			Properties properties) throws IOException {
		SqlMapClient client = null;
		SqlMapConfigParser configParser = new SqlMapConfigParser();
		// One parser is reused for every location and the client from the last location is
		// returned; an empty array returns null.
		for (Resource configLocation : configLocations) {
			InputStream is = configLocation.getInputStream();
			try {
				client = configParser.parse(is, properties);
			} finally {
				// Closing in finally releases the stream even when parsing throws.
				is.close();
			}
		}
		return client;
	}
}
