/*
 * Answers the initial load by handing a new Tes01 to the base initLoad and returning that response
 * unchanged.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESEQ01 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {		
        Tes01 td = new Tes01();
        EiInfo outInfo = super.initLoad(inInfo,td);           

        return outInfo;

	}
}
