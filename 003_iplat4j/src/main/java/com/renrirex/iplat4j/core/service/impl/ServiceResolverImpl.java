/*
 * Resolves a service bean by name: it first asks the application context for "<name>Service". If
 * there is no such bean, it builds a class name from the project, module and submodule, registers
 * a bean definition for that class when it is on the classpath, and returns the new bean. Spring
 * supplies the context through setApplicationContext and the registry through
 * postProcessBeanDefinitionRegistry, and resolveServiceBean needs both fields set first. New beans
 * are registered while holding a lock on the registry.
 */
package com.renrirex.iplat4j.core.service.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.service.ServiceResolver;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

/**
 * Service解析器，用在不同的功能模块间服务引用，按名称与模块推断服务类并在需要时动态注册为Bean
 */
@Service
public class ServiceResolverImpl implements ServiceResolver, BeanDefinitionRegistryPostProcessor, ApplicationContextAware {

	/**
	 * 应用上下文
	 */
	private ApplicationContext applicationContext;
	
	private BeanDefinitionRegistry registry;
	
	@Override
	public Object resolveServiceBean(String name, String module, String subModule) {
		// The bean name keeps name as given, while the class name capitalizes it: "user" gives
		// bean "userService" and class "UserService".
		String beanName = name + "Service";
		if (this.applicationContext.containsBean(beanName)) {
			return this.applicationContext.getBean(beanName);
		} else {
			// The unsynchronized check is the fast path. Inside the lock, containsBean is checked
			// again so that two threads asking for the same missing name register it only once.
			synchronized (this.registry) {
				if (this.applicationContext.containsBean(beanName)) {
					return this.applicationContext.getBean(beanName);
				} else {
					String className = "com.renrirex.";
					String projectName = FrameworkInfo.getProjectEname();
					if (StringUtils.isNotBlank(module)) {
						projectName = FrameworkInfo.getProjectEnameByModule(module);
						// The project name "iplat" is replaced by the platform project name. The
						// else branch below does the same.
						if("iplat".equals(projectName)) {
							projectName = FrameworkInfo.getPlatProjectEname();
						}
						// Example: project "x", module "ED", subModule "FM" and name "user" give
						// com.renrirex.x.ed.fm.service.UserService.
						className += projectName + "." + module.toLowerCase();
						if (StringUtils.isNotBlank(subModule)) {
							className += "." + subModule.toLowerCase();
						}
					} else {
						if("iplat".equals(projectName)) {
							projectName = FrameworkInfo.getPlatProjectEname();
						}
						// With no module, the package is com.renrirex.<project>.service.
						className += projectName;
					}
					className += ".service." + StringUtils.capitalize(name) + "Service";
					// 判断该类是否存在
					if (ClassUtils.isPresent(className, ClassUtils.getDefaultClassLoader())) {
						BeanDefinition beanDefinition = new RootBeanDefinition();
						beanDefinition.setBeanClassName(className);
						registry.registerBeanDefinition(beanName, beanDefinition);
						return this.applicationContext.getBean(beanName);
					} else {
						return null;
					}
				}
			}
		}
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
	}

	/**
	 * Spring calls this while the context starts. The registry is kept so that beans can be
	 * registered later, at run time.
	 */
	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
		this.registry = registry;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public BeanDefinitionRegistry getRegistry() {
		return registry;
	}

}
