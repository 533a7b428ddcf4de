/*
 * Provides a Redis lock per service key. The key is prefixed, written with the caller's lock value
 * only if absent, and then given a lifetime of expireSeconds. Each successful acquisition records
 * its lock value and acquire time in localLockValueMap. releaseLock reads that map to decide
 * whether this client holds the lock and whether it is still inside the expiry window. With
 * useLocalExpireCheck on, getLock can take over a lock whose stored value carries a timestamp
 * older than the expiry. Both outcomes of getLock and releaseLock are logged through PlatEye under
 * codes 0210 and 0211.
 */
package com.renrirex.iplat4j.core.service.lock.impl;

import com.renrirex.iplat4j.core.cache.redis.RedisCacheFactory;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.lock.IServiceLock;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * redis分布式锁（严锁）
 * 
 */
public class ServiceLockRedisImpl implements IServiceLock{
	/**
	 * 日志
	 */
	private static final Logger logger = LoggerFactory.getLogger(ServiceLockRedisImpl.class);

	/**
	 * 关键字的KEY前缀
	 */
	private static final String KEY_PREFIX = "iplat:serviceLock:";

	/**私有成员变量**/
	// Redis
	private StringRedisTemplate redisTemplate = RedisCacheFactory.getStringRedisTempleteInstance();
	
	// 当前客户端持有锁value值
	private ConcurrentHashMap<String, Date> localLockValueMap = new ConcurrentHashMap<>(); 
	
	// 是否启用本地过期时间检查机制。默认false。
	private boolean useLocalExpireCheck = false; 
	
	// 锁过期时间（秒）。默认5分钟。
	private long expireSeconds = 300; 
	
	/**公开接口：setter/getter**/
	
	public boolean isUseLocalExpireCheck() {
		return useLocalExpireCheck;
	}

	public void setUseLocalExpireCheck(boolean useLocalExpireCheck) {
		this.useLocalExpireCheck = useLocalExpireCheck;
	}

	public long getExpireSeconds() {
		return expireSeconds;
	}

	/**
	 * One value is used as the Redis lifetime and as the stale window in getLock and releaseLock.
	 * For example, 300 gives a 300-second TTL and a 300000 ms window.
	 */
	public void setExpireSeconds(long expireSeconds) {
		this.expireSeconds = expireSeconds;
	}
	
    /**公开接口：获取锁**/
	/**
	 * 若key不存在则为key添加锁，设置失效时间
	 * 
	 * 注：RPC 错误不认为已获取锁成功
	 * 
	 * @param serviceKey     插入redis中的key的值
	 * @param lockValue   锁值：key value 来判定客户端持有的锁
	 * @return 是否加锁成功
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean getLock(String serviceKey, String lockValue) {
		// result stays false until Redis accepts the write. The catch block relies on this to know
		// whether a key may have been written.
		boolean result = false;
		// The time is read once, before the write. It is the reference for the stale-lock gap and
		// the acquire time stored locally.
		Date nowDate = DateUtils.curDate();

		try {
			result = redisTemplate.opsForValue().setIfAbsent(getKey(serviceKey), lockValue);
			if (!result && useLocalExpireCheck) {
				// 本地过期时间机制设置更新锁过期时间
				
				// 获取原始时间
				String oldValue = getValue(serviceKey);
				// 原始时间格式，带毫秒数的17位时间，位于锁值"@"之后
				if (oldValue.length() > 0) {
					// Everything after the first '@' is parsed as a 17-digit yyyyMMddHHmmssSSS
					// timestamp. If there is no '@', indexOf gives -1 and the whole value is
					// parsed.
					String oldTime17Str = oldValue.substring(oldValue.indexOf('@')+1, oldValue.length());
					Date oldDate = DateUtils.toDate(oldTime17Str, "yyyyMMddHHmmssSSS");
					
					// 时间差（毫秒）
					Long gap = nowDate.getTime() - oldDate.getTime();
					
					// 时间差超过过期时间时尝试抢占锁
					if (gap > (expireSeconds * 1000)) {
						// 设置新锁值，返回老的lockValue键值串
						String oldValue2 = redisTemplate.opsForValue().getAndSet(getKey(serviceKey),lockValue);
						
						// getAndSet swaps the value atomically. The takeover counts only if the
						// value replaced is the stale one read above; if another client swapped
						// first, the two strings differ and result stays false.
						result = oldValue.equals(oldValue2);
					}
				}
			}
			// 加锁成功 - 加持失效时间
			if (result) {				
				// The TTL is a separate command after the write. If it throws, the catch block
				// removes the key so that no lock is left without a lifetime.
				redisTemplate.expire(getKey(serviceKey), expireSeconds, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			// 加锁失败
			if (result) {
				// 键已写入但失效时间未设置，移除本次写入的锁
				try {
					// The key is deleted only while it still holds this caller's value, so another
					// client's lock is not removed.
					if (lockValue.equals(getValue(serviceKey))) {
						redisTemplate.delete(getKey(serviceKey));
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
			// Any exception counts as failure, even if Redis accepted the write.
			result = false;
			logger.error(e.getMessage(), e);
		}
		
		// The local map is keyed by lock value. A repeated lock value overwrites the earlier
		// acquire time.
		if (result) {
			// 加锁成功，加入到本地锁值队列 localLockValueMap
			this.localLockValueMap.put(lockValue, nowDate);
			
			PlatEye.log("0210", serviceKey,"为服务" + serviceKey + "加上同步锁" + lockValue + "时间" + String.valueOf(expireSeconds) + "秒", null,
					"0", "", null);
		} else {
			PlatEye.log("0210", serviceKey,"为服务" + serviceKey + "加上同步锁" + lockValue + "失败", null,"-1", "", null);
		}
		
		return result;
	}

    /**公开接口：查询是否加锁**/
    /**
     * 判断指定键是否为锁状态
     * @param serviceKey 查询key
     * @return 是否处于锁定状态
     */
	@Override
	public boolean isLocked(String serviceKey) {		
		// This checks only that the key exists, not which value holds it.
		return redisTemplate.hasKey(getKey(serviceKey));
	}
	
	
	/**公开接口：验证当前锁值**/
	
