/*
 * Backs a combined query screen. initLoad adds an empty "result" block, shaped by EUAF04's
 * metadata, to the base load output. query runs the "EUAF04.query" statement with that same
 * metadata, so returned rows match the block's columns.
 */
package com.renrirex.iplat4j.eu.af.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.af.domain.EUAF04;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 综合查询service
 */
public class ServiceEUAF16 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEUAF16.class);

	public ServiceEUAF16() {
	}

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo,new EUAF04());
		outInfo.addBlock(generateNodeBlock(inInfo));
		return outInfo;
	}

	private EiBlock generateNodeBlock(EiInfo info) {
		EiBlock formsBlock = new EiBlock("result");
		// Preset paging for the first load: offset 0 and a limit of 1000 rows.
		formsBlock.set(EiConstant.offsetStr, 0);
		formsBlock.set(EiConstant.limitStr, 1000);
		EUAF04 euaf04 = new EUAF04();
		formsBlock.addBlockMeta(euaf04.eiMetadata);

		return formsBlock;
	}


	public EiInfo query(EiInfo inInfo) {
		EUAF04 teuaf04 = new EUAF04();
		return super.query(inInfo,"EUAF04.query",teuaf04.eiMetadata);
	}


}
