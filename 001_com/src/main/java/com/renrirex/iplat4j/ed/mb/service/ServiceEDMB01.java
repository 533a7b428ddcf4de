/*
 * Service whose initLoad returns the request unchanged and whose applyForLeave returns it with
 * status set to 1.
 */
package com.renrirex.iplat4j.ed.mb.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMB01 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo applyForLeave(EiInfo inInfo) {
		inInfo.setStatus(1);
		return inInfo;
	}
}
