/*
 * Loads and saves the portal settings of one template unit instance. initLoad runs the base load
 * on a Tectm01, then looks up the Tectm04 row for the given templateUnitInsId and, when exactly
 * one row is found, fills block result10 with its portal region and portal number. updatePortal
 * reads the same block back, writes it as unit type "10" and logs the change.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

/**
 * @描述：自定义模板单元——门户单元
 */
public class ServiceECTM1010 extends ServiceEPBase{
	public EiInfo initLoad(EiInfo inInfo) {
		//初始化主表
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		
		//子表Tectm04
		String templateUnitInsId = inInfo.getString("templateUnitInsId");
        HashMap hm = new HashMap();
        hm.put("templateUnitInsId",templateUnitInsId);
        List list = dao.query("tectm04.query",hm);
        Tectm04 ectm04 = new Tectm04();
        // If no row or several rows match, outInfo gets neither templateUnitType nor a result10
        // block.
        if(list.size()==1){        	
        	ectm04 = (Tectm04) list.get(0);
			//门户单元
			outInfo.set("templateUnitType","10");
			EiBlock block10 = outInfo.addBlock("result10");
			block10.setBlockMeta(new Tectm04().eiMetadata);				
			
			block10.setCell(0,"templateUnitInsId",templateUnitInsId);
			
			// A row of another unit type is replaced by a new Tectm04, so the block keeps the
			// instance id but gets that new object's portal values instead of the stored ones.
			if (!"10".equals(ectm04.getTemplateUnitType())){
    			ectm04= new Tectm04();
    		}
			
    		block10.setCell(0,"portalRegion",ectm04.getPortalRegion());
    		block10.setCell(0,"portalNum",ectm04.getPortalNum());
        }

		return outInfo;
	}
	
	
	public EiInfo updatePortal(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("result10");

		Tectm04 ectm04 = new Tectm04();

		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		// The type is always written as "10", whatever the block holds.
		ectm04.setTemplateUnitType("10");// 门户单元类型

		ectm04.setPortalRegion(block.getCellStr(0, "portalRegion"));// 门户地区
		ectm04.setPortalNum(block.getCellStr(0, "portalNum"));// 门户选择
		
		dao.update("ECTM04.updatePortal", ectm04);
				
		// 出版单元日志记录 logInfo
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU10");

		return inInfo;
	}
}
