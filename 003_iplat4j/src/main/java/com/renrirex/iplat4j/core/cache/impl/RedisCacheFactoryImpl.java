/*
 * Creates a new RedisTempleteCache for each call, namespaced by name and sharing the injected
 * RedisTemplate; prototype is ignored.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.core.cache.CacheFactory;

import java.util.Map;

import org.springframework.data.redis.core.RedisTemplate;

public class RedisCacheFactoryImpl implements CacheFactory {

	@SuppressWarnings("rawtypes")
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * Handed to each new cache, whose put applies it in milliseconds; changing it affects only
	 * caches created afterwards.
	 */
	private long expireTime = 28800;

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	@SuppressWarnings("rawtypes")
	public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map createCache(String name, String prototype) {
		return new RedisTempleteCache(name, expireTime, redisTemplate);
	}
}
