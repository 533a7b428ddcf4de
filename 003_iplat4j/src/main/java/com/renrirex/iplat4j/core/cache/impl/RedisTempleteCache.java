/*
 * Presents a Map over Redis keys prefixed "cacheEname:", using RedisTemplate value operations. put
 * sets the value and then, when expireTime is positive, a TTL in milliseconds. get, containsKey
 * and remove address the same prefixed key. size, keySet, entrySet, values and clear list keys
 * matching "cacheEname:*" and build local copies, so they reflect Redis only at call time.
 * containsValue and putAll throw UnsupportedOperationException.
 */
package com.renrirex.iplat4j.core.cache.impl;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 基于Spring RedisTemplate的Cache.
 * 
 * @param <V>
 *            the type of Value
 */
@SuppressWarnings("hiding")
public class RedisTempleteCache<V> implements Map<String, V> {
	private static final Logger logger = LoggerFactory.getLogger(RedisTempleteCache.class);
	private String cacheEname = "rediscache";
	/**
	 * Milliseconds; zero or negative means put sets no expiry.
	 */
	private long expireTime = 28800;
	@SuppressWarnings("unchecked")
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * When false, put, remove and clear emit no trace records.
	 */
	private boolean logEnabled = true;

	/**
	 * 构造方法
	 * 
	 * @param cacheEname
	 *            缓存名称
	 * @param expireTime
	 *            在指定时间后过期
	 * @param redisTemplate
	 *            redis访问类
	 */
	@SuppressWarnings("unchecked")
	public RedisTempleteCache(String cacheEname, long expireTime,
			RedisTemplate<String, Object> redisTemplate) {
		this.cacheEname = cacheEname;
		this.expireTime = expireTime;
		this.redisTemplate = redisTemplate;
	}

	/**
	 * 构造方法
	 */
	public RedisTempleteCache() {
		super();
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	/**
	 * 给redisTemplate赋值
	 * 
	 * @param redisTemplate
	 *            redis访问类
	 */
	public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	/**
	 * 设置缓存namespace
	 * 
	 * @param cacheEname
	 *            缓存名称
	 */
	public void setCacheEname(String cacheEname) {
		this.cacheEname = cacheEname;
	}

	/**
	 * 给expireTime赋值
	 * 
	 * @param expireTime
	 *            在指定时间后过期
	 */
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * 以分钟为单位设置缓存过期时间
	 * 
	 * @param expireTimeInMinute
	 */
	public void setExpireTimeInMinute(int expireTimeInMinute) {
		// For example, 5 minutes becomes 300000 milliseconds.
		this.expireTime = expireTimeInMinute * 60 * 1000;
	}

	/**
	 * The key must be a String, or this cast throws.
	 */
	private String getRedisKey(Object key) {
		return cacheEname + ":" + (String) key;
	}

	/** {@inheritDoc} */
	public int size() {
		// Runs the pattern lookup twice, each time listing every matching key.
		return (getRedisKeySet() == null) ? 0 : getRedisKeySet().size();
	}

	/** {@inheritDoc} */
	public boolean isEmpty() {
		return !(size() > 0);
	}

	public boolean containsKey(Object key) {
		return this.redisTemplate.hasKey(getRedisKey(key));
	}

	@SuppressWarnings("deprecation")
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	public V get(Object key) {
		return (V) this.redisTemplate.opsForValue().get(cacheEname + ":" + key);
	}

    public V put(String key, V value) {
        this.redisTemplate.opsForValue().set(cacheEname + ":" + key, value);
        if (expireTime > 0) {
            this.redisTemplate.expire(cacheEname + ":" + key, expireTime, TimeUnit.MILLISECONDS);
        }
        logTrace("1510", "缓存更新[" + key.toString() + "]");
        return value;
    }

	public V remove(Object key) {
		// Reads the value before deleting it so the old value can be returned; the result is null
		// when the key was absent.
		Object obj = get(key);
		this.redisTemplate.delete(getRedisKey(key));
		logTrace("1511", "缓存删除[" + key.toString() + "]");
		@SuppressWarnings("unchecked")
		V v = (V) obj;
		return v;
	}

	@SuppressWarnings("deprecation")
	public void putAll(Map<? extends String, ? extends V> m) {
		throw new UnsupportedOperationException();
	}

	public void clear() {
		clearRedis();
		logTrace("1501", "缓存刷新");
	}

	public void clearRedis() {
		Set<String> keys = getRedisKeySet();
		// Deletes matching keys one at a time; keys in other namespaces are untouched.
		for (String key : keys) {
			this.redisTemplate.delete(key);
		}
	}

	public Set<String> keySet() {
		Set<String> keySet = getRedisKeySet();
		Set<String> newKeySet = new HashSet<String>();
		Iterator<String> it = keySet.iterator();
		while (it.hasNext()) {
			String key = it.next();
			// Removes every occurrence of the namespace prefix to give the caller's key.
			newKeySet.add(key.replace(cacheEname + ":", ""));
		}
		return newKeySet;
	}

	private Set<String> getRedisKeySet() {
		return this.redisTemplate.keys(cacheEname + ":*");
	}

	public Collection<V> values() {
		// Being a HashSet, equal values from different keys collapse into one.
		Set<V> values = new HashSet<V>();
		Set<Entry<String, V>> entrySet = entrySet();
		for (Entry<String, V> entry : entrySet) {
			values.add(entry.getValue());
		}
		return values;
	}

	public Set<Entry<String, V>> entrySet() {
		Set<String> keys = getRedisKeySet();
		Set<Map.Entry<String, V>> entrySet = new HashSet<Map.Entry<String, V>>();
		for (String key : keys) {
			@SuppressWarnings("unchecked")
			V v = (V) this.redisTemplate.opsForValue().get(key);
			entrySet.add(new AbstractMap.SimpleEntry<String, V>(key.replace(cacheEname + ":", ""), v));
		}
		return entrySet;
	}

	private void logTrace(String logType, String information) {
		if (logEnabled) {
			XEyeEntity xEyeEntity = new XEyeEntity(logType);
			xEyeEntity.setInvokeInfo(information);

			// Tags each trace record with this cache's name.
			xEyeEntity.set("x_cn", cacheEname);
			PlatEye.linkTrace(xEyeEntity);
		}
	}
}
