/*
 * Lists the joins stored for one unit table with a Teddbt4 bean and the EDDB11.query statement.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt4;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.commons.lang.StringUtils;

/**
 * 联合表对应表关系表
 *
 */
public class ServiceEDDB11 extends ServiceEPBase{
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Teddbt4());
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDB11.query");
		
		// A blank unit table name is replaced by a fixed literal, so the query always filters on
		// some value.
		if (StringUtils.isBlank(inInfo.getString("inqu_status-0-unittbEname"))) {
			inInfo.set("inqu_status-0-unittbEname", "kanbujianwo_kanbujianwo");
		}
		return super.query(inInfo,true);
	}
}
