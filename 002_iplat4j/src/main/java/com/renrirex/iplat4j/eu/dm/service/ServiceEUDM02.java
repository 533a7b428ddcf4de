/*
 * Lists records through the EUDM02.query statement, always scoped to the project and module from
 * FileUploadConstant, which override any values the request carried.
 */
package com.renrirex.iplat4j.eu.dm.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.eu.dm.domain.EUDM02;
import com.renrirex.iplat4j.eu.dm.util.FileUploadConstant;

public class ServiceEUDM02 extends ServiceBase {
	
	private String projectName = FileUploadConstant.PROJECT_NAME;

	private String moduleName = FileUploadConstant.MODULE_NAME;

	public EiInfo query(EiInfo inInfo) {
		inInfo.set("inqu_status-0-projectEname", projectName);
		inInfo.set("inqu_status-0-moduleEname", moduleName);
		return super.query(inInfo, "EUDM02.query", new EUDM02());
	}

}
