/*
 * Service whose four methods each return the incoming EiInfo unchanged, without touching its data
 * or status.
 */
package com.renrirex.iplat4j.ed.mb.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDMB02 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo showApplication(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo acceptApplication(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo refuseApplication(EiInfo inInfo) {
		return inInfo;
	}
}
