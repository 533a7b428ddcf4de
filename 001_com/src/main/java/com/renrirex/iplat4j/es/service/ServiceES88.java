/*
 * Lists ES84 records grouped by the named statement ES84.queryGroup: initLoad just calls query,
 * and any exception is logged and turned into message es.0003, holding the exception class and
 * text, on the returned request.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES84;

import org.apache.log4j.Logger;

public class ServiceES88 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceES82.class);
	public EiInfo initLoad(EiInfo inInfo) {

		return query(inInfo);
	}
	
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo;
		try {
			outInfo = super.query(inInfo, "ES84.queryGroup", new ES84());
			return outInfo;
		} catch (Exception e) {
			logger.error("error", e);
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] {
					"查询", msg });
		}
		return inInfo;
	}
}
