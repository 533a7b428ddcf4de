/*
 * Lists table records for a project and module. When both projectId and moduleId arrive, initLoad
 * copies them into the query block as projectEname and moduleEname filters and runs query.
 * Otherwise it falls back to the base load with an EDPI02 bean.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEDDB08 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// Both values must be present; if either is missing, no filters are set and the generic
		// load runs instead.
		if(inInfo.get("projectId")!=null&&inInfo.get("moduleId")!=null){
			String projectId = inInfo.getString("projectId");
			String moduleId = inInfo.getString("moduleId");
			inInfo.setCell(EiConstant.queryBlock, 0, "projectEname", projectId);
			inInfo.setCell(EiConstant.queryBlock, 0, "moduleEname", moduleId);
			outInfo = this.query(inInfo);
		}else{
			EDPI02 edpi02 = new EDPI02();
			outInfo = super.initLoad(inInfo,edpi02);
		}
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Object tableEname = inInfo.getCell(EiConstant.queryBlock, 0, "tableEname");
		
		// Upper-cases the typed table name before querying, so a filter entered as emp is sent as
		// EMP; a null cell is left alone.
		if (tableEname != null){		
			inInfo.setCell(EiConstant.queryBlock, 0, "tableEname",
					tableEname.toString().toUpperCase());
		}
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT0.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDDBT0());
		EiInfo outInfo = super.query(inInfo, true);

		return outInfo;
	}
}
