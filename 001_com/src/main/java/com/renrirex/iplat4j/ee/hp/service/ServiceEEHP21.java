/*
 * Page service that only passes initLoad on to ServiceEEHPBase and adds no behaviour of its own.
 */
package com.renrirex.iplat4j.ee.hp.service;

import com.renrirex.iplat4j.core.ei.EiInfo;

import org.apache.log4j.Logger;

public class ServiceEEHP21 extends ServiceEEHPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceEEHP21.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}

}
