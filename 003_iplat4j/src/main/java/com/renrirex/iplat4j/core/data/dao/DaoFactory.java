/*
 * Resolves data-access beans from the application context, preferring a platform-specific bean
 * name and falling back to the general one. It also exposes the platform schema name. The schema
 * is read once, in the static initializer, from the platSchema key of /application.properties on
 * the classpath. A missing or empty key yields "iplat".
 */
package com.renrirex.iplat4j.core.data.dao;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * <pre>
 * Dao层工厂
 * </pre>
 */
public class DaoFactory {

	private static final Logger logger = LogManager.getLogger(DaoFactory.class);

	/**
	 * Read only by the static initializer, so assigning it has no effect on the schema.
	 */
	public static String resource = "/application.properties";

	private static final String NAME_KEY = "namedSqlDaoPlat";
	
	private static String schema;
	
	static {
		InputStream s = null;
		try {
			// 从配置文件读取平台schema，缺省为iplat
			s = DaoFactory.class.getResourceAsStream(resource);
			Properties prop = new Properties();
			prop.load(s);
			schema =  (String)prop.get("platSchema");
			if (schema == null || "".equals(schema)) {
				schema = "iplat";
			}
		} catch (IOException e) {
			logger.error("[" + e.getCause() +"]["+e.getMessage() +"]:"+e.getStackTrace());
		} finally{
			try {
				if(s != null){
					s.close();//finally要关掉文件，terminate the file
				}

			} catch (IOException e) {
				logger.error("[" + e.getCause() +"]["+e.getMessage() +"]:"+e.getStackTrace());
			}
		}

	}

	/**
	 * <pre>
	 * 获取平台级Dao
	 * </pre>
	 */
	public static Dao getPlatSqlDao() {
		// Uses "platDao" when that bean is registered, otherwise the general "dao" bean; the other
		// getters follow the same pattern with their own names.
		if (PlatApplicationContext.containsBean("platDao"))
			return (Dao) PlatApplicationContext.getBean("platDao");
		return (Dao) PlatApplicationContext.getBean("dao");
	}

	/**
	 * <pre>
	 * 获取平台级Dao（NoEnhance）
	 * </pre>
	 */
	public static Dao getPlatSqlDaoNoEnhance() {
		if (PlatApplicationContext.containsBean("platDaoNoEnhance"))
			return (Dao) PlatApplicationContext.getBean("platDaoNoEnhance");
		return (Dao) PlatApplicationContext.getBean("daoNoEnhance");
	}

	/**
	 * <pre>
	 * 获取平台级NamedDao
	 * </pre>
	 */
	public static NamedSqlDao getPlatNamedSqlDao() {
		if (PlatApplicationContext.containsBean(NAME_KEY))
			return (NamedSqlDao) PlatApplicationContext.getBean(NAME_KEY);
		return (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
	}

	/**
	 * <pre>
	 *  获取平台级NamedDao（NoEnhance）
	 * </pre>
	 */
	public static NamedSqlDao getPlatNamedSqlDaoNoEnhance() {
		if (PlatApplicationContext.containsBean("namedSqlDaoPlatNoEnhance"))
			return (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDaoPlatNoEnhance");
		return (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDaoNoEnhance");
	}

	/**
	 * 获取平台级NamedDao，不存在时返回传入的缺省NamedDao
	 */
	public static NamedSqlDao getPlatNamedSqlDao(NamedSqlDao defaultNamedSqlDao) {
		// Unlike the no-argument overload, this returns the caller's default instead of looking up
		// "namedSqlDao"; a null default comes back as null.
		if (PlatApplicationContext.containsBean(NAME_KEY))
			return (NamedSqlDao) PlatApplicationContext.getBean(NAME_KEY);
		return defaultNamedSqlDao;
	}

	/**
	 * <pre>
	 * 获取平台JdbcTemplate
	 * </pre>
	 */
	public static JdbcTemplate getPlatJdbcTemplate() {
		if (PlatApplicationContext.containsBean("platJdbcTemplate"))
			return (JdbcTemplate) PlatApplicationContext.getBean("platJdbcTemplate");
		return (JdbcTemplate) PlatApplicationContext.getBean("jdbcTemplate");
	}

	/**
	 * Fixed when the class is loaded; see the static initializer.
	 */
	public static String getPlatSchema() {
		return schema;
	}
	
}
