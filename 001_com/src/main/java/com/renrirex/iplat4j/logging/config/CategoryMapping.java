package com.renrirex.iplat4j.logging.config;

/**
 * 业务名称映射
 */
public interface CategoryMapping {
	/**
	 * 获取映射的业务名称
	 * 
	 * @return - 业务名称
	 */
	public Category getMappingCategory(String categoryLabel);

}
