/*
 * Maintains per-row arguments tied to a region and a template. query fills the "rgargs" block
 * using conditions from "rgargs_inqu_status". insert, update and delete each write the "rgargs"
 * rows through the base class, then return a fresh query so the caller sees what was stored.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.Tedmd16;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

public class ServiceEDMD16 extends ServiceEPBase {
	public static final String RESULT_BLOCK = "rgargs";
	public static final String QUERY_BLOCK = "rgargs_inqu_status";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo, RESULT_BLOCK);
	}

	public EiInfo query(EiInfo info) {
		return super.query(info, "EDMD16.query", new Tedmd16(), false,
				null, QUERY_BLOCK, RESULT_BLOCK, RESULT_BLOCK);
	}

	public EiInfo insert(EiInfo info) {
		// The region id comes from row 0 of the query block, but the template id comes from row 0
		// of a separate "region_inqu_status" block, so the request must carry both blocks.
		String regionId = info.getCellStr(QUERY_BLOCK, 0, "regionId");
		String templateId = info.getCellStr("region_inqu_status", 0,
				"templetId");
		// 为每行参数设置模板和区域
		EiBlock argsBlock = info.getBlock(RESULT_BLOCK);
		List rgList = argsBlock.getRows();
		for (int i = 0; i < rgList.size(); i++) {
			Map arg = (Map) rgList.get(i);
			// Removing and then putting overwrites any values the client sent, so every row is
			// stored under the one region and template read above.
			arg.remove("templetId");
			arg.remove("regionId");
			arg.put("templetId", templateId);
			arg.put("regionId", regionId);
		}
		// Keys are generated for the "rgargs" rows before the base insert writes that same block.
		info = CommonUtil.GenerateKeyValueForEiInfo(info, RESULT_BLOCK,
				"TEDMD16", "id");
		info = super.insert(info, "EDMD16.insert", new Tedmd16(), true,
				RESULT_BLOCK);
		return query(info);
	}

	public EiInfo update(EiInfo info) {
		info = CommonUtil.GenerateUpdateKeyValueForEiInfo(info, RESULT_BLOCK);
		super.update(info, "EDMD16.update", null, false, RESULT_BLOCK);
		return query(info);
	}

	public EiInfo delete(EiInfo info) {
		super.delete(info, "EDMD16.delete", null, false, RESULT_BLOCK);
		return query(info);
	}
}
