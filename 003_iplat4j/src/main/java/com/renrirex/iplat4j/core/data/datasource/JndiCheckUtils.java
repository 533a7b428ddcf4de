/*
 * Reports whether the bean definition for dataSource1 came from a configuration resource whose
 * description contains the lowercase text "jndi", such as a file name. The check reads only the
 * bean definition and never creates the bean.
 */
package com.renrirex.iplat4j.core.data.datasource;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

public class JndiCheckUtils {

    private static final Logger logger = LoggerFactory.getLogger(JndiCheckUtils.class);

    public static boolean isJndi() {
        boolean result = false;
        try {
            ConfigurableApplicationContext cac = (ConfigurableApplicationContext) PlatApplicationContext.getApplicationContext();
            ConfigurableListableBeanFactory fac = cac.getBeanFactory();
            BeanDefinition define = fac.getBeanDefinition(DynamicAddDatasource.PLAT_DATA_SOURCE);
            String beanDef = define.getResourceDescription();
            if (beanDef.contains("jndi")) {
                result = true;
            }
        } catch (Exception e) {
            logger.error(e.toString());
        }

        return result;
    }
}
