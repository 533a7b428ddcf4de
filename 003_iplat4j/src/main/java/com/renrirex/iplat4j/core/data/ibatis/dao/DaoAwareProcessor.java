/*
 * Spring BeanPostProcessor that gives each DaoAware bean its Dao by naming convention before the
 * bean initializes. It strips a leading "Service" from the bean name and appends "Dao". For
 * example, "ServiceUser" becomes "UserDao" and "order" becomes "orderDao". If the context has no
 * bean of that name, setDao is not called. The after-initialization hook only logs and returns the
 * bean unchanged.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DaoAwareProcessor implements BeanPostProcessor, ApplicationContextAware {
    private static final String SERVICE_PREFIX = "Service";
    private ApplicationContext applicationContext;

    private static final Logger logger = LoggerFactory.getLogger(DaoAwareProcessor.class);

    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        if(bean instanceof DaoAware){
            // The prefix check is case-sensitive and applies only at the start. The reassigned
            // beanName is also what the debug log below prints.
            if(beanName.startsWith(SERVICE_PREFIX)){
                beanName = beanName.substring(SERVICE_PREFIX.length());
            }
            String daoName = beanName + "Dao";
            if(applicationContext.containsBean(daoName)) {
                // The bean found under that name is cast to Dao, so a non-Dao bean with a matching
                // name throws ClassCastException.
                Dao dao = (Dao)applicationContext.getBean(beanName + "Dao");
                ((DaoAware)bean).setDao(dao);
            }
        }

        if (logger.isInfoEnabled()) {
            logger.debug("postProcessBeforeInitialization: " + beanName);
        }
        return bean;
    }

    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (logger.isInfoEnabled()) {
            logger.debug("postProcessAfterInitialization: " + beanName);
        }
        return bean;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
