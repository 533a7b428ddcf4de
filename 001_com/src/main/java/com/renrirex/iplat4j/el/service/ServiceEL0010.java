/*
 * Serves the page access log screen through the ServiceEPBase helpers. initLoad hands the base
 * class a fresh EL0010 bean. query names the EL0010.queryPageAccesses statement and that bean as
 * method parameters, caps results at 100, and then lets super.query run the search.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL0010;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

/**
 * 页面访问日志查询
 *
 */
public class ServiceEL0010 extends ServiceEPBase {
	
	private static final Logger logger = Logger.getLogger(ServiceEL0010.class);
	
	/**
	 * 初始化加载
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		EL0010 bean = new EL0010();
		
		EiInfo outInfo = super.initLoad(inInfo, bean);
		
		return outInfo;
	}
	
	/**
	 * 查询方法
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		EL0010 bean = new EL0010();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EL0010.queryPageAccesses");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		
		//设置最大查询数量
		inInfo.set("result-limit", Integer.toString(100));
		
		EiInfo outInfo = super.query(inInfo, true);
		
		// The cap of 100 is echoed back under inqu_status-limit.
		outInfo.set("inqu_status-limit", 100);
		
		return outInfo;
	}
}
