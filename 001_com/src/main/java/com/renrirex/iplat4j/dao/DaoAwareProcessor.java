/*
 * Spring post-processor that gives a DaoAware bean its Dao before initialization, looking the Dao
 * bean up by name in the application context the container supplied. A DaoAware bean with no
 * matching Dao bean gets none. Every bean is returned unchanged, with an info log at both phases.
 */
package com.renrirex.iplat4j.dao;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * POJO实现DaoAware接口，由容器自动完成Dao的注入
 * 先查找[bean名(去掉Service前缀)]Dao对应的Dao bean定义
 */
public class DaoAwareProcessor implements BeanPostProcessor, ApplicationContextAware {
	private static final String SERVICE_PREFIX = "Service";

	private ApplicationContext applicationContext;

	private static final Logger logger = Logger.getLogger(DaoAwareProcessor.class);

	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof DaoAware) {
			// Only a leading prefix is stripped: bean ServiceUser looks for UserDao, while
			// UserService looks for UserServiceDao.
			if (beanName.startsWith(SERVICE_PREFIX)) {// 去掉前缀
				beanName = beanName.substring(SERVICE_PREFIX.length());
			}

			String daoName = beanName + "Dao";

			if (this.applicationContext.containsBean(daoName)) {
				Dao dao = (Dao) this.applicationContext.getBean(beanName + "Dao");
				((DaoAware) bean).setDao(dao);
			}
		}
		// The name logged here is the one left after any prefix was stripped.
		if (logger.isInfoEnabled())
			logger.info("postProcessBeforeInitialization: " + beanName);
		return bean;
	}

	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		if (logger.isInfoEnabled())
			logger.info("postProcessAfterInitialization: " + beanName);
		return bean;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
