/*
 * Serves a screen whose result block is described by EDMD01 metadata. initLoad returns only that
 * empty schema, and query hands the EDMD01.query statement to the base class.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.domain.EDMD01;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEDMD01 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD01.class);

	
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock("result");
		EDMD01 bean = new EDMD01();
		block.setBlockMeta(bean.eiMetadata);// 获取block的描述信息
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo){
		// A fresh EDMD01 bean is passed as the row type for the base query.
		EiInfo outInfo=super.query(inInfo,"EDMD01.query",new EDMD01());
		return outInfo;
	}
	

}
