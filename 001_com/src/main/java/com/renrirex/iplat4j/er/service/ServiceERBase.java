/*
 * Initial load returns the incoming info unchanged, bypassing the base class load.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceERBase extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
}
