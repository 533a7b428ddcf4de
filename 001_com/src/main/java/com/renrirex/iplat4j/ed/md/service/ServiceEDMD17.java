/*
 * Manages the "args" rows of a form within a region. update splits the incoming rows by the
 * "newArg" flag: flagged rows go through insert and the rest through the base update. When row 0
 * carried both regionId and formId, update then re-queries with them. insert and delete return an
 * empty EiInfo instead of refreshed rows.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.Tedmd17;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEDMD17 extends ServiceEPBase {
	public static final String RESULT_BLOCK = "args";

	@Override
	public EiInfo query(EiInfo info) {
		return super.query(info, "EDMD17.query", new Tedmd17(), false, null,
				EiConstant.queryBlock, RESULT_BLOCK, RESULT_BLOCK);
	}

	@Override
	public EiInfo insert(EiInfo info) {
		info = CommonUtil.GenerateKeyValueForEiInfo(info, RESULT_BLOCK,
				"TEDMD17", "id");
		super.insert(info, "EDMD17.insert", new Tedmd17(), true, RESULT_BLOCK);
		return new EiInfo();
	}

	@Override
	public EiInfo delete(EiInfo info) {
		super.delete(info, "EDMD17.deleteArgs", null, false, RESULT_BLOCK);
		return new EiInfo();
	}

	@Override
	public EiInfo update(EiInfo info) {
		// These ids are read before the rows are split, because afterwards row 0 of the block may
		// be a different row; they drive the re-query at the end.
		String regionId = info.getCellStr(RESULT_BLOCK, 0, "regionId");
		String formId = info.getCellStr(RESULT_BLOCK, 0, "formId");
		List<Map> rows = info.getBlock(RESULT_BLOCK).getRows();
		List<Map> insertRows = new ArrayList<Map>();
		for (Map row : rows) {
			// Only the exact string "1" marks a new row; any other value, or no value, makes the
			// row an update.
			if ("1".equals(row.get("newArg"))) {
				insertRows.add(row);
			}
		}
		// Drops the new rows from the list that getRows returned; if none remain, the base update
		// is skipped.
		rows.removeAll(insertRows);
		if (rows.size() > 0) {
			super.update(info, "EDMD17.update", null, false, RESULT_BLOCK);
		}
		if (insertRows.size() > 0) {
			// With the block holding only new rows, insert generates keys for and writes just
			// those; its empty EiInfo result is discarded.
			info.getBlock(RESULT_BLOCK).setRows(insertRows);
			insert(info);
		}
		// 查询
		if (StringUtils.isNotEmpty(regionId) && StringUtils.isNotEmpty(formId)) {
			info.setCell(EiConstant.queryBlock, 0, "regionId", regionId);
			info.setCell(EiConstant.queryBlock, 0, "formId", formId);
			info = query(info);
		}
		return info;
	}
}
