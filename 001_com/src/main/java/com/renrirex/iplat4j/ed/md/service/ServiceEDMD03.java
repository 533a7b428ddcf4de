/*
 * Only prepares the initial screen state, handing the base service a Tedmd03 bean to describe its
 * data.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

public class ServiceEDMD03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD03.class);

	public EiInfo initLoad(EiInfo inInfo){
		Tedmd03 tedmd03=new Tedmd03();
		EiInfo outInfo=super.initLoad(inInfo, tedmd03);
		return outInfo;
	}
}
