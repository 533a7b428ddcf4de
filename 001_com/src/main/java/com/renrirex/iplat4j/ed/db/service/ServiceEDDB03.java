/*
 * Loads initial page data for EDDBT1 records by passing a new EDDBT1 bean to the inherited
 * ServiceEPBase initLoad.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEDDB03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDDB03.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EDDBT1 bean = new EDDBT1();
		return super.initLoad(inInfo, bean);
	}
}
