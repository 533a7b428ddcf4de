package com.renrirex.iplat4j.core.data.id;

/**
 * 生成64位或以上Id生成器
 */
public interface LongIdGenerator extends IdGenerator{
	/**
	 * 生成主键ID
	 * @param cacheName 缓存名称
	 */
	public String nextLongId(String cacheName);
}
