/*
 * Invokes a service that is a Spring bean. serviceName from the EiInfo is used as the bean name,
 * methodName defaults to execute, and the bean's public method taking one EiInfo is called
 * reflectively. Failures are logged and turned into PlatException. A PlatException thrown by the
 * service itself is passed through as is.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 通过Spring配置文件Bean来配置Soa服务
 */
public class SoaInvokerSpringImpl extends AbstactSoaInvokerImpl {

    private static final Logger logger = Logger.getLogger(SoaInvokerSpringImpl.class);

    public EiInfo invoke(EiInfo eiInfo) {

        if (logger.isDebugEnabled()) {
            logger.debug("invoke(EiInfo) - start");
            logger.debug("invoke(EiInfo) - eiInfo=" + eiInfo);
        }

        String serviceName = eiInfo.getString(EiConstant.serviceName);
        String methodName = eiInfo.getString(EiConstant.methodName);

        if (StringUtils.isEmpty(serviceName)) {
            throw new PlatException("E_Soa_ServiceNameNotfound");
        }

        if (StringUtils.isEmpty(methodName)) {
            methodName = "execute";
		}
		try {
			Object service = SpringApplicationContext.getBean(serviceName);
			// getMethod finds only public methods, inherited ones included, whose single parameter
			// is exactly EiInfo.
			Method method = service.getClass().getMethod(methodName,
					EiInfo.class);
			EiInfo returnEiInfo = (EiInfo) method.invoke(service, eiInfo);

            if (logger.isDebugEnabled()) {
                logger.debug("invoke(EiInfo) - end");
                logger.debug("invoke(EiInfo) - serviceName=" + serviceName + ", methodName=" + methodName + ", returnEiInfo=" + returnEiInfo);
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
            // Method.invoke wraps an exception thrown by the service in InvocationTargetException,
            // so the cause is checked to rethrow a service PlatException unchanged.
            if(e.getCause() != null && e.getCause() instanceof PlatException){
                throw (PlatException)e.getCause();
            }
            // Otherwise the error is written onto the input EiInfo as message ep.0011 with the
            // service name and the root cause message. The direct cause's text, or the exception's
            // own text if there is no cause, becomes the detail. That EiInfo travels inside the
            // thrown exception.
            Object[] args = new String[]{(String) eiInfo.get(EiConstant.serviceName), ExceptionUtils.getRootCauseMessage(e)};
            eiInfo.setMsgByKey("ep.0011", args);
            if(e.getCause() != null){
            	eiInfo.setDetailMsg(e.getCause().toString());
            }else{
            	eiInfo.setDetailMsg(e.toString());
            }
            throw new PlatException("ep.0011", args, e, eiInfo);
        }
    }

}
