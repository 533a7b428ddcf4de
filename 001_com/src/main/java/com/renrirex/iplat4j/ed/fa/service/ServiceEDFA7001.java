/*
 * Loads the page through the base service and copies the request's attributes onto the returned
 * result.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDFA7001 extends ServiceEPBase{

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo);
		outInfo.setAttr(inInfo.getAttr());
		return outInfo;
	}
	
}
