/*
 * Static lookups that fetch module implementations from the platform's Spring context by a fixed
 * bean name and interface, so callers such as the service loader get their info loaders without
 * holding a context reference. Each call asks the context again and caches nothing, so every
 * method needs the context to be set up before it is used.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.develop.IEventInfoLoader;
import com.renrirex.iplat4j.core.develop.INodeInfoLoader;
import com.renrirex.iplat4j.core.develop.IPageInfoLoader;
import com.renrirex.iplat4j.core.develop.IProjectInfoLoader;
import com.renrirex.iplat4j.core.develop.IServiceInfoLoader;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

/**
 * 用于获取各个模块的实现类
 * 
 */
public class IplatBridgeFactory {
	/**
	 * 获取服务装载类实现
	 * 
	 * @return
	 */
	public static IServiceLoader getServiceLoader() {
		// Both the bean name and the requested type must match; with a Spring context, a missing
		// bean or a wrong type raises an exception instead of yielding null.
		return PlatApplicationContext.getApplicationContext().getBean("iServiceLoader", IServiceLoader.class);
	}

	/**
	 * 获取项目信息类实现
	 * 
	 * @return
	 */
	public static IProjectInfoLoader getProjectInfoLoader() {
		return PlatApplicationContext.getApplicationContext().getBean("iProjectInfoLoader", IProjectInfoLoader.class);
	}
	
	/**
	 * 获取项目高级流程节点信息加载类实现
	 * @return
	 */
	public static INodeInfoLoader getNodeInfoLoader() {
		return PlatApplicationContext.getApplicationContext().getBean("iNodeInfoLoader", INodeInfoLoader.class);
	}
	
	/**
	 * 获取项目高级流程事件信息加载类实现
	 * @return
	 */
	public static IEventInfoLoader getEventInfoLoader() {
		return PlatApplicationContext.getApplicationContext().getBean("iEventInfoLoader", IEventInfoLoader.class);
	}
	
	/**
	 * 开发模式 获取页面信息类实现
	 * 
	 * @return
	 */
	public static IPageInfoLoader getPageInfoLoader() {
		return PlatApplicationContext.getApplicationContext().getBean("iPageInfoLoader", IPageInfoLoader.class);
	}

	/**
	 * 开发模式 获取服务信息类实现
	 * 
	 * @return
	 */
	public static IServiceInfoLoader getServiceInfoLoader() {
		return PlatApplicationContext.getApplicationContext().getBean("iServiceInfoLoader", IServiceInfoLoader.class);
	}

}
