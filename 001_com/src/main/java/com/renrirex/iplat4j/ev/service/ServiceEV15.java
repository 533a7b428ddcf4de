/*
 * Handles the page's first load by passing the request straight to the base initLoad.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEV15 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
			return super.initLoad(inInfo);
	}
}
