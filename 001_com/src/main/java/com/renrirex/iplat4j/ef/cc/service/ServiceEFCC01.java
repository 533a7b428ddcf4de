/*
 * Service whose initLoad hands the request to the ServiceEPBase initial load and returns that
 * result unchanged, adding no behaviour of its own.
 */
package com.renrirex.iplat4j.ef.cc.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEFCC01 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEFCC01.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		EiInfo outInfo = super.initLoad(inInfo);

		return outInfo;
	}
	
}
