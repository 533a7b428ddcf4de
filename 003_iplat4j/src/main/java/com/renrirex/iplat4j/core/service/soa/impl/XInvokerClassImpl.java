/*
 * Runs a Java service by reflection. The service name in the EiInfo is mapped through
 * serviceConfig to a class name, and the Class is loaded once and kept in a static map. On each
 * call a fresh instance is created, and the named method taking one EiInfo is invoked on it.
 * registerClass either fills the map or throws, and invoke reads the map right after, so the class
 * is present when used.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public class XInvokerClassImpl extends AbstactXInvokerImpl {

	private static final Logger logger = LoggerFactory.getLogger(XInvokerClassImpl.class);

	/**
	 * Shared by all instances and keyed by fully qualified class name. Entries are never removed,
	 * so later calls for a name skip Class.forName.
	 */
	private static Map serviceClassMap = new ConcurrentHashMap();

	/**
	 * 作为JavaService的类反射调用实现类
	 */
	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		if (logger.isDebugEnabled()) {
			logger.debug("invoke(EiInfo) - start");
		}

		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String methodName = eiInfo.getString(EiConstant.methodName);

		// This check and the class-name check run outside the try, so their exceptions reach the
		// caller without being rewrapped.
		if (StringUtils.isEmpty(serviceName)) {
			throw new PlatException("E_Soa_ServiceNameNotfound");
		}
		//空串，默认就是用execute。
		if (StringUtils.isEmpty(methodName)) {
			// For example, service X with an empty methodName calls execute(EiInfo) on the class
			// configured for X.
			methodName = "execute";
		}

        /*
         * 通过服务配置找到className
         */
		String className = serviceConfig.getServiceProperty(serviceName, "className");
		if (StringUtils.isEmpty(className)) {
			//配置找不到，抛异常
			throw new PlatException("E_Soa_ClassNotfound");
		}

		//把服务类注册到服务类列表
		registerClass(className);

		try {
			//从服务类列表中取，不每次重新加载
			Class serviceClass = (Class) serviceClassMap.get(className);
			// A new instance is created per call through the no-argument constructor, so no
			// instance state carries over between calls.
			Object service = serviceClass.newInstance();
			Method method = serviceClass.getMethod(methodName, EiInfo.class);
			EiInfo returnEiInfo = (EiInfo) method.invoke(service, new EiInfo[] { eiInfo });
			if (logger.isDebugEnabled()) {
				logger.debug("invoke(EiInfo) - end");
			}
			return returnEiInfo;
		} catch (SecurityException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_CommonError" + ",cause:" + e.getCause(), e);
		} catch (NoSuchMethodException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_MethodNotfound", e);

		} catch (Exception e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_CommonError" + ",cause:" + e.getCause(), e);
		}
	}

	/**
	 * 注册JavaService的类至 服务类列表。
	 * @param className 服务类的全名
	 */
	public void registerClass(String className) {
		if (logger.isDebugEnabled()) {
			logger.debug("registerClass(String) - start");
		}

		if (!serviceClassMap.containsKey(className)) {
			Class serviceClass;
			try {
				serviceClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				logger.error("registerClass(String)", e);
				throw new PlatException("E_Soa_ClassNotfound", e);
			}

			serviceClassMap.put(className, serviceClass);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("registerClass(String) - end");
		}
	}
}
