/*
 * Builds the initial-load response in two stages. The base initLoad runs first with a Tes01. Then
 * two template blocks are appended: "keyPost" from Teseq0201 and "groupTwo" from Teseq02, each
 * carrying its class's column metadata and one row of default values.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.eq.domain.Teseq02;
import com.renrirex.iplat4j.es.eq.domain.Teseq0201;

public class ServiceESEQ02 extends ServiceEPBase{
	private static final String POST_RESULT_BLOCK_ID = "keyPost";
	private static final String GROUPTWO_RESULT_BLOCK_ID = "groupTwo";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {		
		
		//加载用户数据
		Tes01 tes01 = new Tes01();
		EiInfo outInfo = super.initLoad(inInfo,tes01); 
		
		//主岗位数据块
		Teseq0201 teseq0201 = new Teseq0201();
		// Blocks can only be added after super.initLoad has run, because it returns the outInfo
		// that they attach to.
		EiBlock postBlock = outInfo.addBlock(POST_RESULT_BLOCK_ID);
        postBlock.setBlockMeta(teseq0201.eiMetadata);
        postBlock.addRow(teseq0201);
        
		Teseq02 teseq02 = new Teseq02();
		EiBlock result = outInfo.addBlock(GROUPTWO_RESULT_BLOCK_ID);
		result.setBlockMeta(teseq02.eiMetadata);
		result.addRow(teseq02);
		
		return outInfo;
	}

}
