/*
 * Builds the Spring-managed SqlMapClient with the extended SqlMapConfigParser instead of the stock
 * parser. Each config resource is parsed in turn with the given properties, and the client from
 * the last one is returned, or null when the array is empty.
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.NestedIOException;
import org.springframework.core.io.Resource;

/**
 * 以扩展的SqlMapConfigParser构建SqlMapClient，得到支持自动计数、自动分页和排序键的扩展实现
 */
public class SqlMapClientFactoryBean extends
		org.springframework.orm.ibatis.SqlMapClientFactoryBean {

	protected SqlMapClient buildSqlMapClient(Resource[] configLocations,
			Resource[] mappingLocations, Properties properties)
			throws IOException {
		SqlMapConfigParser configParser = new SqlMapConfigParser();
		SqlMapClient client = null;
		for (int i = 0; i < configLocations.length; i++) {
			InputStream is = configLocations[i].getInputStream();
			try {
				client = configParser.parse(is, properties);
			} catch (RuntimeException ex) {
				// A parse failure surfaces as a NestedIOException that names the resource and
				// carries the RuntimeException's cause; the finally block still closes the stream.
				throw new NestedIOException("Failed to parse config resource: " + configLocations[i], ex.getCause());
			} finally {
				is.close();
			}
		}
		return client;
	}
}
