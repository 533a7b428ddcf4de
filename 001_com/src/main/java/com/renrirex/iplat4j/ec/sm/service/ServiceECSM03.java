/*
 * Loads the full permission-item list into the result_auth block, with up to 1000 rows, and then
 * hands it to the filterPermit method of service ECSM01. The reply from that call replaces the
 * local result, so what the page receives is the filtered list. block_P tells the called service
 * which block holds the rows.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceECSM03 extends ServiceEPBase {
	
	private static final String RESULT_AUTH = "result_auth";
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecsm01 dto = new Tecsm01();
		//【站点-权限数据管理-访问权限分配】查询所有栏目范围扩大到1000个.
		inInfo.set(EiConstant.resultBlock + EiConstant.separator
				+ EiConstant.limitStr, "1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, dto);
		
		//查询相关用户所有权限表列表
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_AUTH);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.set("block_P", RESULT_AUTH);
		
		//登录用户所能看到的权限列表
		outInfo.set(EiConstant.serviceName, "ECSM01");
		outInfo.set(EiConstant.methodName, "filterPermit");
		// outInfo is overwritten by the reply, so anything set only on the earlier info is kept
		// only if the called service passes it back.
		outInfo = SoaManager.call(outInfo);
		
		outInfo.addBlock(EiConstant.resultBlock);
		
		return outInfo;
	}

}
