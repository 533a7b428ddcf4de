/*
 * Serves ECSA04 queries: initLoad just runs query, which attaches the SQL name ECSA04.query and a
 * new ECSA04 bean to the request and then hands it to the inherited query.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA04;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA04 extends ServiceEPBase{
private static Logger logger = LoggerFactory.getLogger(ServiceECSA04.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo){
		ECSA04 ecsa04Bean = new ECSA04();
		//取查询条件为sql语句设定
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA04.query");
		// Both method parameters must be set before super.query reads them from inInfo.
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,ecsa04Bean);
		
			return super.query(inInfo,true);
	}

	
}
