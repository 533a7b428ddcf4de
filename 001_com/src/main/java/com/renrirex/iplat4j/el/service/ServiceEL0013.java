/*
 * Works like the EL0012 service but for an EL0013 bean. The initial load passes to the base class,
 * and the query runs the named statement EL0010.queryServiceCosts with a result limit of 100.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.el.domain.EL0013;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEL0013 extends ServiceEPBase{

	private static final Logger logger = Logger
			.getLogger(ServiceEL0013.class);

	public EiInfo initLoad(EiInfo inInfo) {
		EL0013 bean = new EL0013();
		EiInfo outInfo = super.initLoad(inInfo, bean);

		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		EL0013 bean = new EL0013();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EL0010.queryServiceCosts");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		// The same value, 100, goes in as a string and is set on the output as an integer.
		inInfo.set("result-limit", Integer.toString(100));
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.set("inqu_status-limit", 100);
		return outInfo;
	}
}
