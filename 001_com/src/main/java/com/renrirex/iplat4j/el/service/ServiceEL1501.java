/*
 * Serves screen EL1501 by passing a new EL1501 domain bean to the inherited initLoad and query of
 * ServiceEPBase.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL1501;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEL1501 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEL15.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		EL1501 bean = new EL1501();
		return super.initLoad(inInfo,bean);
	}

	public EiInfo query(EiInfo inInfo) {
		EL1501 bean = new EL1501();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EL1501.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		// The statement EL1501.query and the bean must be set on inInfo before this call, and the
		// base query's result, not inInfo, is what this method returns.
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
}
