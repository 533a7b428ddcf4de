/*
 * Extends the questionnaire-question record with a selectionCount string and registers it as an
 * extra metadata column, so it travels through toMap and fromMap alongside the inherited fields.
 */
package com.renrirex.iplat4j.ec.qm.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecqm02;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class ECQM02 extends Tecqm02 {
	private String selectionCount;// 问题选项总数

	public String getSelectionCount() {
		return selectionCount;
	}

	public void setSelectionCount(String selectionCount) {
		this.selectionCount = selectionCount;
	}

	public ECQM02() {
		// The field starts as a single space, not null, and that value is what fromMap falls back
		// to.
		selectionCount = " ";
		initMetaData();
	}

	@Override
	public void initMetaData() {
		super.initMetaData();
		EiColumn eiColumn = new EiColumn("selectionCount");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("问题选项总数");
		eiMetadata.addMeta(eiColumn);
	}

	@Override
	public Map toMap() {
		Map map = super.toMap();
		map.put("selectionCount", StringUtils.toString(selectionCount,
				eiMetadata.getMeta("selectionCount")));
		return map;
	}

	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		// A missing or empty "selectionCount" entry keeps the current value, so a map without it
		// leaves the single-space default in place.
		this.setSelectionCount(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("selectionCount")),
				selectionCount));
	}
}
