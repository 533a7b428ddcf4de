/*
 * Serves the ECSA01 statistics page by running "ECSA01.query" through the base query, with an
 * ECSA01 bean describing the rows.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA01 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECSA01.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECSA01 ecsa01 = new ECSA01(); 
		return super.initLoad(inInfo,ecsa01);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		ECSA01 ecsa01 = new ECSA01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsa01);
		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeEnd");
		// A non-blank end value gets "235959" appended so the range covers all of its last day. An
		// 8-digit day value becomes a 14-digit timestamp at that day's last second.
		if (TimeEnd != null && !"".equals(TimeEnd.trim())) {
			inInfo.setCell(EiConstant.queryBlock,0,"TimeEnd",TimeEnd + "235959");
		}

		EiInfo outInfo = super.query(inInfo,true);
		// The value as entered, without the suffix, is written back into block inqu_status so the
		// form shows it again.
		outInfo.setCell("inqu_status", 0, "TimeEnd", TimeEnd);
		return outInfo;
	}
}
