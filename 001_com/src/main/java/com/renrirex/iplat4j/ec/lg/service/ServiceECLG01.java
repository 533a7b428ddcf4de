/*
 * Serves the log query page. initLoad prepares the query-condition entity and a nodetype dropdown
 * block. getOperateTypeOfNodeType returns the operation types for a chosen node type in an
 * operatetype block. query runs ECLG01.query with the end-time condition widened to cover the
 * whole end day.
 */
package com.renrirex.iplat4j.ec.lg.service;

import com.renrirex.iplat4j.common.ec.domain.Teclg01;
import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;

public class ServiceECLG01 extends ServiceEPBase {
	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory
			.getLogger(ServiceECLG01.class);

	/**
	 * 查询初始化，加载查询条件实体
	 * */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teclg01 excel = new Teclg01();
		EiInfo outInfo = super.initLoad(inInfo, excel);
		outInfo.addBlock(EEDMUtils.generateBlock("nodetype", new Tedcm01(), "ECLG01.queryNodeType"));
		return outInfo;
	}
	
	public EiInfo getOperateTypeOfNodeType(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String nodetype = inInfo.getString("nodetype");
		HashMap hashMap = new HashMap();
		hashMap.put("nodetype", nodetype);
		List operateTypeList = dao.query("ECLG01.queryOperateType",hashMap);
		outInfo.addBlock("operatetype").setRows(operateTypeList);
		// Gives the block Tedcm01's column metadata, the same entity used to build the nodetype
		// block.
		outInfo.getBlock("operatetype").setBlockMeta(new Tedcm01().eiMetadata); 
		return outInfo;
	}
	
	/*
	 * 查询日志
	 * */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Teclg01 eclg01 = new Teclg01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECLG01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eclg01);

		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock,0,"operateTimeEnd");
		// A non-blank end value gets 235959 appended, so a day-only bound reaches the end of that
		// day; a null or blank value is left unchanged.
		if(TimeEnd!=null && !"".equals(TimeEnd.trim()))
			inInfo.setCell(EiConstant.queryBlock,0,"operateTimeEnd",TimeEnd+"235959");
		
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
}
