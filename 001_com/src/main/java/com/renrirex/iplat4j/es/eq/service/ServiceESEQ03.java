/*
 * Runs the base initLoad with a Tes01, then adds an "active" block. Both the metadata and the
 * single row of that block come from the same Tes01 instance.
 */
package com.renrirex.iplat4j.es.eq.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESEQ03 extends ServiceEPBase{
	private static final String ACTIVE_RESULT_BLOCK_ID = "active";
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tes01 td = new Tes01();
        EiInfo outInfo = super.initLoad(inInfo,td); 
        
        EiBlock result = outInfo.addBlock(ACTIVE_RESULT_BLOCK_ID);
        result.setBlockMeta(td.eiMetadata);
        result.addRow(td);
        return outInfo;

	}
}
