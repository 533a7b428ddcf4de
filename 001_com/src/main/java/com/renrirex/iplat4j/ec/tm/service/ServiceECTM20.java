/*
 * Loads the page defaults, then forwards the same request to ECTM30.getHref through SoaManager.
 * The link result it returns replaces the initLoad output.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceECTM20 extends ServiceEPBase {
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		//给页面传递参数
		EiInfo outInfo =  super.initLoad(inInfo,tectm01);
		inInfo.set(EiConstant.serviceName, "ECTM30");
		inInfo.set(EiConstant.methodName,"getHref");
		outInfo=SoaManager.call(inInfo);
		return outInfo;
	}
}
