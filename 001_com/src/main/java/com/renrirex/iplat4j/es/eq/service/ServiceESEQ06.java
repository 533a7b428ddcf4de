/*
 * Runs the base initLoad with a Teseq0201 rather than a Tes01. It then appends a "user" block
 * carrying a fresh Tes01's column metadata and one row of its default values.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.eq.domain.Teseq0201;

public class ServiceESEQ06 extends ServiceEPBase{
	
	private static final String USER_RESULT_BLOCK_ID = "user";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teseq0201 teseq0201 = new Teseq0201();
		EiInfo outInfo = super.initLoad(inInfo,teseq0201); 
		
		Tes01 tes01 = new Tes01();
        // The variable named postBlock holds the "user" block, not a post block.
        EiBlock postBlock = outInfo.addBlock(USER_RESULT_BLOCK_ID);
        postBlock.setBlockMeta(tes01.eiMetadata);
        postBlock.addRow(tes01);
        return outInfo;	
	}
}
