/*
 * Loads and queries a grid of Tecam02 records by handing a new Tecam02 bean to the inherited
 * initLoad and query of ServiceEPBase.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceECAM03 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecam02 ecam02 = new Tecam02();
		return super.initLoad(inInfo,ecam02);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tecam02 ecam02 = new Tecam02();
		// The query runs the statement ECAM01.queryOperate, which is passed as a method parameter
		// together with the bean.
		inInfo.setMethodParam( MethodParamConstants.sqlName,"ECAM01.queryOperate");
		inInfo.setMethodParam( MethodParamConstants.daoEPBaseBean, ecam02 );
		
		return super.query(inInfo,true);
	}
}
