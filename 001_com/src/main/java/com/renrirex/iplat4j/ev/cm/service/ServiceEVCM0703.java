/*
 * Lists every row of the shared EVCM06 query in one "result" block, with no parameters and no
 * paging.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;

public class ServiceEVCM0703 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		List result = dao.query(ServiceEVCM07.SQL_EVCM06_QUERY, null);
		EiBlock block = new EiBlock("result");
		block.addBlockMeta(new Tevcm06().eiMetadata);
		for(int i=0;i<result.size();i++){
			Tevcm06 evcm06 = (Tevcm06)result.get(i);
			block.addRow(evcm06);
		}
		// The block is added to the incoming EiInfo, and that same object is returned as the
		// response.
		inInfo.addBlock(block);
		return inInfo;
	}
	
}
