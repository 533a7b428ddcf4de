/*
 * Exposes logToDb, which returns the inherited ServiceEPBase insert result for inInfo.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceELLogInfo extends ServiceEPBase{

	 public EiInfo logToDb(EiInfo inInfo) {
	        return super.insert(inInfo);
	    }

}
