/*
 * Loads and saves the settings of one bulletin link template unit, a type "6" row in tectm04.
 * initLoad builds block "result6" with style, row count, word count and more-link text, but only
 * when exactly one row matches the request's templateUnitInsId. updateBulletinLink reads that
 * block back with a top-level unitStyleId, fills blank counts with defaults and fixes the column
 * count at 1. It then writes through ECTM04.updateTitleLink and logs the change.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板单元服务类: 公告链接单元
 */
public class ServiceECTM1006 extends ServiceEPBase {

	/**
	 * 初始化查询方法
	 * @param inInfo 输入参数
	 * @return ei_info : 输出参数.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		String templateUnitInsId = inInfo.getString("templateUnitInsId");
		
		// 查询公告链接单元配置项
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("templateUnitInsId", templateUnitInsId);
		
		List<Tectm04> list = (List<Tectm04>) this.dao.query("tectm04.query", hm);
		EiColumn col = null;
		EiBlock block6 = null;
		Tectm04 ectm04 = new Tectm04();
		// With no match or several matches, no result6 block is added.
		if(list.size() == 1 ) {
			ectm04 = list.get(0);
			// 创建公告链接单元配置项
			outInfo.set("templateUnitType", "6");
			ECTMUtils.getUnitTypeCode(outInfo);
			
			block6 = outInfo.addBlock("result6");
			block6.setBlockMeta(new Tectm04().eiMetadata);
			col = new EiColumn("unitStyleId");
			col.setDescName("样式");
			block6.addMeta(col);
			block6.setCell(0, "templateUnitInsId", templateUnitInsId);
			block6.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
			// A row of another type keeps its stored type in the block, while the four title link
			// cells come from a fresh Tectm04.
			if("6".equals(ectm04.getTemplateUnitType()) == false) {
				ectm04 = new Tectm04();
			}
			block6.setCell(0, "unitStyleId", ectm04.getTitleLinkStyleId());
			block6.setCell(0, "titleLinkDisplayRows", ectm04.getTitleLinkDisplayRows());
			block6.setCell(0, "titleLinkDisplayWords", ectm04.getTitleLinkDisplayWords());
			block6.setCell(0, "titleLinkMoreString", ectm04.getTitleLinkMoreString());
		}
		return outInfo;
	}

	/**
	 * 更新公告链接单元配置信息数据
	 * @param inInfo 输入参数
	 * @return inInfo
	 */
	public EiInfo updateBulletinLink(EiInfo inInfo){
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result6");
		ectm04.setTemplateUnitInsId(block.getCellStr(0,"templateUnitInsId"));
		ectm04.setTemplateUnitType("6");
		ectm04.setTitleLinkStyleId((String)inInfo.get("unitStyleId"));
		// The content source mode is always set to an empty string on save.
		ectm04.setTitleLinkContentSourceMode("");
	
		// Blank or whitespace-only text falls back to 10 rows. Other text must be an integer, or
		// Integer.valueOf throws NumberFormatException; for example, "8" stores 8.
		if(block.getCellStr(0, "titleLinkDisplayRows").trim().equalsIgnoreCase("") == false) {
			ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayRows")));
		}else {
			ectm04.setTitleLinkDisplayRows(Integer.valueOf("10"));
		}
		
		ectm04.setTitleLinkDisplayCols(Integer.valueOf("1"));
		
		// The word count uses the same parsing, with a default of 20.
		if(block.getCellStr(0, "titleLinkDisplayWords").trim().equalsIgnoreCase("") == false) {
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayWords")));
		}else {
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(String.valueOf(20)));
		}
		
		// The more-link text is copied as sent, with no blank check.
		ectm04.setTitleLinkMoreString(block.getCellStr(0, "titleLinkMoreString"));
		this.dao.update("ECTM04.updateTitleLink", ectm04);
		
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU05");
		return inInfo;
	}
}
