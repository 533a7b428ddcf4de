package com.renrirex.iplat4j.logging.config;

/**
 * 将业务日志名称映射为存储路径
 */
public interface StoreMapping {

	/**
	 * Category映射存储路径
	 * @param category - 业务名称
	 * @return 存储路径
	 */
	public String getMappingStore(Category category);
}
