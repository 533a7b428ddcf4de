/*
 * Builds the initial data for the test-result screen: the inherited initLoad fills the result from
 * a new TEDFA00, then the project prefix, the project list block and an empty testResult block are
 * added.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import org.apache.log4j.Logger;

/**
 * 功能描述: 平台测试面测试结果
 */
public class ServiceED35 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceED35.class);
	
	public static final String FORM_TYPE_BLOCK_ID = "formTypeDesc";
	
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
    	TEDFA00 tedfa00 = new TEDFA00();    
    	EiInfo outInfo = super.initLoad(inInfo, tedfa00);
    	// Row 0 of the query block gets the project's English name under project_prefix.
    	outInfo.setCell(EiConstant.queryBlock, 0, "project_prefix", FrameworkInfo.getProjectEname());
    	//加入项目列表
    	outInfo.addBlock(FrameworkInfo.getProjectBlock());
    	
    	//测试结果Block
    	outInfo.addBlock("testResult");
    	return outInfo;
    } 
}
