/*
 * Runs a local service by taking the Spring bean named by serviceName and reflectively calling its
 * public method that takes one EiInfo. An empty service name is rejected, and an empty method name
 * defaults to "execute". A PlatException thrown inside the service is unwrapped and rethrown as
 * is. Other failures are reported on the incoming EiInfo under message key ep.0011 and thrown
 * along with it.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 *<p>Description: 本地方法调用</p>
 */
public class XInvokerSpringImpl extends AbstactXInvokerImpl {

	private static final Logger logger = LoggerFactory.getLogger(XInvokerSpringImpl.class);
		
	public EiInfo invoke(EiInfo eiInfo) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("invoke(EiInfo) - start");
			logger.debug("invoke(EiInfo) - eiInfo=" + eiInfo);
		}
		
		String serviceName = eiInfo.getString(EiConstant.serviceName);
      	String methodName = eiInfo.getString(EiConstant.methodName);
      	if(StringUtils.isEmpty(serviceName))
      		throw new PlatException("E_Soa_ServiceNameNotfound");
      	if(StringUtils.isEmpty(methodName))
      		methodName = "execute";
      	try {
			Object service = PlatApplicationContext.getBean(serviceName);
			// getMethod finds only public methods, inherited ones included, whose single parameter
			// is exactly EiInfo.
			Method method = service.getClass().getMethod(methodName, new Class<?>[]{EiInfo.class});
			EiInfo returnEiInfo=(EiInfo)method.invoke(service,eiInfo);
			
			if (logger.isDebugEnabled()) {
				logger.debug("invoke(EiInfo) - end");
				logger.debug("invoke(EiInfo) - serviceName=" + serviceName+", methodName="+methodName+", returnEiInfo=" + returnEiInfo);
			}
			
			return returnEiInfo;
		} catch (SecurityException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_CommonError,cause:"+e.getCause(), e);
		} catch (NoSuchMethodException e) {
			logger.error("invoke(EiInfo)", e);
			throw new PlatException("E_Soa_MethodNotfound", e);
		} catch (Exception e) {
			logger.error("invoke(EiInfo)", e);
			// Reflection wraps what the service throws, so the cause is checked to rethrow the
			// service's own PlatException.
			if (e.getCause() != null && e.getCause() instanceof PlatException) {
				throw (PlatException)e.getCause();
			} else {
				Object[] args = new String[] { (String) eiInfo.get(EiConstant.serviceName), 
				                               ExceptionUtils.getRootCauseMessage(e) };
				// The caller's EiInfo is changed to carry the error message and detail, then
				// attached to the thrown exception.
				eiInfo.setMsgByKey("ep.0011", args);
				if (e.getCause() != null)
					eiInfo.setDetailMsg(e.getCause().toString());
				else
					eiInfo.setDetailMsg(e.toString());
				throw new PlatException("ep.0011", args, e, eiInfo);
			}
		}
	}

}
