/*
 * Resolves the node URLs of a registered target service. It looks up the service's registration
 * map, first in the remote-service cache and then through the event service, caching what it
 * finds. It then picks a URL resolver bean by the registration's serviceType and returns that
 * resolver's URLs together with the service info in an EiInfo. Expected failures come back as
 * status -1 with an errorMsg instead of being thrown.
 */
package com.renrirex.iplat4j.ed.xm.service;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.metadata.EventService;
import com.renrirex.iplat4j.ed.soa.AbstractUrlResolver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ServiceEDXMUrlResolver extends ServiceBase {

	@Resource(name="eventServiceImpl")
	private EventService eventService;
	
	/**
	 * 服务缓存key.
	 */
	private static final String SERVICE_CACHE_KEY = "iplat.remoteService";
	
	/**
	 * urlResolver map.
	 */
	private Map<String, AbstractUrlResolver> urlResolverMap = new ConcurrentHashMap<String, AbstractUrlResolver>();
	
	public EiInfo getUrlList(EiInfo eiInfo){
		EiInfo outInfo = new EiInfo();
		try {
			// 服务相关信息
			String serviceId = eiInfo.getString("targetServiceId");
			// If no cache exists under this key, every call queries the event service and nothing
			// is cached.
			Map cache = CacheManager.getCache(SERVICE_CACHE_KEY);
			if (StringUtils.isEmpty(serviceId)) {
				throw new PlatException("调用服务id没有传入，无法执行服务调用！");
			}
			// 必须是注册服务
			Map servcieMap = null;
			if(cache != null){
				servcieMap =(Map) cache.get(serviceId);
			}
			// An empty cached map counts as a miss, so it is fetched again.
			if (MapUtils.isEmpty(servcieMap)) {
				servcieMap = this.eventService.getService(serviceId);
				if(cache != null && servcieMap != null ){
					cache.put(serviceId, servcieMap);
				}
			}
			if (MapUtils.isEmpty(servcieMap)) {
				throw new PlatException("调用服务id[" + serviceId + "]没有注册，无法执行服务调用！");
			}
			// Set before the URL lookup, so a later failure can return serviceInfo alongside the
			// error.
			outInfo.set("serviceInfo", servcieMap);
			String serviceType = (String) servcieMap.get("serviceType");
			
			// 参数相关属性
			Map attr = eiInfo.getAttr();
			
			// url 解析器
			AbstractUrlResolver urlResolver = this.getUrlResolver(serviceType);
			
			// 获取 url list
			List<String> urlList = urlResolver.getUrlList(serviceId, attr);
			
			if (CollectionUtils.isEmpty(urlList)) {
				throw new PlatException("微服务号[" + serviceId + "]下没有对应节点url列表!");
			}
			
			outInfo.set("urlList", urlList);
		}catch (PlatException e) {
			outInfo.setStatus(-1);
			outInfo.set("errorMsg", e.getMessage());
		}
		return outInfo;
	}

	/**
	 * 获取 url解析器.
	 */
	private AbstractUrlResolver getUrlResolver(String serviceType) {
		AbstractUrlResolver urlResolver = null;
		// 加入缓存
		if (!urlResolverMap.containsKey(serviceType)) {
			// The bean name is serviceType plus "UrlResolver", for example "rest" gives
			// "restUrlResolver"; the bean is then reused for that type.
			urlResolver = PlatApplicationContext.getBean(serviceType + "UrlResolver", AbstractUrlResolver.class);
			this.urlResolverMap.put(serviceType, urlResolver);
		} else {
			urlResolver = urlResolverMap.get(serviceType);
		}
		return urlResolver;
	}

}
