/*
 * Serves the portal tools list by forwarding the request through SoaManager to the EVCM02
 * service's query method. initLoad simply calls query, so the first load and later searches take
 * one path.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

/** 门户工具
 * @Description: 门户工具
 */
public class ServiceEV02 extends ServiceEPBase {
	
	private static final Logger logger = Logger.getLogger(ServiceEV02.class);
	/**查询得到的结果block名称:门户工具信息*/
	private static final String RESULT_PORTLET = "result_portlet";
	/**query 方法名*/
	private static final String QUERY_METHOD = "query";
	/**资源管理的服务 名*/
	private static final String SERVICE_NAME = "EVCM02";
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo){
		
		inInfo.set(EiConstant.serviceName, SERVICE_NAME);
		inInfo.set(EiConstant.methodName, QUERY_METHOD);
		// Forces the resource type in row 0 of the query block to 1, overwriting any value the
		// caller sent.
		inInfo.setCell(EiConstant.queryBlock, 0, "portletResourceType", "1");//查询门户工具
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_PORTLET);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, RESULT_PORTLET);
		EiInfo outInfo_temp = SoaManager.call(inInfo);
		EiBlock block_temp = outInfo_temp.getBlock(RESULT_PORTLET);
		// A fresh EiInfo limits the reply to the result_portlet block and the result block,
		// dropping whatever else the called service returned.
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(block_temp);
		outInfo.addBlock(EiConstant.resultBlock);
		return outInfo;
	}
	
}
