/*
 * Creates Spring HTTP invoker client proxies that implement a given interface and forward each
 * call to a service URL.
 */
package com.renrirex.iplat4j.util.remote.proxy;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * 基于HTTP协议远程服务的代理
 *
 */
public class HttpInvokeServiceProxy implements ServiceProxy{
	private HttpInvokerProxyFactoryBean httpinvokerproxyfactory;	
	public HttpInvokeServiceProxy(){
		this.httpinvokerproxyfactory = new HttpInvokerProxyFactoryBean();
	}	
	/**
	 * 获得远程服务的接口
	 * @param serviceClass 服务的接口类
	 * @param serviceUrl 服务的URL
	 * @return 远程服务的接口
	 */
	@Override
	public Object getService(Class serviceClass,String serviceUrl){				
		// Builds a new factory bean on each call, so every call returns its own proxy.
		// afterPropertiesSet must run before getObject because the proxy is built there.
		HttpInvokerProxyFactoryBean httpinvokerproxyfactory = new HttpInvokerProxyFactoryBean();
		httpinvokerproxyfactory.setServiceUrl(serviceUrl);
		httpinvokerproxyfactory.setServiceInterface(serviceClass);
		httpinvokerproxyfactory.afterPropertiesSet();
		return httpinvokerproxyfactory.getObject();		
	}
}
