/*
 * Invokes a service by reflection. The service name in the EiInfo is mapped through the inherited
 * soaConfig to a class name. That class is loaded once and cached in a static map that every
 * instance shares. Each call then creates a fresh instance and runs its public method that takes
 * one EiInfo. A missing service name, class name, class or method each ends in a PlatException
 * with its own message key.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>功能描述：Soa服务Class形式调用实现</p>
 */
public class SoaInvokerClassImpl extends AbstactSoaInvokerImpl {

    /**
     * 日志记录
     */
    private static final Logger logger = Logger.getLogger(SoaInvokerClassImpl.class);

	/**
	 * Cache from class name to loaded Class. The concurrent map lets callers on several threads
	 * read and fill it; two racing callers only repeat the load of the same key.
	 */
	private static Map serviceClassMap = new ConcurrentHashMap();

	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		if (logger.isDebugEnabled()) {
			logger.debug("invoke(EiInfo) - start");
		}

		String serviceName = eiInfo.getString(EiConstant.serviceName);
		String methodName = eiInfo.getString(EiConstant.methodName);

		if (StringUtils.isEmpty(serviceName)) {
			throw new PlatException("E_Soa_ServiceNameNotfound");
		}

		if (StringUtils.isEmpty(methodName)) {
			// With no method name, the method called is execute(EiInfo).
			methodName = "execute";
		}

		String className = this.soaConfig.getServiceProperty(serviceName, "className");

		if (StringUtils.isEmpty(className)) {
			throw new PlatException("E_Soa_ClassNotfound");
		}

		// Ensures the map holds the class before it is read below; without this, get would return
		// null and the call would fail as E_Soa_CommonError.
		this.registerClass(className);

		Class serviceClass = null;
		try {
			serviceClass = (Class) serviceClassMap.get(className);
			// A new instance per call, so the class needs an accessible no-argument constructor;
			// failures here and exceptions thrown by the service method land in the generic catch
			// as E_Soa_CommonError.
			Object service = serviceClass.newInstance();
			Method method = serviceClass.getMethod(methodName, EiInfo.class);
			EiInfo returnEiInfo = (EiInfo) method.invoke(service, eiInfo);

			if (logger.isDebugEnabled()) {
				logger.debug("invoke(EiInfo) - end");
			}

			return returnEiInfo;
		} catch (SecurityException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_CommonError", e);
		} catch (NoSuchMethodException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_MethodNotfound", e);
		} catch (Exception e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_CommonError", e);
		}
	}

	/**
	 * Loads the class with Class.forName only the first time a name is seen and caches it; an
	 * unknown class becomes E_Soa_ClassNotfound and nothing is cached.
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
