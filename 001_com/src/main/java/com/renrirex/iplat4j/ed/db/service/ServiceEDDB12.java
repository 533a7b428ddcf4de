/*
 * Delegates loading unchanged to the base initLoad, adding no filters or blocks of its own.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

/***
 * 联合表对应字段
 *
 */
public class ServiceEDDB12 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEDDB12.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}


}
