/*
 * Lists project modules (EDPI02 rows) through the base paged query, with the module-name filter
 * upper-cased first.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEDDB07 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// A non-empty projectId becomes the project filter and the list is queried at once;
		// otherwise only base initLoad metadata is returned.
		if (inInfo.get("projectId") != null && !inInfo.getString("projectId").equals("")) {
			String projectId = inInfo.getString("projectId");
			inInfo.setCell(EiConstant.queryBlock, 0, "projectEname", projectId);
			outInfo = query(inInfo);
		} else {

			EDPI02 edpi02 = new EDPI02();
			outInfo = super.initLoad(inInfo, edpi02);
		}
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		// 模块英文名转换成大写
		Object moduleEname = inInfo.getCell(EiConstant.queryBlock, 0, "moduleEname");
		if (moduleEname != null) {
			inInfo.setCell(EiConstant.queryBlock, 0, "moduleEname", moduleEname.toString().toUpperCase());
		}
		// The base query takes its statement name and row bean from these method params.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDPI02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDPI02());
		return super.query(inInfo, true);
	}

}
