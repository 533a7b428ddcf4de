/*
 * Serves a screen whose initial load uses an ECAF01 bean, while its query goes through SoaManager
 * to the query method of the ECAM01 service and returns that call's result.
 */
package com.renrirex.iplat4j.ec.af.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.af.domain.ECAF01;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceECAF03 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECAF01 bean = new ECAF01();
		return super.initLoad(inInfo, bean);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "ECAM01");
		inInfo.set(EiConstant.methodName, "query");
		return SoaManager.call(inInfo);
	}
}
