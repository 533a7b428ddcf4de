package com.renrirex.iplat4j.core.util.proxy;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Builds HTTP invoker client proxies. Every call reconfigures the one shared factory bean before
 * the proxy is built.
 */
public class HttpInvokeServiceProxy implements ServiceProxy {
	private HttpInvokerProxyFactoryBean httpinvokerproxyfactory = new HttpInvokerProxyFactoryBean();

	@Override
	public Object getService(Class serviceClass, String serviceUrl) {
		httpinvokerproxyfactory.setServiceUrl(serviceUrl);
		httpinvokerproxyfactory.setServiceInterface(serviceClass);
		// Builds the proxy from the URL and interface set just above. It must come after both
		// setters and before getObject.
		httpinvokerproxyfactory.afterPropertiesSet();
		return httpinvokerproxyfactory.getObject();
	}

}
