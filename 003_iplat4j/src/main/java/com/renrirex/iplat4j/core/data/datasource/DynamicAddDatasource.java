/*
 * At bean initialization, reads the comma-separated names in iplat.multidb.list and registers and
 * instantiates one data source bean per name in the Spring bean factory. For each name it can also
 * register a DataSourceFilterByServiceName bean, and it then hands all the new beans plus the
 * existing dataSource1 bean to the injected CustomerRoutingDataSource. addDataSource builds a
 * single source, and subclasses override it to change how a source is built while keeping the rest
 * of the flow. When the list property is absent, nothing is registered and the routing source is
 * left untouched.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 增加动态数据源
 * 
 * iplat.multidb.list=test,otherdata
 * 
 * test.jdbc.driverClassName=com.mysql.jdbc.Driver 
 * test.jdbc.url=jdbc:mysql://localhost:3306/testplatdb?characterEncoding=utf-8
 * test.jdbc.username=root test.jdbc.password=<password>
 * test.jdbc.leakDetectionThreshold=1000 test.jdbc.maxActive=5
 * test.jdbc.validationQuery=SELECT 1 test.regexPattern=
 * 
 * otherdata.jdbc.driverClassName=com.mysql.jdbc.Driver
 * otherdata.jdbc.url=jdbc:mysql://localhost:3306/iplatdb?characterEncoding=utf-8
 * otherdata.jdbc.username=root otherdata.jdbc.password=<password>
 * otherdata.jdbc.leakDetectionThreshold=2000 otherdata.jdbc.maxActive=3
 * otherdata.jdbc.validationQuery=SELECT 1 otherdata.regexPattern=
 * 
 * 动态添加内容包括： 加载自定义的多数据源配置文件 操作bean工厂中的数据源 初始化CustomerRoutingDataSource。
 * 
 */
public class DynamicAddDatasource implements InitializingBean {

	private static final Logger logger = LoggerFactory.getLogger(DynamicAddDatasource.class);

	/**
	 * Property listing the extra data source names, for example "test,otherdata".
	 */
	protected static final String DB_LIST_KEY = "iplat.multidb.list";
	/**
	 * Bean id of the platform data source, added to the routing map next to the extra sources;
	 * DataSourceSelector also falls back to this name.
	 */
	protected static final String PLAT_DATA_SOURCE = "dataSource1";

