/*
 * Returns all rows of tevcm01.query, unfiltered, as Tevcm01 beans in a "result" block.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;

public class ServiceEVCM0705 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		List result = dao.query("tevcm01.query", null);
		EiBlock block = new EiBlock("result");
		block.addBlockMeta(new Tevcm01().eiMetadata);
		// Each row is cast to Tevcm01 and added in query order; an empty result leaves the block
		// with metadata only.
		for(int i=0;i<result.size();i++){
			Tevcm01 bean = (Tevcm01)result.get(i);
			block.addRow(bean);
		}
		inInfo.addBlock(block);
		return inInfo;
	}
}
