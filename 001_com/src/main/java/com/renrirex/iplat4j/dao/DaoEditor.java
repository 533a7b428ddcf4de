/*
 * Property editor that turns a String into a Dao bean for properties of either Dao type, creating
 * the bean on demand as a child of a parent definition. setApplicationContext must run before
 * setAsText, because it builds the private bean factory that holds the created definitions.
 * registerCustomEditors installs this single instance for both Dao types, so every converted
 * property shares that factory and its beans.
 */
package com.renrirex.iplat4j.dao;

import java.beans.PropertyEditorSupport;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 类型为Dao的属性的Editor，通过dao属性的String值来注册相应的Dao bean
 * 该类支持child dao的定义，格式为: [daoId]:[parentDaoId], [propertyName=value]*
 * 作为PropertyEditorRegistrar由CustomEditorConfigurer注册(propertyEditorRegistrars)
 */
public class DaoEditor extends PropertyEditorSupport implements ApplicationContextAware, PropertyEditorRegistrar {
	private static final Logger log = Logger.getLogger(DaoEditor.class);//logger

	private static final String DEFAULT_DAO_PARENT = "dao";//默认parent

	/**
	 * Child of the context's bean factory: definitions registered here stay out of the context,
	 * but lookups still fall through to the context's beans.
	 */
	private DefaultListableBeanFactory beanFactory;

	public void setAsText(String text) throws IllegalArgumentException {
		if (beanFactory == null)
			throw new IllegalStateException("Can not convert text value[" + text + "] to Dao instance, "
					+ "as the beanFactory has not been initiazlied.\r\n"
					+ "This usually caused as there is not a customEditorConfigurer configured DaoEditor "
					+ "in applicationContext or the context is not an instance of ConfigurableApplicationContext.");
		//以,分割
		String[] splits = text.split(",");
		// Example: "userDao:baseDao, autoCount, orderKey=id" yields id userDao, parent baseDao,
		// and the extra properties autoCount=true and orderKey=id.
		String id = splits[0].trim();//dao唯一ID

		String parent = DEFAULT_DAO_PARENT;//默认parent
		// lastIndexOf splits at the last colon, so a:b:c gives id a:b and parent c; a colon at
		// position 0 is not treated as a separator.
		int index = id.lastIndexOf(':');//指定parent "id:parent"
		if (index > 0) {
			parent = id.substring(index + 1);
			id = id.substring(0, index);
		}

		// An id already known here or in the context is reused as it is, so the extra properties
		// take effect only when the definition is first created.
		if (!beanFactory.containsBean(id)) {
			if (log.isDebugEnabled())
				log.debug("BeanFactory of DaoEditor does not contain dao[id=" + id + "], "
						+ "try to create it from parentDao[" + parent + "].");
			//创建dao
			BeanDefinitionBuilder builder = BeanDefinitionBuilder.childBeanDefinition(parent);
			for (int i = 1; i < splits.length; i++) {
				// Splitting with limit 2 keeps any further equals signs in the value, so a=b=c
				// sets property a to b=c.
				String[] propertyValues = splits[i].trim().split("=", 2);
				String property = propertyValues[0];
				// 若不带value，则默认为true
				String value = propertyValues.length > 1 ? propertyValues[1] : "true";
				builder.addPropertyValue(property, value);
			}
			//注册dao定义
			beanFactory.registerBeanDefinition(id, builder.getBeanDefinition());
		}
		//初始化dao
		setValue(beanFactory.getBean(id));
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		if (!(applicationContext instanceof ConfigurableApplicationContext)) {
			log.warn("Can not get beanFactory from applicationContext, you may not use DaoEditor properly.");
		} else {
			ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
			BeanFactory parentBeanFactory = configurableApplicationContext.getBeanFactory();
			beanFactory = new DefaultListableBeanFactory(parentBeanFactory);
		}
	}

	public void registerCustomEditors(PropertyEditorRegistry registry) {
		registry.registerCustomEditor(Dao.class, this);
		registry.registerCustomEditor(com.renrirex.iplat4j.core.data.ibatis.dao.Dao.class, this);
	}
}
