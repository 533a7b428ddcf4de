package com.renrirex.iplat4j.core.data.id;

/**
 * 生成字符串Id生成器
 */
public interface StringIdGenerator extends IdGenerator{
	/**
	 * 生成主键ID
	 * @param cacheName 缓存名称
	 */
	public String nextStringId(String cacheName);
}
