/*
 * Contract for calling a service with either an EiInfo object or a JSON string.
 */
package com.renrirex.iplat4j.core.service.soa.rpc;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * JSON服务接口
 */
public interface IServiceJson {

	public EiInfo invoke(EiInfo eiInfo);

	public String invoke(String json)  ;
	
}
