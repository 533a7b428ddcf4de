/*
 * Wraps another XInvoker with Redis caching driven by PlatCachePut and PlatCacheEvict on the
 * called service method. invoke first calls getOrFlushCacheBusiness, which either returns a cached
 * EiInfo or deletes an entry. Only a non-null cached value skips the target. On a miss the target
 * runs, and putCacheBusiness stores its result under the same service-method-fields key. Both
 * helpers log exceptions instead of throwing them, so a caching failure leads to an uncached call.
 */
package com.renrirex.iplat4j.core.cache.annotation;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.cache.impl.RedisTempleteCache;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XInvoker;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;

public class CacheInvokerProxy implements XInvoker {
	private static final Logger logger = LoggerFactory.getLogger(CacheInvokerProxy.class);

	/**
	 * Runs on every cache miss; setTargetXInvoker must be called before invoke.
	 */
	private XInvoker targetXInvoker;

	/**
	 * Returns null on a miss, when the method has no annotation, when no cache bean exists, after
	 * an eviction, or after any caught exception.
	 */
	@SuppressWarnings("unchecked")
	public static EiInfo getOrFlushCacheBusiness(EiInfo inInfo) {
		try {
			String serviceName = inInfo.getString(EiConstant.serviceName);
			String methodName = inInfo.getString(EiConstant.methodName);
			ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) PlatApplicationContext.getApplicationContext();
			String[] beanNames = applicationContext.getBeanNamesForType(RedisTempleteCache.class);
			Class serviceClass = null;
			// The service class is looked up first as the bean "Service"+serviceName, then as the
			// bean serviceName, then by the FrameworkInfo class name. If all three fail,
			// PlatException is thrown and logged, and the method returns null.
			if (applicationContext.containsBeanDefinition("Service" + serviceName)) {
				serviceClass = applicationContext.getBean("Service" + serviceName).getClass();
			} else if (applicationContext.containsBeanDefinition(serviceName)) {
				serviceClass = applicationContext.getBean(serviceName).getClass();
			} else {
				try {
					serviceClass = Class.forName(FrameworkInfo.getClassLoadName(serviceName));
				} catch (ClassNotFoundException e) {
					throw new PlatException("service bean 命名不符合规范");
				}
			}
			// The service must expose a public method taking exactly one EiInfo; otherwise
			// NoSuchMethodException leads to null.
			Method method = serviceClass.getMethod(methodName, new Class[] { EiInfo.class });
			if (method.isAnnotationPresent(PlatCachePut.class)) {
				PlatCachePut platCachePut = method.getAnnotation(PlatCachePut.class);
				String[] cacheKey = platCachePut.cacheKey();
				// Key layout is service-method-values: S1, query and cacheKey {"id","type"} with
				// inputs 7 and A give "S1-query-7-A". A cacheKey field missing from inInfo makes
				// toString throw, which also ends in null.
				StringBuffer sb = new StringBuffer();
				for (String key : cacheKey) {
					Object o = inInfo.get(key);
					sb.append(o.toString() + "-");
				}
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				sb.insert(0, methodName + "-");
				sb.insert(0, serviceName + "-");
				// Results stored with an expireTime are read back from "rediscache:" through
				// RedisTemplate; others are read through RedisTempleteCache.
				if (platCachePut.expireTime() != 0 && applicationContext.getBeanNamesForType(RedisTemplate.class).length > 0) {
					RedisTemplate redisTemplate = applicationContext.getBean(RedisTemplate.class);
					return (EiInfo) redisTemplate.opsForValue().get("rediscache:" + sb.toString());
				}
				// Reached when expireTime is 0 or no RedisTemplate bean exists.
				if (beanNames.length > 0) {
					RedisTempleteCache redisTempleteCache = applicationContext.getBean(RedisTempleteCache.class);
					return (EiInfo) redisTempleteCache.get(sb.toString());
				}
			} else if (method.isAnnotationPresent(PlatCacheEvict.class)) {
				PlatCacheEvict platCacheEvict = method.getAnnotation(PlatCacheEvict.class);
				String[] cacheKey = platCacheEvict.cacheKey();
				StringBuffer sb = new StringBuffer();
				for (String key : cacheKey) {
					Object o = inInfo.get(key);
					sb.append(o.toString() + "-");
				}
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				// Uses the annotation's names, not the invoked ones, so an eviction naming S1 and
				// query with id 7 removes "S1-query-7", the entry PlatCachePut stored for
				// S1.query.
				sb.insert(0, platCacheEvict.methodName() + "-");
				sb.insert(0, platCacheEvict.serviceName() + "-");
				if (beanNames.length > 0) {
					RedisTempleteCache redisTempleteCache = applicationContext.getBean(RedisTempleteCache.class);
					if (redisTempleteCache.containsKey(sb.toString())) {
						redisTempleteCache.remove(sb.toString());
					}
				}
			}
		} catch (Exception e) {
			logger.error("getOrFlushCacheBusiness:" + e.getMessage(), e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static void putCacheBusiness(EiInfo inInfo, EiInfo result) {
		try {
			String serviceName = inInfo.getString(EiConstant.serviceName);
			String methodName = inInfo.getString(EiConstant.methodName);
			ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) PlatApplicationContext.getApplicationContext();
			String[] beanNames = applicationContext.getBeanNamesForType(RedisTempleteCache.class);
			String[] redisTemplateBeanNames = applicationContext.getBeanNamesForType(RedisTemplate.class);
			// This looks the class up only by class name, so a service that the lookup found as a
			// bean fails here; the exception is logged and nothing is stored.
			Class serviceClass = Class.forName(FrameworkInfo.getClassLoadName(serviceName));
			Method method = serviceClass.getMethod(methodName, new Class[] { EiInfo.class });
			if (method.isAnnotationPresent(PlatCachePut.class)) {
				PlatCachePut platCachePut = method.getAnnotation(PlatCachePut.class);
				String[] cacheKey = platCachePut.cacheKey();
				int expireTime = platCachePut.expireTime();
				StringBuffer sb = new StringBuffer();
				for (String key : cacheKey) {
					Object o = inInfo.get(key);
					sb.append(o.toString() + "-");
				}
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				sb.insert(0, methodName + "-");
				sb.insert(0, serviceName + "-");
				// An expireTime of 0 stores the result in RedisTempleteCache under that cache's
				// own expiry. A nonzero value stores it at "rediscache:"+key with a TTL in
				// seconds. Without the matching bean, nothing is stored.
				if (beanNames.length > 0 && expireTime == 0) {
					RedisTempleteCache redisTempleteCache = applicationContext.getBean(RedisTempleteCache.class);
					redisTempleteCache.put(sb.toString(), result);
				} else if (redisTemplateBeanNames.length > 0 && expireTime != 0) {
					RedisTemplate redisTemplate = applicationContext.getBean(RedisTemplate.class);
					redisTemplate.opsForValue().set("rediscache:" + sb.toString(), result);
					redisTemplate.expire("rediscache:" + sb.toString(), expireTime, TimeUnit.SECONDS);
				}
			}
		} catch (Exception e) {
			logger.error("putCacheBusiness:" + e.getMessage(), e);
		}
	}

	public void setTargetXInvoker(XInvoker targetXInvoker) {
		this.targetXInvoker = targetXInvoker;
	}

	public EiInfo invoke(EiInfo eiInfo) {
		EiInfo cacheInfo = getOrFlushCacheBusiness(eiInfo);
		if (cacheInfo != null) {
			return cacheInfo;
		}

		EiInfo outInfo = targetXInvoker.invoke(eiInfo);
		putCacheBusiness(eiInfo, outInfo);
		return outInfo;
	}
}
