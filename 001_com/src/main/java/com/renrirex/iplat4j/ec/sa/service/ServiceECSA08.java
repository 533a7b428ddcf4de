/*
 * Loads and queries Teclg01 records through the inherited service logic. initLoad passes a new
 * Teclg01 to super.initLoad, and query attaches the SQL name ECSA08.query and a new Teclg01 bean
 * to the request before calling super.query.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.common.ec.domain.Teclg01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA08 extends ServiceEPBase{

	private final static Logger logger = LoggerFactory.getLogger(ServiceECSA08.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teclg01 eclg01 = new Teclg01();
		return super.initLoad(inInfo, eclg01);
	}	
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		// A new bean is created on each call, so separate requests never share a bean instance.
		Teclg01 eclg01 = new Teclg01();
		//取查询条件为sql语句设定
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA08.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,eclg01);

		return super.query(inInfo,true);
	}	
	
	
}
