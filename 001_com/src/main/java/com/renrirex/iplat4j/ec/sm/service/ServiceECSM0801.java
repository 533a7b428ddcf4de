/*
 * Handles the initial load by passing a new Tectm01 object, with the incoming EiInfo, to the base
 * class's initLoad and returning its result.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceECSM0801 extends ServiceEPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceECSM0801.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// A fresh instance is made on every call, so no object carries over between loads.
		Tectm01 ectm01 = new Tectm01();
		return super.initLoad(inInfo, ectm01);
	}
}
