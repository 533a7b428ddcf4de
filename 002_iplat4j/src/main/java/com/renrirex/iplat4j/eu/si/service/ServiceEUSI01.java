/*
 * Forwards trace-log queries to another service through XServiceManager. initLoad returns its
 * input unchanged.
 */
package com.renrirex.iplat4j.eu.si.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

/**
 * 通过服务调用查询跟踪日志
 * 
 */
public class ServiceEUSI01 extends ServiceEPBase {

	public ServiceEUSI01() {
		super();
	}

	/**
	 * 初始化加载方法(拦截器回调);
	 * 
	 * @param eiInfo
	 * @return EiInfo
	 */
	public EiInfo initLoad(EiInfo eiInfo) {
		return eiInfo;
	}
	
	/**
	 * 查询跟踪日志
	 * 
	 * @param eiInfo
	 * @return EiInfo
	 */
	public EiInfo queryTraceLog(EiInfo eiInfo) {
		// The caller's EiInfo is modified in place and sent as the request, with the target
		// service id and form name written onto it.
		eiInfo.set(EiConstant.serviceId, "S_XP_04");
		eiInfo.set("form_ename", "XPDY01");
		return XServiceManager.call(eiInfo);
	}

}
