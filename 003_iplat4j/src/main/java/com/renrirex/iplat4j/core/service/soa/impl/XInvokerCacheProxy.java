/*
 * Wraps another XInvoker and memoizes its results. The request EiInfo is serialized to JSON and
 * that string is looked up in a cache; only on a miss is the wrapped invoker called, and its
 * answer is stored under the same string. The cache is chosen from the Spring context at each
 * lookup and store: a RedisTempleteCache bean if one is defined, otherwise a ConcurrentHashMap
 * bean. The same map is also used whenever Redis refuses the connection. setTargetXInvoker must be
 * called before invoke.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.cache.impl.RedisTempleteCache;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XInvoker;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.RedisConnectionFailureException;

/**
 * 带缓存的服务调用代理，以请求EiInfo的json串为键缓存调用结果。
 */
public class XInvokerCacheProxy implements XInvoker {

	private static final Logger logger = LoggerFactory.getLogger(XInvokerCacheProxy.class);

	/**
	 * Invoker that does the real work on a cache miss; it is null until setTargetXInvoker runs.
	 */
	private XInvoker targetXInvoker;
	
	public void setTargetXInvoker(XInvoker targetXInvoker) {
		this.targetXInvoker = targetXInvoker;
	}

	@Override
	public EiInfo invoke(EiInfo eiInfo) {
		EiInfo outInfo = new EiInfo();
		// The key is built from the request before the target runs, so the lookup and the later
		// store use the same string. Two requests whose JSON forms match share one cached answer.
		String returnStr = EiInfoParserFactory.getParser("json").transform(eiInfo).toString();
		EiInfo cacheInfo = getCache(returnStr);
		// A hit returns the stored EiInfo itself, and the target is not called.
		if (cacheInfo != null) {
			return cacheInfo;
		}
		try {
			// 调用目标服务
			outInfo = targetXInvoker.invoke(eiInfo);
			addCache(returnStr, outInfo);
		} catch (PlatException e) {
			logger.error(e.getMessage(), e);
			throw new PlatException("E_Soa_CommonError", new String[] { e.getMessage() }, e);
		}
		return outInfo;
	}

	private EiInfo getCache(String returnStr) {
		ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) PlatApplicationContext
				.getApplicationContext();
		try {
			String[] serviceBeanNames = configurableApplicationContext
					.getBeanNamesForType(RedisTempleteCache.class);
			// Redis is used whenever at least one RedisTempleteCache bean is defined. A miss there
			// returns null without consulting the map.
			if (serviceBeanNames.length > 0) {
				RedisTempleteCache redisTempleteCache = configurableApplicationContext
						.getBean(RedisTempleteCache.class);
				if (redisTempleteCache.containsKey(returnStr)) {
					return (EiInfo) redisTempleteCache.get(returnStr);
				}
				return null;
			}
			// 没有配置RedisTempleteCache,则使用默认的ConcurrentHashMap
			ConcurrentHashMap concurrentHashMap = configurableApplicationContext
					.getBean(ConcurrentHashMap.class);
			return (EiInfo) concurrentHashMap.get(returnStr);
		} catch (RedisConnectionFailureException e) {
			logger.error(e.getMessage(), e);
			// 当Redis服务连不上的时候，自动使用 ConcurrentHashMap
			ConcurrentHashMap concurrentHashMap = configurableApplicationContext
					.getBean(ConcurrentHashMap.class);
			return (EiInfo) concurrentHashMap.get(returnStr);
		}
	}

	/** the answer is kept under the call as it was asked (the invoker adds to the call) */
	private void addCache(String returnStr, EiInfo outInfo) {
		ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) PlatApplicationContext
				.getApplicationContext();
		try {
			String[] serviceBeanNames = configurableApplicationContext
					.getBeanNamesForType(RedisTempleteCache.class);
			if (serviceBeanNames.length > 0) {
				// 优先使用RedisTempleteCache
				RedisTempleteCache redisTempleteCache = configurableApplicationContext
						.getBean(RedisTempleteCache.class);
				redisTempleteCache.put(returnStr, outInfo);
			} else {
				// 没有配置RedisTempleteCache,则使用默认的ConcurrentHashMap
				ConcurrentHashMap concurrentHashMap = configurableApplicationContext
						.getBean(ConcurrentHashMap.class);
				concurrentHashMap.put(returnStr, outInfo);
			}
		} catch (RedisConnectionFailureException e) {
			logger.error(e.getMessage(), e);
			// 当Redis服务连不上的时候，自动使用 ConcurrentHashMap
			ConcurrentHashMap concurrentHashMap = configurableApplicationContext
					.getBean(ConcurrentHashMap.class);
			concurrentHashMap.put(returnStr, outInfo);
		}
	}
}
