/*
 * Serves grid template records. initLoad and query load rows through the base service with a
 * Tedfa701 bean. exportExcel first reruns a caller-named service and method with a query condition
 * sent as JSON, and returns that call's output. Before returning, it looks up the stored template
 * path for the given grid and template ids and adds the full path and a render target to that
 * output.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa701;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.commons.lang.StringUtils;

public class ServiceEDFA7002 extends ServiceEPBase{
	/**
	 * Kept as a string because it is written straight into the input EiInfo as the result block's
	 * limit.
	 */
	private final String MAX_RECORDS = "1000";
	/*
	 * 初始化加载
	 * @param inInfo EiInfo 输入参数
	 * @return EiInfo 
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tedfa701 tedfa701 = new Tedfa701();
		EiInfo outInfo = super.initLoad(inInfo,tedfa701);

		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tedfa701 tedfa701 = new Tedfa701();
		// Copies the top-level gridId into the first row of the inqu_status block, so the query
		// filters on the grid that asked for it.
		inInfo.set("inqu_status-0-gridId", inInfo.getString("gridId"));
		// This overwrites any limit the caller sent with MAX_RECORDS.
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr,MAX_RECORDS);
        inInfo.setMethodParam(MethodParamConstants.sqlName,"tedfa701.query");		
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa701);
        
		EiInfo outInfo = super.query(inInfo,true);
		
		
		return outInfo;
	}
	
	
	/**
	 * Ignores its input and returns a new EiInfo that holds only projectEname.
	 */
	public EiInfo getProjectEname(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String projectEname = FrameworkInfo.getProjectEname();
		outInfo.set("projectEname", projectEname);
		return outInfo;
	}
	
	public EiInfo exportExcel(EiInfo inInfo) {
		
		String gridId = inInfo.getString("exportExcel_gridId");
		String templateId = inInfo.getString("exportExcel_templateId");//模板ID
		String serviceEname = inInfo.getString("exportExcel_serviceEname");
		String methodEname = inInfo.getString("exportExcel_methodEname");
		String json_data = inInfo.getString("exportExcel_queryCondition");

		// A null or empty condition is rejected before parsing, and a parse that yields null is
		// rejected just below.
		if (StringUtils.isEmpty(json_data)) {
			throw new IllegalArgumentException("EiInfo data is empty!");
		}

		EiInfo queryInfo = Json2EiInfo.parse(json_data);
		if (queryInfo == null) {
			throw new IllegalArgumentException("Parse json data error!");
		}
		// Set service & method
		queryInfo.set(EiConstant.serviceName, serviceEname);
		queryInfo.set(EiConstant.methodName, methodEname);
		// The called service's output becomes the response, and the template path is added to it
		// afterwards.
		EiInfo outInfo = SoaManager.call(queryInfo);
		
		
		
		//从数据库中获取路径
		EiInfo tinInfo =new  EiInfo();
		Tedfa701 tedfa701=new Tedfa701();
		// The key is the query block name followed by "-0-gridId", which targets row 0 of the
		// query block.
		tinInfo.set((EiConstant.queryBlock)+"-0"+"-"+"gridId", gridId);
		tinInfo.set((EiConstant.queryBlock)+"-0"+"-"+"templateId", templateId);
        tinInfo.setMethodParam(MethodParamConstants.sqlName,"tedfa701.query");		
        tinInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa701);
		
		EiInfo toutInfo = super.query(tinInfo,true);	
		
		EiBlock toutblock= toutInfo.getBlock(EiConstant.resultBlock);
		// Takes templateFilepath from the first matching row; the path is relative to the
		// configured base directory.
		String relaPath= (String)toutblock.getRow(0).get("templateFilepath");
		String bashPath = FrameworkInfo.getText("template.excel.dir");
		// Plain concatenation, so the separator must come from one of the parts, e.g. "/data/tpl/"
		// + "a.xls" gives "/data/tpl/a.xls".
		String temPath=(bashPath+relaPath);
		
		
		outInfo.set("temPath", temPath);
		outInfo.set(EiConstant.renderStr, "EDFA7003");
		
		
		
		
		return outInfo;

	}
			
	
}
