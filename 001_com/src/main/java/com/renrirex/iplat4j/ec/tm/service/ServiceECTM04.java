/*
 * Serves one template unit instance: initLoad returns the base load with a result1 block shaped by
 * ECTM05 metadata, and query first resolves a unit definition from the unit and template ids, then
 * reads its instance for the given template instance.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm02;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.domain.ECTM05;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 模版服务类
 */
public class ServiceECTM04 extends ServiceEPBase{
	private static final Logger logger = Logger
			.getLogger(ServiceECTM01.class);
	
	/**
	 * 初始 加载相关从表数据
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	@Override
    public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo,ectm01);
		// The block is created through inInfo and then attached to outInfo, so the reply carries
		// ECTM05 column metadata for result1.
		EiBlock block=inInfo.addBlock("result1");
		block.setBlockMeta((new ECTM05()).eiMetadata);
		outInfo.addBlock(block);
		return outInfo;
	}
	
	/**
	 * 查找数据
	 * @param info EiInfo
	 * @return EiInfo		
	 */
	@Override
    public EiInfo query(EiInfo info){
		EiInfo outInfo = new EiInfo();
		HashMap hm = new HashMap();
		hm.put("unitDefId", info.get("unitDefId"));
		hm.put("templateDefId", info.get("templateDefId"));
		List list =  this.dao.query("ECTM02.queryByTemplateIdUnitId",hm);
		// Only the first matching row is used; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		Tectm02 ectm02 = (Tectm02) list.get(0) ;
		// hm is reused, so the ECTM04 query also receives unitDefId and templateDefId.
		hm.put("templateInsId", info.get("templateInsId"));
		hm.put("templateUnitDefId", ectm02.getTemplateUnitDefId());
		list = this.dao.query("ECTM04.query", hm);
		// As above, only the first row counts and an empty list throws.
		Tectm04 ectm04 = (Tectm04) list.get(0);
				
		// The unit instance goes back as the one row of the result block.
		EiBlock block = outInfo.addBlock("result");
		block.setBlockMeta(ectm04.eiMetadata);
		block.addRow(ectm04);
		return outInfo;	
	}
}
