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
		EiInfo outInfo = super.initLoad(inInfo, bean);
		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "ECAM01");
		inInfo.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(inInfo);
		return outInfo;
	}
}
