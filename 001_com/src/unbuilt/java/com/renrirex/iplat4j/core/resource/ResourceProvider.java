package com.renrirex.iplat4j.core.resource;

/**
 * 消息资源提供类接口
 * 
 */
public interface ResourceProvider {
	/**
	 * 取得多语言消息
	 */
	public String getValue(String key);

	/**
	 * 取得多语言消息
	 */
	public String getValue(String key, String suffix);
}
