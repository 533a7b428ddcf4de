/*
 * Service whose initial load hands the incoming EiInfo back unchanged, adding nothing to it.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEWFM0301 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
}
