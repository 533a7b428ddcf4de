/*
 * Runs the same flow as DynamicAddDatasource but builds each extra data source from a JNDI name
 * instead of JDBC settings. For each listed name, a non-empty <name>.jndiName registers a
 * JndiObjectFactoryBean as <name>Datasource. Because that is a Spring FactoryBean, getBean returns
 * the object found under the JNDI name, and that object goes into the routing map.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.jndi.JndiObjectFactoryBean;

/**
 * jndi动态数据源配置
 * 
 * iplat.multidb.list=test1,otherdata
 * test1.jndiName=localhost/dataSource
 * 
 * 
 */
public class DynamicAddDatasourceJNDI extends DynamicAddDatasource{

	private static final Logger logger = LoggerFactory.getLogger(PropertyUtils.class);

	@SuppressWarnings({ "rawtypes" })
	@Override
	protected void addDataSource(Map allProperties, DefaultListableBeanFactory beanFactory, Map<Object, Object> map, String name) {
		String jndiNameKey = name+".jndiName";
		// A name with a missing or empty jndiName gets no bean and no routing entry;
		// test1.jndiName=localhost/dataSource registers test1Datasource.
		if(allProperties.containsKey(jndiNameKey)){
			String jndiName = PlatApplicationContext.getProperty(jndiNameKey);
			if (StringUtils.isNotEmpty(jndiName)) {
				BeanDefinitionBuilder dataSourceBuider = BeanDefinitionBuilder.genericBeanDefinition(JndiObjectFactoryBean.class);
				dataSourceBuider.addPropertyValue("jndiName", jndiName);
				String id = name+"Datasource";
				beanFactory.registerBeanDefinition(id, dataSourceBuider.getBeanDefinition());
				logger.info("initDataSource:"+id);
				map.put(id, beanFactory.getBean(id));
			} 
		}
	}
}
