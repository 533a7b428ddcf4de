/*
 * Answers the initial load by giving a new ESPostAuth to the base initLoad and returning its
 * response without adding any blocks.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPostAuth;

public class ServiceESEQ04 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
     ESPostAuth esPostAuth = new ESPostAuth();   
     EiInfo outInfo = super.initLoad(inInfo,esPostAuth);

	return outInfo;
	}

}
