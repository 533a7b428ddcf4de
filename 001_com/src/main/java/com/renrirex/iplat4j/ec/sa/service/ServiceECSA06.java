package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA06;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSA06 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECSA06.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECSA06 ecsa06 = new ECSA06(); 
		return super.initLoad(inInfo,ecsa06);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECSA06 ecsa06 = new ECSA06();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsa06);
		// A day-only end date gets "235959" appended so the end day is fully included; the padded
		// value stays in the returned form.
		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeEnd");
		if (TimeEnd != null && !"".equals(TimeEnd.trim())) {
			inInfo.setCell(EiConstant.queryBlock,0,"TimeEnd",TimeEnd+"235959");
		}
		return super.query(inInfo,true);
	}
	
}
