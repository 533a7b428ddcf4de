/*
 * Runs the base initLoad with a Tes01, then appends two blocks. The "post" block is templated on a
 * default Teseq0201. The "admin" block takes both its metadata and its single row from that same
 * Tes01.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.eq.domain.Teseq0201;

public class ServiceESEQ05 extends ServiceEPBase{
		private static final String POST_RESULT_BLOCK_ID = "post";
		private static final String ADMIN_RESULT_BLOCK_ID = "admin";


	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		//加载用户数据
		Tes01 tes01 = new Tes01();
		EiInfo outInfo = super.initLoad(inInfo,tes01); 
		//岗位数据块
		Teseq0201 teseq0201 = new Teseq0201();
		EiBlock postBlock = outInfo.addBlock(POST_RESULT_BLOCK_ID);
        postBlock.setBlockMeta(teseq0201.eiMetadata);
        postBlock.addRow(teseq0201);
        //加载岗位管理员
        EiBlock result = outInfo.addBlock(ADMIN_RESULT_BLOCK_ID);
        result.setBlockMeta(tes01.eiMetadata);
        result.addRow(tes01);
        return outInfo;
	
	}
}
