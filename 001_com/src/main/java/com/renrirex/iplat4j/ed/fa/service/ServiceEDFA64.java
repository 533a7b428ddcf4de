/*
 * Opens the page by running the inherited query on the incoming request.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEDFA64 extends ServiceEPBase {
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
}
