/*
 * Read-only list of tecsm07 records. initLoad simply calls query, which sets the SQL name
 * tecsm07.query and a Tecsm07 bean. It caps the result block at 1000 rows and returns the base
 * class's query output unchanged.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm07;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECSM07 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceECSM07.class);
	
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	
	public EiInfo query(EiInfo inInfo) {
		Tecsm07 dto = new Tecsm07();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tecsm07.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, dto);
		//最大记录数设置
		inInfo.set(
				EiConstant.resultBlock + EiConstant.separator
				+ EiConstant.limitStr, "1000");
		
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
}
