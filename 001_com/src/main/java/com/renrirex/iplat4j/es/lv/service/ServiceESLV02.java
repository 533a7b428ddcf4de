/*
 * Page service whose load step only hands the request to the base initLoad.
 */
package com.renrirex.iplat4j.es.lv.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESLV02 extends ServiceEPBase {
	
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
}
