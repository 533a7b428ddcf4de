package com.renrirex.iplat4j.core.data.id;

/**
 * 主键生成器。
 * <p>
 * 实现该接口通过统一编码规则，按照业务应用名称，模块，实体，顺序号生成主键编号。
 * </p>
 */
public interface IdGenerator {

	/**
	 * 生成主键ID
	 * @param cacheName 缓存名称
	 */
	public Object nextId(String cacheName);
	
}
