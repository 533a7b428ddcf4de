/*
 * Backs the EP06 page by handing a new EP06 bean and the "EP06.query" statement to the shared
 * base-class load and query logic. After initial load and after each query, it attaches a
 * "snapList" block filled from "EP06.getSnap". Export runs the same query with the result limit
 * set to 1000, removes the query block and sets the render key to "EU00".
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.domain.EP06;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;

/**
 * EP06
 */
public class ServiceEP06 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EP06 ep06 = new EP06();
		EiInfo outInfo = super.initLoad(inInfo, ep06);
		initSnap(outInfo);
		return outInfo;
	}

	private void initSnap(EiInfo inInfo){
		// Fetches rows from offset 0 with a limit of 100, passing an empty parameter map, so this
		// block shows at most the first 100 snapshot rows.
		List snapList = dao.query("EP06.getSnap", new HashMap(), 0, 100);
		inInfo.addBlock("snapList").setRows(snapList);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		EP06 ep06 = new EP06();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EP06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ep06);

		EiInfo outInfo = super.query(inInfo, true);
		initSnap(outInfo);
		return outInfo;
	}
	
	/**
	 * 导出
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo export(EiInfo inInfo) {
		EP06 ep06 = new EP06();
		// The limit is written into the result block before the base query runs.
		inInfo.setBlockInfoValue(EiConstant.resultBlock, EiConstant.limitStr, "1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EP06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ep06);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.getBlocks().remove(EiConstant.queryBlock);
		outInfo.set(EiConstant.renderStr, "EU00");
		return outInfo;
	}

}
