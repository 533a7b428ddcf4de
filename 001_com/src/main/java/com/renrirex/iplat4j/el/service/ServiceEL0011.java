/*
 * Serves the service invocation log screen. initLoad passes a new EL0011 bean to the base class.
 * query sets the EL0010.queryServiceInvokes statement and an EL0011 bean as method parameters,
 * limits results to 100, and then delegates to super.query.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL0011;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

/**
 * 服务调用日志查询
 *
 */
public class ServiceEL0011 extends ServiceEPBase {
	
	private static final Logger logger = Logger.getLogger(ServiceEL0011.class);
	
	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		EL0011 bean = new EL0011();
		
		EiInfo outInfo = super.initLoad(inInfo, bean);
		
		return outInfo;
	}
	
	/**
	 * 查询方法
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		EL0011 bean = new EL0011();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EL0010.queryServiceInvokes");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		
		//设置最大查询数量
		inInfo.set("result-limit", Integer.toString(100));
		
		EiInfo outInfo = super.query(inInfo, true);
		
		// Returns the same limit of 100 to the caller under inqu_status-limit.
		outInfo.set("inqu_status-limit", 100);
		
		return outInfo;
	}
}
