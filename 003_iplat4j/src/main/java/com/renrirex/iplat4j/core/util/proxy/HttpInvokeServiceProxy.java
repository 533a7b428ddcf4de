package com.renrirex.iplat4j.core.util.proxy;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Builds HTTP invoker client proxies. Every call configures its own factory bean before
 * the proxy is built.
 */
public class HttpInvokeServiceProxy implements ServiceProxy {

	@Override
	public Object getService(Class serviceClass, String serviceUrl) {
		HttpInvokerProxyFactoryBean httpinvokerproxyfactory = new HttpInvokerProxyFactoryBean();
		httpinvokerproxyfactory.setServiceUrl(serviceUrl);
		httpinvokerproxyfactory.setServiceInterface(serviceClass);
		// Builds the proxy from the URL and interface set just above. It must come after both
		// setters and before getObject.
		httpinvokerproxyfactory.afterPropertiesSet();
		return httpinvokerproxyfactory.getObject();
	}

}