	/**
	 * Injected through setCustomerRoutingDataSource, and it must be set before afterPropertiesSet
	 * runs whenever iplat.multidb.list is present, because it is used there.
	 */
	private CustomerRoutingDataSource customerRoutingDataSource;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void afterPropertiesSet() throws Exception {
		logger.info("start init DynamicAddDatasource......");
		Map allProperties = PlatApplicationContext.getAllProperties();
		ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) PlatApplicationContext
				.getApplicationContext();
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) applicationContext.getBeanFactory();
		// Collects routing targets keyed by bean id, for example "testDatasource" for the name
		// test.
		Map<Object, Object> map = new HashMap<Object, Object>();
		// 按顺序加载
		if (allProperties.containsKey(DB_LIST_KEY)) {
			String dbList = PlatApplicationContext.getProperty(DB_LIST_KEY);
			// 按，分开
			String[] dbNames = dbList.split(",");
			// Names are used exactly as split, with no trimming, so "test, otherdata" yields the
			// name " otherdata" and the lookup of " otherdata.jdbc.url". Sources are added in list
			// order.
			for (String name : dbNames) {
				addDataSource(allProperties, beanFactory, map, name);
				String regexPatternKey = name + ".regexPattern";
				// A non-empty <name>.regexPattern registers a bean
				// <name>DataSourceFilterByServiceName carrying the pattern and the bean id
				// <name>Datasource. An empty value, as in "test.regexPattern=", registers nothing.
				if (allProperties.containsKey(regexPatternKey)) {
					BeanDefinitionBuilder dataSourceBuider = BeanDefinitionBuilder
							.genericBeanDefinition(DataSourceFilterByServiceName.class);
					String regexPattern = PlatApplicationContext.getProperty(regexPatternKey);
					if (StringUtils.isNotEmpty(regexPattern)) {
						dataSourceBuider.addPropertyValue("regexPattern", regexPattern);
						dataSourceBuider.addPropertyValue("dataSourceName", name + "Datasource");
						beanFactory.registerBeanDefinition(name + "DataSourceFilterByServiceName",
								dataSourceBuider.getBeanDefinition());
						logger.info("InitDataSourceFilterByServiceName:" + name + "DataSourceFilterByServiceName");
					}
				}
			}

			// dataSource1 must already be defined in the factory, or getBean throws and
			// initialization fails.
			map.put(PLAT_DATA_SOURCE, beanFactory.getBean(PLAT_DATA_SOURCE));

			// The routing source gets the map only after every entry is in place, and its
			// afterPropertiesSet is called explicitly after the targets are set.
			customerRoutingDataSource.setTargetDataSources(map);
			customerRoutingDataSource.afterPropertiesSet();
		}
		logger.info("end init DynamicAddDatasource......");
	}

	@SuppressWarnings({ "rawtypes" })
	protected void addDataSource(Map allProperties, DefaultListableBeanFactory beanFactory, Map<Object, Object> map,
			String name) {
		// Builds a HikariDataSource definition for one name from its <name>.jdbc.* properties,
		// registers it as <name>Datasource, creates it with getBean and adds it to the map. If
		// driverClassName, url, username or password is missing or empty, the name is skipped with
		// no bean and no map entry.
		String driverClassNameKey = name + ".jdbc.driverClassName";
		String maxActiveKey = name + ".jdbc.maxActive";
		String validationQueryKey = name + ".jdbc.validationQuery";
		String urlKey = name + ".jdbc.url";
		String usernameKey = name + ".jdbc.username";
		String passwordKey = name + ".jdbc.password";
		String leakDetectionThresholdKey = name + ".jdbc.leakDetectionThreshold";
		if (allProperties.containsKey(driverClassNameKey) && allProperties.containsKey(urlKey)
				&& allProperties.containsKey(usernameKey) && allProperties.containsKey(passwordKey)) {
			String driverClassName = PlatApplicationContext.getProperty(driverClassNameKey);
			String url = PlatApplicationContext.getProperty(urlKey);
			String username = PlatApplicationContext.getProperty(usernameKey);
			String password = PlatApplicationContext.getProperty(passwordKey);
			String leakDetectionThreshold = PlatApplicationContext.getProperty(leakDetectionThresholdKey);
			String defaultLeakDetectionThreshold = PlatApplicationContext
					.getProperty("iplat.core.dataSource.jdbc.leakDetectionThreshold");

			// maxActive为可选配置，未配置时按0处理
			String maxActiveValue = PlatApplicationContext.getProperty(maxActiveKey);
			// A non-numeric value makes parseInt throw NumberFormatException, which aborts
			// afterPropertiesSet. An absent or empty value gives 0, and 0 leaves maximumPoolSize
			// unset, so Hikari keeps its default; maxActive=5 gives a pool size of 5.
			int maxActive = StringUtils.isNotEmpty(maxActiveValue) ? Integer.parseInt(maxActiveValue) : 0;
			String validationQuery = PlatApplicationContext.getProperty(validationQueryKey);
			if (StringUtils.isNotEmpty(driverClassName) && StringUtils.isNotEmpty(url)
					&& StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
				BeanDefinitionBuilder dataSourceBuider = BeanDefinitionBuilder
						.genericBeanDefinition(HikariDataSource.class);
				dataSourceBuider.addPropertyValue("driverClassName", driverClassName);
				dataSourceBuider.addPropertyValue("jdbcUrl", url);
				dataSourceBuider.addPropertyValue("username", username);
				dataSourceBuider.addPropertyValue("password", password);
				// The per-name value wins when present and non-empty, so
				// test.jdbc.leakDetectionThreshold=1000 gives 1000. If neither value is set, no
				// threshold is passed to Hikari.
				if (allProperties.containsKey(leakDetectionThresholdKey)
						&& StringUtils.isNotEmpty(leakDetectionThreshold)) {
					dataSourceBuider.addPropertyValue(
                            "leakDetectionThreshold", leakDetectionThreshold);
				}else if (StringUtils.isNotEmpty(defaultLeakDetectionThreshold)) {
					// Falls back to the global iplat.core.dataSource.jdbc.leakDetectionThreshold when
					// that is set.
					dataSourceBuider.addPropertyValue(
							"leakDetectionThreshold", defaultLeakDetectionThreshold);
				}

				if (allProperties.containsKey(validationQueryKey) && StringUtils.isNotEmpty(validationQuery)) {
					dataSourceBuider.addPropertyValue("connectionTestQuery", validationQuery);
				}
				if (allProperties.containsKey(maxActiveKey) && maxActive != 0) {
					dataSourceBuider.addPropertyValue("maximumPoolSize", maxActive);
				}

				String id = name + "Datasource";
				// Registering an id that already exists, such as a name listed twice, either
				// replaces the definition or throws, depending on the bean factory's override
				// setting.
				beanFactory.registerBeanDefinition(id, dataSourceBuider.getBeanDefinition());
				logger.info("initDataSource:" + id);
				// getBean creates the data source object now, during this initialization, rather
				// than on first use.
				map.put(id, beanFactory.getBean(id));
			} 
		}
	}

	public void setCustomerRoutingDataSource(CustomerRoutingDataSource customerRoutingDataSource) {
		this.customerRoutingDataSource = customerRoutingDataSource;
	}

}
