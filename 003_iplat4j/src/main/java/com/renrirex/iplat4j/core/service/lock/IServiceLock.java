package com.renrirex.iplat4j.core.service.lock;

/**
 * SOA服务加锁工具
 */
public interface IServiceLock {
	/**
     * 若key不存在则为key添加锁，设置失效时间
     * @param key     插入redis中的key的值
     * @param value   插入redis中的value的值
     * @return 是否加锁成功
     */
	public boolean getLock(String key, String value);

	/**
	 * 判断指定键是否为锁状态
	 * @param key 查询key
	 * @return 是否处于锁定状态
	 */
	public boolean isLocked(String key);

	/**
	 * 判断指定键的锁是否为指定值，主要在ServiceObject中使用
	 * @param key 查询key
	 * @param value 锁值
	 * @return 指定键的锁是否为指定值
	 */
	public boolean isLockedByValue(String key, String value);

	/**
     * 删除该键值对(key:value)
     * @param key 键
     * @param value 锁值
     */
	public void releaseLock(String key, String value);
}
