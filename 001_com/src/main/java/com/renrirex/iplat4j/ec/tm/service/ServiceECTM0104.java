/*
 * Handles page initialisation and querying for Tectm01 records through the base service, and each
 * call starts from a fresh Tectm01. The query path first sets the SQL name and the DAO bean as
 * method parameters on inInfo, then delegates to the base query.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceECTM0104 extends ServiceEPBase{
	
	/*日志记录*/
	private static final Logger logger = Logger.getLogger(ServiceECTM01.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01=new Tectm01();
      	return super.initLoad(inInfo,ectm01);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tectm01 ectm01=new Tectm01();
		// Both parameters must be set on inInfo before super.query is called, because they travel
		// with the request rather than as call arguments.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECTM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ectm01);
		return super.query(inInfo, true);
	}

}
