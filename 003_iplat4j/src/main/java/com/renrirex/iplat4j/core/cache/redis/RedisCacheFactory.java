/*
 * Fetches the "redisTemplate" and "stringRedisTemplate" beans from the platform application
 * context on first request. Each is kept in a static field, so later calls return that same
 * instance without another lookup.
 */
package com.renrirex.iplat4j.core.cache.redis;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 缓存工厂
 */
public class RedisCacheFactory {

	private static RedisTemplate<String, Object> redisTemplateInstance = null;

	private static StringRedisTemplate stringRedisTemplateInstance = null;

	@SuppressWarnings("unchecked")
	public static RedisTemplate<String, Object> getRedisTempleteInstance() {
		try {
			if (redisTemplateInstance == null) {
				redisTemplateInstance = (RedisTemplate<String, Object>) PlatApplicationContext.getApplicationContext().getBean("redisTemplate");
			}
		} catch (Exception e) {
			// Any exception from the lookup or the cast is wrapped here with the original kept as
			// cause, including a ClassCastException when the bean has another type.
			throw new PlatException("Redis config not found, init failed!", e);
		}

		return redisTemplateInstance;
	}

	public static StringRedisTemplate getStringRedisTempleteInstance() {
		try {
			if (stringRedisTemplateInstance == null) {
				stringRedisTemplateInstance = (StringRedisTemplate) PlatApplicationContext.getApplicationContext().getBean("stringRedisTemplate");
			}
		} catch (Exception e) {
			throw new PlatException("Redis config not found, init failed!", e);
		}

		return stringRedisTemplateInstance;
	}
}
