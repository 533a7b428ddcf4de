package com.renrirex.iplat4j.core.service.metadata;

/**
 * 元数据服务接口
 */
public interface MetadataService {
	
	/**
	 * 根据页面名称获取对应的页面元数据描述
	 * @param viewName 页面名称
	 */
	public EntryMetadata getEntryMetadata(String viewName);

}