	/**
     * 判断指定键的锁是否为指定值，主要在ServiceObject中使用
     * @param serviceKey 查询key
     * @param lockValue 锁值
     * @return 指定键的锁是否为指定值
     */
	@Override
    public boolean isLockedByValue(String serviceKey, String lockValue) {
		boolean result = false;
		
		String currentValue =redisTemplate.opsForValue().get(getKey(serviceKey));
		// If the key is absent, currentValue is null and the result is false. A null lockValue
		// throws.
		result = lockValue.equals(currentValue);
		
		return result;
	}
    
    
    
    /**公开接口：释放锁**/
    
    /**
     * 删除该键值对(key:value)
     * @param serviceKey 键
     * @param lockValue 锁值
     */
	@Override
	public void releaseLock(String serviceKey, String lockValue) {
		// 根据lockValue 检索是否是客户端持有。如果是本客户端持有，则验证是否已超期
		if (this.localLockValueMap.containsKey(lockValue)) {
			Date current = new Date();
			Date old = this.localLockValueMap.get(lockValue);
			// The Redis key is deleted only if this client acquired it less than expireSeconds
			// ago. After that, the key may have expired and be held by another client. In both
			// cases the local entry is removed below.
			if ((old != null) && (current.getTime() - old.getTime() < expireSeconds * 1000)) {
				//本地检测超期内释放同步锁
				redisTemplate.delete(getKey(serviceKey));	
			}
			
			//超过了本地超期时间直接从本地客户端持有列表中移除，不需要删除远程REDIS同步锁。
			this.localLockValueMap.remove(lockValue);
			//同步锁成功释放
			PlatEye.log("0211", serviceKey, "服务" + serviceKey + "释放同步锁" + lockValue, null, "0", "", null);
			
		} else {
			// 没有本地客户端的锁值，说明当前客户端没有加锁过
			PlatEye.log("0211", serviceKey, "服务" + serviceKey + "释放同步锁" + lockValue + "失败", null, "-1", "", null);			
		}

	}
	
	/**私有接口：获取SERVICE LOCK KEY**/
	
	private String getKey(String serviceKey){
		// For example, "order" becomes "iplat:serviceLock:order".
		return KEY_PREFIX + serviceKey;
	}
	
	/**
	 * 获取存储的key值
	 * @param serviceKey 键
	 * @return key值
	 */
	public String getValue(String serviceKey) {
		// Returns null when the key is absent.
		return redisTemplate.opsForValue().get(getKey(serviceKey));
	}
}
