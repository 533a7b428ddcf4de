package com.renrirex.iplat4j.service.tenant;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * Sends an EiInfo to another tenant so that a function there can process it.
 */
public interface TenantService {
	/**
	 * 
	 * <p>Description: 数据共享</p>
	 * @param targetTenantId 目标租户
	 * @param funcId 目标租户默认使用的功能模板，用于处理数据
	 * @param data 数据
	 */
	void shareData(String targetTenantId,String funcId,EiInfo data);
	
	/**
	 * 
	 * <p>Description: 数据共享</p>
	 * @param targetTenantId 目标租户
	 * @param targetAppId 目标租户使用的应用
	 * @param funcId  目标租户默认使用的功能模板，用于处理数据
	 * @param data 数据
	 */
	void shareData(String targetTenantId,String targetAppId,String funcId,EiInfo data);
	
	
	/**
	 * 
	 * <p>Description: 数据共享</p>
	 * @param targetTenantId 目标租户
	 * @param targetAppId 目标租户使用的应用
	 * @param funcId 目标租户默认使用的功能模板，用于处理数据
	 * @param data 数据
	 * @param srcTenantId 数据来源租户
	 * @param srcAppId 数据来源应用
	 */
	void shareData(String targetTenantId,String targetAppId,String funcId,EiInfo data,String srcTenantId,String srcAppId);
}
