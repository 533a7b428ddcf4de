/*
 * Loads and saves the settings of one position navigation template unit, a type "4" row in the
 * tectm04 table. initLoad looks up the unit by the request's templateUnitInsId and builds a
 * one-row block "result4" for the page, but only when exactly one row matches. updatePositionNavi
 * reads that block back together with a top-level unitStyleId value, writes the style through
 * ECTM04.updatePositionNavi and logs the change.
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
 * 模板单元服务类: 位置导航单元
 */
public class ServiceECTM1004 extends ServiceEPBase {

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
		
		// 查询位置导航单元配置项
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("templateUnitInsId", templateUnitInsId);
		
		List<Tectm04> list = (List<Tectm04>) this.dao.query("tectm04.query", hm);
		EiColumn col = null;
		EiBlock block4 = null;
		Tectm04 ectm04 = new Tectm04();
		// Zero or several matching rows leave outInfo without a result4 block, so the page gets
		// only the base data.
		if(list.size() == 1 ) {
			ectm04 = list.get(0);
			// 创建位置导航单元配置项
			outInfo.set("templateUnitType", "4");
			ECTMUtils.getUnitTypeCode(outInfo);
			block4 = outInfo.addBlock("result4");
			block4.setBlockMeta(new Tectm04().eiMetadata);
			col = new EiColumn("unitStyleId");
			col.setDescName("样式");
			block4.addMeta(col);
			block4.setCell(0, "templateUnitInsId", templateUnitInsId);
			block4.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
			// A row of another unit type keeps its own type in the block, but its style is read
			// from a fresh Tectm04 instead of the stored navigation fields.
			if("4".equals(ectm04.getTemplateUnitType()) == false) {
				ectm04 = new Tectm04();
			}
			block4.setCell(0, "unitStyleId", ectm04.getPresentPositionNaviStyleId());
		}
		return outInfo;
	}

	/**
	 * 更新位置导航单元配置信息数据
	 * @param inInfo 输入参数
	 * @return inInfo
	 */
	public EiInfo updatePositionNavi(EiInfo inInfo){
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result4");
		ectm04.setTemplateUnitInsId(block.getCellStr(0,"templateUnitInsId"));
		ectm04.setTemplateUnitType("4");
		// The style comes from the EiInfo attribute, not from the result4 row.
		ectm04.setPresentPositionNaviStyleId((String)inInfo.get("unitStyleId"));
		this.dao.update("ECTM04.updatePositionNavi", ectm04);
		// The change is logged against the edited unit under the codes MU and MU01.
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU01");
		return inInfo;
	}
}
