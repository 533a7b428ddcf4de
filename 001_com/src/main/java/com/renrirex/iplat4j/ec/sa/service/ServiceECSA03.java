/*
 * Serves the ECSA03 statistics page by running "ECSA03.query" through the base query, with an
 * ECSA03 bean as the row type.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA03;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA03 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECSA03.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECSA03 ecsa03 = new ECSA03(); 
		return super.initLoad(inInfo,ecsa03);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECSA03 ecsa03 = new ECSA03();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsa03);
		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeEnd");
		// The "235959" suffix stretches a day-only end value to the last second of that day.
		// Unlike some sibling services, this one does not restore the unsuffixed value after the
		// query.
		if (TimeEnd != null && !"".equals(TimeEnd.trim())) {
			inInfo.setCell(EiConstant.queryBlock,0,"TimeEnd",TimeEnd+"235959");
		}
		return super.query(inInfo,true);
	}
	
}
