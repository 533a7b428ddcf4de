/*
 * Screen service whose initLoad only delegates to the base load, plus a protected lookup of the
 * sequence facade.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEUAF15 extends ServiceEPBase {

	private static final Log logger = LogFactory.getLog(ServiceEUAF15.class);

	/**
	 * Looks up the "edSeqGeneraterFacade" bean on each call rather than caching it; the cast fails
	 * if the bean has any other type.
	 */
	protected SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}

	public ServiceEUAF15() {
	}

	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
}
