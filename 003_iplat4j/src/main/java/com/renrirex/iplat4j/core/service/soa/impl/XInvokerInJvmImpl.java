/*
 * Runs a local service as a Spring bean. The service name from the EiInfo gives a bean id; if the
 * context has no such bean yet, one is defined at run time from the class resolved by
 * FrameworkInfo. Its dao property points at a per-service dao bean, itself created on demand as a
 * child of the dao bean. The named method taking one EiInfo is then invoked on the bean. Failures
 * are logged and rethrown as PlatException, with the request EiInfo carrying the message key and
 * detail.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 本地服务调用。
 */
public class XInvokerInJvmImpl extends AbstactXInvokerImpl {
	private static final Logger logger = LoggerFactory.getLogger(XInvokerInJvmImpl.class);

	// 平台服务日志id
	private static final String SERVICE_INVOKE_LOG_ID = "0201";
	//本地服务的bean名称前缀
	private static final String SERVICE_PERFIX = "Service";

	@Override
	public EiInfo invoke(EiInfo inInfo) {
		String logStr = null;
		String serviceName = inInfo.getString(EiConstant.serviceName);
		String methodName = inInfo.getString(EiConstant.methodName);
		logStr = "****XRouter Invoke [" + serviceName + "." + methodName + "]["
				+ (new SimpleDateFormat("HHmmssSSS")).format(new Date()) + "] start...";
		if (logger.isInfoEnabled()) {
			logger.info(logStr);
		}

		// This check sits outside the try, so its exception reaches the caller without the ep.0011
		// handling.
		if (StringUtils.isEmpty(serviceName)) {
			throw new PlatException("E_Soa_ServiceNameNotfound");
		}

		// For example, service AB gives bean id ServiceAB and dao id ABDao.
		String serviceBeanId = SERVICE_PERFIX + serviceName;

		//空串，默认就是用execute。
		if (StringUtils.isEmpty(methodName)) {
			methodName = "execute";
		}

		Class serviceClass = null;
		Object serviceInstance = null;
		try {
			ConfigurableApplicationContext cac = (ConfigurableApplicationContext) PlatApplicationContext
					.getApplicationContext();

			// Once a definition is registered below, later calls for the same service take this
			// branch and reuse the container's bean.
			if (cac.containsBeanDefinition(serviceBeanId)) {
				// 从容器中取
				serviceInstance = PlatApplicationContext.getBean(serviceBeanId);
			} else {
				// 放入容器
				DateUtils.curDateMselStr17();
				logStr = "Init Add Service[" + serviceName + "." + methodName + "]";
				try {
                    //获取bean的配置工厂
					DefaultListableBeanFactory bf = (DefaultListableBeanFactory) cac.getBeanFactory();

					//服务对应的Dao的id
					String daoParentBeanId = serviceName + "Dao";
					// An existing ABDao definition is reused as it is; only a missing one is
					// created, with autoLimit and autoCount set to true.
					if (!bf.containsBeanDefinition(daoParentBeanId)) {//没有
						if (logger.isDebugEnabled()) {
							logger.debug("BeanFactory of DaoEditor does not contain dao[id=" + daoParentBeanId
									+ "], try to create it from parentDao[dao].");
						}
						//编辑器dao的父bean是dao
						BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.childBeanDefinition("dao");
						beanDefinitionBuilder.addPropertyValue("autoLimit", "true");
						beanDefinitionBuilder.addPropertyValue("autoCount", "true");
						bf.registerBeanDefinition(daoParentBeanId, beanDefinitionBuilder.getBeanDefinition());
					}

					MutablePropertyValues mpv = new MutablePropertyValues();
					mpv.addPropertyValue("dao", bf.getBean(daoParentBeanId));

					String className = FrameworkInfo.getClassLoadName(serviceName);
					serviceClass = Class.forName(className);

					RootBeanDefinition serviceInstanceDefinition = new RootBeanDefinition(serviceClass, null, mpv);
					// Registration and the first lookup are serialized on this invoker, so two
					// threads using it cannot interleave between defining and fetching the bean.
					synchronized (this) {
						bf.registerBeanDefinition(serviceBeanId, serviceInstanceDefinition);
						serviceInstance = PlatApplicationContext.getBean(serviceBeanId);
					}

					if (logger.isInfoEnabled()) {
						logger.info(logStr);
					}

				} catch (Exception ex) {
					throw ex;
				}
			}

			//方法调用
			Method serviceMethod = serviceInstance.getClass().getMethod(methodName, EiInfo.class);
			EiInfo outInfo = (EiInfo) serviceMethod.invoke(serviceInstance, inInfo);

			if (logger.isInfoEnabled()) {
				logStr = "****XRouter [" + serviceName + "." + methodName + "]["
						+ (new SimpleDateFormat("HHmmssSSS")).format(new Date()) + "] end!";
				logger.info(logStr);
			}
			return outInfo;
		} catch (Exception e) {
			Throwable inject = e;
			logStr = "****XRouter[" + serviceName + "." + methodName + "]["
					+ (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date()) + "] error!";
			logger.error(logStr, e);

			// A PlatException raised inside the service method reaches here wrapped in
			// InvocationTargetException and is rethrown unchanged, so callers see the service's
			// own error rather than ep.0011.
			if (e.getCause() != null && e.getCause() instanceof PlatException) {
				throw (PlatException) e.getCause();
			}
			String errMsg = ExceptionUtil.getRootCauseMessage(e);
			String[] params = { (String) inInfo.get(EiConstant.serviceName), errMsg };
			// The request EiInfo is changed in place. It gets the ep.0011 message with the service
			// name and root-cause text, plus a detail message, and is attached to the thrown
			// exception.
			inInfo.setMsgByKey("ep.0011", params);
			if (e.getCause() != null) {
				inInfo.setDetailMsg(e.getCause().toString());
				// For a failing service method, the cause of the thrown exception becomes the
				// method's own exception, skipping the reflection wrapper. Other exceptions keep
				// themselves as the cause.
				if (e instanceof InvocationTargetException) {
					inject = e.getCause();
				}
			} else {
				inInfo.setDetailMsg(e.toString());
			}
			throw new PlatException("ep.0011" + ",原因" + errMsg, params, inject,
					inInfo);
		}
	}

}
