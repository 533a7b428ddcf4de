/*
 * Loads configuration properties by running SQL queries against a database whose connection
 * settings come from application.properties. A constructor binds the SQL templates from an init
 * file through their setters and reads the project settings with ${NAME:default} resolved. The
 * first getProps call runs initAllProperties. That optionally merges JDBC settings fetched over
 * HTTP from dam.url, then runs the project, plat, extension, global and module queries in that
 * order. Each query builds a fresh DataSource, opens one connection and reads key/value pairs from
 * the first two result columns into props.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import org.springframework.boot.jdbc.DatabaseDriver;
import com.renrirex.iplat4j.config.DevelopModelConfig;
import com.renrirex.iplat4j.core.data.datasource.PropertyUtils;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.impl.XInvokerRemoteRestImpl;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections.MapUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyValue;
import org.springframework.util.ClassUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.StringUtils;
import org.springframework.validation.DataBinder;

public class DatabaseProperties implements IPropertiesLoader {
	private static final Logger logger = LogManager.getLogger(DatabaseProperties.class);

	/**
	 * Pool classes tried in this order by findType. The first one that loads is used.
	 */
	private final static String[] DATA_SOURCE_TYPE_NAMES = new String[] {
			"com.zaxxer.hikari.HikariDataSource",
			"org.apache.tomcat.jdbc.pool.DataSource",
			"org.apache.commons.dbcp2.BasicDataSource"
	};

	private static final String DATASOURCE_TYPE = "datasource.type";

	private static final String JDBC_DRIVER_CLASS_NAME = "jdbc.driverClassName";
	private static final String JDBC_URL = "jdbc.url";
	private static final String JDBC_USERNAME = "jdbc.username";
	private static final String JDBC_PASSWORD = "jdbc.password";
	private static final String JDBC_VALIDATION_QUERY = "jdbc.validationQuery";
	private static final String JNDI_NAME = "jndi.jndiName";

	private static final String EXTENSION_KEY = "configEx";
	private static final String DAM_URL_KEY = "dam.url";
	private static final String DAM_SERVICE_ID_KEY = "dam.serviceId";
	private static final String CONTENT_TYPE = "application/json";
	private static final String UTF_8 = "UTF-8";
	private static final String KEY_PROPETIES_KEY = "fKey";
	private static final String KEY_PROPETIES_VALUE = "fValue";
	private static final String URL_SURFIX = "/service/";

	/**
	 * Result store. getObject treats an empty store as not yet loaded, so if every query returns
	 * nothing, each getProps call reruns all loading.
	 */
	private Properties props = new Properties();

	/**
	 * SQL templates set by DataBinder from the init properties. They may hold ${name} placeholders
	 * that getprojectProperties fills from the project settings.
	 */
	private String projectSql;
	private String globleSql;
	private String moduleSql;
	private String platSql;

	private String propertiesPropertiesPath = "application.properties";

	private Properties projectProperties;

	private Class<? extends DataSource> type;
	private ClassLoader classLoader;

	public DatabaseProperties() {
		Properties initProperties = null;
		try {
			initProperties = PropertyUtils.getProp("init.properties");
			// DataBinder maps init keys such as projectSql or platSql onto the matching setters
			// below.
			new DataBinder(this).bind(new MutablePropertyValues(initProperties));
			projectProperties = resolved(PropertyUtils.getProp(propertiesPropertiesPath));
		} catch (Exception e) {
			// Failures here are only logged, whereas the one-argument constructor lets them
			// propagate.
			logger.error("[DATABASE CONIFG] Init DataBase Properties Failed! File read error!");
			logger.error(e.getMessage(), e);
		}
	}

	public DatabaseProperties(String iniPropertiesPath) {
		Properties initProperties = PropertyUtils.getProp(iniPropertiesPath);
		new DataBinder(this).bind(new MutablePropertyValues(initProperties));
		projectProperties = resolved(PropertyUtils.getProp(propertiesPropertiesPath));
	}

	/**
	 * The settings with their ${NAME:default} resolved from the JVM's system properties and environment, as the Spring
	 * context resolves them (e.g. the database port of jdbc.url).
	 */
	private static Properties resolved(Properties properties) {
		// The ":" separator gives defaults and unresolvable names are left as they are. For
		// example, ${DB_PORT:3306} in jdbc.url becomes 3306 unless DB_PORT is a system property or
		// environment variable, and a system property is checked before the environment.
		PropertyPlaceholderHelper helper = new PropertyPlaceholderHelper("${", "}", ":", true);
		for (String key : properties.stringPropertyNames()) {
			properties.setProperty(key, helper.replacePlaceholders(properties.getProperty(key),
					name -> System.getProperty(name, System.getenv(name))));
		}
		return properties;
	}

	public void setProjectSql(String projectSql) {
		this.projectSql = projectSql;
	}

	public void setPlatSql(String platSql) {
		this.platSql = platSql;
	}

	public void setGlobleSql(String globleSql) {
		this.globleSql = globleSql;
	}

	public void setModuleSql(String moduleSql) {
		this.moduleSql = moduleSql;
	}

	public String getprojectProperties(String key, Properties properties) {
		// Substitutes ${name} in the template from the given properties. This helper has no
		// default separator and leaves unknown placeholders unchanged.
		PropertyPlaceholderHelper propertyPlaceholderHelper = new PropertyPlaceholderHelper("${", "}");
		return propertyPlaceholderHelper.replacePlaceholders(key, properties);
	}

	private void initAllProperties() {
		// DAM values overwrite local keys such as jdbc.url before any query runs, so every later
		// build uses them. A failed fetch adds nothing.
		if (projectProperties.containsKey(DAM_URL_KEY)) {
			Properties jdbcProperties = getDamJdbcProperties(projectProperties.getProperty(DAM_URL_KEY));
			CollectionUtils.mergePropertiesIntoMap(jdbcProperties, projectProperties);
		}

		// initProperties overwrites existing keys, so for the same key a later query wins: module
		// over global over extensions over plat. The plat query is skipped only when projectName
		// is iplat4j.
		initProjectInfo(getprojectProperties(projectSql, projectProperties));
		String projectEname = projectProperties.get("projectName").toString();
		if (!"iplat4j".equals(projectEname)) {
			initProperties(getprojectProperties(platSql, projectProperties));
		}

		initExtension();

		initProperties(getprojectProperties(globleSql, projectProperties));
		initProperties(getprojectProperties(moduleSql, projectProperties));
	}

	private void initExtension() {
		if (projectProperties.containsKey(EXTENSION_KEY)) {
			String configEx = projectProperties.get(EXTENSION_KEY).toString();
			// Entries are separated by ";" and each is project.module or just project. For
			// example, "abc.core;xyz" runs the module query for (abc, core) and for (xyz, GLOBAL).
			// Each entry uses a clone, so projectProperties itself keeps its own names.
			String[] configs = configEx.split(";");
			for (String config : configs) {
				String moduleName = "GLOBAL";
				String projectName = "NVL";
				if (config.indexOf('.') > -1) {
					String[] temp = config.split("\\.");
					projectName = temp[0];
					moduleName = temp[1];
				} else {
					projectName = config;
				}
				Properties properties = (Properties) projectProperties.clone();
				properties.put("projectName", projectName);
				properties.put("moduleName", moduleName);
				initProperties(getprojectProperties(moduleSql, properties));
				properties = null;
			}
		}
	}

	public Object getObject() throws Exception {
		if (props == null || props.size() == 0) {
			initAllProperties();
		}
		return props;

	}

	@Override
	public Properties getProps() throws Exception {
		return (Properties) getObject();
	}

	private void maybeGetDriverClassName() {
		if (!projectProperties.containsKey(JDBC_DRIVER_CLASS_NAME) && projectProperties.containsKey(JDBC_URL)) {

			String url = projectProperties.getProperty(JDBC_URL);
			// The driver is inferred from the URL prefix, for example jdbc:mysql: maps to the
			// MySQL driver. The inferred driver is stored in projectProperties, so later builds
			// skip this step.
			String driverClass = DatabaseDriver.fromJdbcUrl(url).getDriverClassName();

			projectProperties.put(JDBC_DRIVER_CLASS_NAME, driverClass);
		}
	}

	public DataSource build() {
		DataSource result = null;
		// Any value other than jndi, including the default dbcp, takes the pool path. In that path
		// the class comes from findType, not from this value.
		String dataSourceType = projectProperties.getProperty(DATASOURCE_TYPE, "dbcp");
		if ("jndi".equals(dataSourceType)) {
			Context ic = null;
			try {
				ic = new InitialContext();
				result = (DataSource) ic.lookup(projectProperties.getProperty(JNDI_NAME));
			} catch (NamingException e) {
				logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
			}
		} else {
			Class<? extends DataSource> type = getType();
			// The chosen pool class is created through its no-argument constructor.
			result = (DataSource) BeanUtils.instantiate(type);
			maybeGetDriverClassName();
			bind(result);
		}
		return result;

	}

	private Class<? extends DataSource> getType() {
		Class<? extends DataSource> type = findType();
		if (type != null) {
			return type;
		}
		throw new IllegalStateException("No supported DataSource type found");
	}

	public Class<? extends DataSource> findType() {
		// A preset type takes precedence. Otherwise each candidate that fails to load is logged
		// before the next is tried, and null is returned if none loads.
		if (this.type != null) {
			return this.type;
		}
		for (String name : DATA_SOURCE_TYPE_NAMES) {
			try {
				return (Class<? extends DataSource>) ClassUtils.forName(name, this.classLoader);
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
		return null;
	}

	private void bind(DataSource result) {
		MutablePropertyValues properties = new MutablePropertyValues(projectProperties);
		String connectionTestQuery = "";
		if (properties.contains(JDBC_VALIDATION_QUERY)) {
			PropertyPlaceholderHelper propertyPlaceholderHelper = new PropertyPlaceholderHelper("${", "}");
			connectionTestQuery = properties.get(JDBC_VALIDATION_QUERY).toString();
			// The validation query may itself contain ${name} placeholders, which are filled from
			// the project settings.
			connectionTestQuery = propertyPlaceholderHelper.replacePlaceholders(connectionTestQuery, projectProperties);
			properties.addPropertyValue(JDBC_VALIDATION_QUERY, connectionTestQuery);
		}
		// Hikari gets explicit setters and a pool size of 1, since each build serves one query's
		// connection. Driver, URL, username and password must all be present, or toString fails on
		// null.
		if (result instanceof HikariDataSource) {
			HikariDataSource hikariResource = (HikariDataSource) result;
			hikariResource.setDriverClassName(properties.get(JDBC_DRIVER_CLASS_NAME).toString());
			hikariResource.setJdbcUrl(properties.get(JDBC_URL).toString());
			hikariResource.setUsername(properties.get(JDBC_USERNAME).toString());
			hikariResource.setPassword(properties.get(JDBC_PASSWORD).toString());
			hikariResource.setMaximumPoolSize(1);
			hikariResource.setConnectionTestQuery(connectionTestQuery);
		} else {
			// Other pools get every setting with the "jdbc." prefix removed, for example jdbc.url
			// becomes url, and DataBinder applies the names that match the pool's setters.
			MutablePropertyValues poolProperties = new MutablePropertyValues();
			for (PropertyValue pv : properties.getPropertyValues()) {
				String name = pv.getName();
				poolProperties.addPropertyValue(name.startsWith("jdbc.") ? name.substring(5) : name, pv.getValue());
			}
			new DataBinder(result).bind(poolProperties);
		}
	}

	/**
	 * 从数据库取属性
	 * 
	 * @param query
	 * @return
	 */
	private Properties getPropertiesFromDb(String query) {
		Properties properties = new Properties();

		Connection connection = null;
		DataSource ds = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ds = build();
			connection = ds.getConnection();
			logger.debug(query);
			// The whole query is upper-cased, string literals included, so where x='abc' is sent
			// as 'ABC'.
			ps = connection.prepareStatement(query.toUpperCase());
			rs = ps.executeQuery();
			while (rs.next()) {
				String key = rs.getString(1);
				String value = rs.getString(2);
				// Rows with an empty key are skipped, and a null or empty value is stored as "".
				// For a duplicate key the last row wins.
				if (!StringUtils.isEmpty(key)) {
					value = (StringUtils.isEmpty(value) ? "" : value);
					properties.setProperty(key, value);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
					// The Hikari pool is closed after each query, but only when a connection was
					// obtained.
					if (ds != null && ds instanceof HikariDataSource) {
						((HikariDataSource) ds).close();
					}
				}

				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return properties;

	}

	private void initProperties(String query) {
		Properties properties = getPropertiesFromDb(query);
		// Keys already in props are overwritten by this query's values.
		CollectionUtils.mergePropertiesIntoMap(properties, props);
	}

	private void initProjectInfo(String query) {
		Properties properties = new Properties();
		// In develop mode, project names come from a remote service call instead of the query, and
		// any status other than 1 throws PlatException.
		if ("on".equals(DevelopModelConfig.getDevelopModel())) {

			EiInfo eiInfo = new EiInfo();
			String url = DevelopModelConfig.getRemoteUrl();
			eiInfo.set(EiConstant.serviceId, "S_ED_72");
			eiInfo.set("soaRemoteTarget", url);
			eiInfo.set("$$url$$", "true");

			XInvokerRemoteRestImpl xInvokerRemoteRest = new XInvokerRemoteRestImpl();
			EiInfo outInfo = xInvokerRemoteRest.invoke(eiInfo);
			if (outInfo.getStatus() != 1) {
				throw new PlatException(outInfo.getMsg());
			} else {
				List<Map> propertyList = (List<Map>) outInfo.get("propertyList");
				for (int i = 0; i < propertyList.size(); i++) {
					Map map = propertyList.get(i);
					String projectEname = MapUtils.getString(map, "PROJECT_ENAME");
					String projectCname = MapUtils.getString(map, "PROJECT_CNAME");
					properties.setProperty(projectEname, projectCname);
				}
			}
		} else {
			properties = getPropertiesFromDb(query);
		}
		if (properties != null) {
			Enumeration<?> en = properties.propertyNames();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				Object value = properties.get(key);
				// Keys are lower-cased and given a suffix. For example, a PROJECT_ENAME of ABC
				// becomes abc.projectCname, holding the cname.
				key = key.toLowerCase() + ".projectCname";
				props.put(key, value);
			}
		}
	}

	private Properties getDamJdbcProperties(String damUrl) {
		Properties jdbcProperties = new Properties();
		CloseableHttpClient httpClient = HttpClients.createDefault();
		try {
			// Sends a POST to damUrl + "/service/" + serviceId, with S_EP_03 as the default
			// service ID. The body is EiInfo JSON carrying project name, module, environment and
			// an optional version.
			String serviceId = projectProperties.getProperty(DAM_SERVICE_ID_KEY, "S_EP_03");
			HttpPost method = new HttpPost(damUrl + URL_SURFIX + serviceId);
			EiInfo eiInfo = new EiInfo();
			eiInfo.set("__version__", "2.0");
			String projectName = projectProperties.getProperty("projectName");
			String moduleName = projectProperties.getProperty("moduleName");
			String projectEnv = projectProperties.getProperty("projectEnv");
			String version = projectProperties.getProperty("version");
			eiInfo.set("projectName", projectName);
			eiInfo.set("moduleName", moduleName);
			eiInfo.set("projectEnv", projectEnv);
			if (!StringUtils.isEmpty(version)) {
				eiInfo.set("version", version);
			}
			StringEntity requestEntity = new StringEntity(eiInfo.toJSONString(), UTF_8);
			requestEntity.setContentType(CONTENT_TYPE);
			method.setEntity(requestEntity);
			// 30s超时
			RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(30000)
					.setSocketTimeout(30000).setConnectTimeout(30000).build();
			method.setConfig(requestConfig);
			HttpResponse response = httpClient.execute(method);
			// A non-200 status, like any other failure here, is only logged as a warning, and the
			// empty result leaves the local settings in force.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new Exception("Http error status " + response.getStatusLine().getStatusCode());
			}
			String retJson = EntityUtils.toString(response.getEntity());
			EiInfo retInfo = EiInfo.parseJSONString(retJson);
			jdbcProperties.putAll((Map) retInfo.get("properties"));
		} catch (Exception e) {
			logger.warn("通过DAM url获取配置失败，原因:" + e.getMessage());
		} finally {
			try {
				httpClient.close();
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return jdbcProperties;
	}

}
