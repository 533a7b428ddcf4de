/*
 * Serves a page whose initial load runs the base class load and then sets the request's attributes
 * onto the returned info.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceER22 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceER22.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		outInfo.setAttr(inInfo.getAttr());
		return outInfo;
	}
	
}
