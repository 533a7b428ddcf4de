package com.renrirex.iplat4j.logging.config;

import java.text.Format;

/**
 * 格式映射
 */
public interface FormatMapping {
	/**
	 * 获取格式化工具
	 * 
	 * @param field
	 *            字段名称
	 * @param value
	 *            字段值
	 * @return [Format]实例
	 */
	public Format getMappingFormat(String field, Object value);

}
