/*
 * Serves the ECSA02 statistics page by running "ECSA02.query" through the base query, with an
 * ECSA02 bean describing the rows.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA02 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECSA02.class);


	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECSA02 ecsa02 = new ECSA02(); 
		return super.initLoad(inInfo,ecsa02);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECSA02 ecsa02 = new ECSA02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsa02);
		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeEnd");
		// Appending "235959" to a non-blank end value makes the query include the last day through
		// its final second. For example, an 8-digit day becomes a 14-digit timestamp.
		if (TimeEnd != null && !"".equals(TimeEnd.trim())) {
			inInfo.setCell(EiConstant.queryBlock,0,"TimeEnd",TimeEnd + "235959");
		}
		EiInfo outInfo = super.query(inInfo,true);
		// Puts back the unsuffixed end value, as the user typed it, into block inqu_status for
		// redisplay.
		outInfo.setCell("inqu_status", 0, "TimeEnd", TimeEnd);
		return outInfo;
	}
}
