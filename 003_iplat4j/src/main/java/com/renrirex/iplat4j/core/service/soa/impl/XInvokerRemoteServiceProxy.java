/*
 * Picks a remote invoker bean from the soaInvokeProtocol entry and forwards the EiInfo to it. The
 * bean name is soaInvoker + capitalised protocol + ServiceProxy, so "rest" resolves to
 * soaInvokerRestServiceProxy. The protocol "url" requires a target and is rewritten to "rest";
 * "v3" also requires a target. If a XInvokerRemoteServiceFilter bean exists, a service name
 * matching one of its patterns goes through XInvokerCacheProxy, and otherwise the call goes
 * straight to the chosen invoker.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.XInvoker;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ConfigurableApplicationContext;

/**
 *<p>Description: 远程服务调用代理类</p>
 */
public class XInvokerRemoteServiceProxy implements XInvoker {
	
	public static final String X_INVOKER_PERFIX = "soaInvoker";
	
	public static final String X_INVOKER_SUFFIX = "ServiceProxy";

	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		String eventId = eiInfo.getString(EiConstant.eventId);
		String target = eiInfo.getString("soaRemoteTarget");
		String protocol = eiInfo.getString("soaInvokeProtocol");		
		if (StringUtils.isEmpty(protocol) )
            throw new PlatException("ep.0011", new String[] { eventId + "@" +target, "remote service invoker of protocol null!" });
		if("url".equals(protocol)){
			if(StringUtils.isEmpty(target))
				throw new PlatException("ep.0011", new String[] { "remote service invoker of target null!" });
			protocol="rest";
		}else if("v3".equals(protocol)){
			if(StringUtils.isEmpty(target))
				throw new PlatException("ep.0011", new String[] { "remote service invoker of target null!" });
		}

		// The protocol entry is blanked before forwarding, so the info passed on no longer carries
		// the protocol.
		eiInfo.set("soaInvokeProtocol", "");
		XInvoker targetXInvoker=null;
		try {
			// A missing bean or one of the wrong type surfaces as PlatException rather than a
			// Spring exception.
			targetXInvoker = (XInvoker)PlatApplicationContext.getBean(X_INVOKER_PERFIX+StringUtils.capitalize(protocol)+X_INVOKER_SUFFIX);
		} catch (BeanNotOfRequiredTypeException |NoSuchBeanDefinitionException e) {
			throw new PlatException("没有传入调用方式protocolKey",e);
		}
		if (targetXInvoker == null)
            throw new PlatException("ep.0011", new String[] { eventId + "@"+target,"remote service invoker of protocol[" + protocol + "] not found!" });
			
		String serviceName = eiInfo.getString(EiConstant.serviceName);
		
		ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext)PlatApplicationContext.getApplicationContext();
		String[] beanNames = applicationContext.getBeanNamesForType(XInvokerRemoteServiceFilter.class);
		// With no filter bean registered, no cache check is done at all.
		if(beanNames.length<1){
			return targetXInvoker.invoke(eiInfo);
		}
		XInvokerRemoteServiceFilter instance = applicationContext.getBean(XInvokerRemoteServiceFilter.class);
		if(instance!=null){
			XInvokerCacheProxy xInvokerCacheProxy = applicationContext.getBean(XInvokerCacheProxy.class);
			// The cache proxy is a prototype bean: each call sets the target of its own.
			xInvokerCacheProxy.setTargetXInvoker(targetXInvoker);
			for(String regexPattern : instance.getRegexPattern()){
				// Pattern.matches needs the whole service name to match, not just a part; the
				// first matching pattern wins.
				boolean matched=Pattern.matches(regexPattern, serviceName);
				if(matched){
					return xInvokerCacheProxy.invoke(eiInfo);
				}
			}
		}
		return targetXInvoker.invoke(eiInfo);
	}

}
