/*
 * Extends a group permission row with a source column of length 1, added to both the metadata and
 * the map.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 岗位权限列表中的一行：在群组权限之上加来源，1 岗位自身，2 其他。
 */
public class ESPostAuth extends ESGroupAuth {

	private String source = " "; // 来源

	/**
	 * 填充并返回列元数据
	 */
	public EiBlockMeta initMetaData() {
		// The parent constructor calls this override before source is assigned, so code here must
		// not read subclass fields. The parent columns are added first.
		super.initMetaData();
		EiColumn eiColumn = new EiColumn("source");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("来源");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public Map toMap() {
		Map map = super.toMap();
		map.put("source", StringUtils.toString(source, eiMetadata.getMeta("source")));
		return map;
	}
}
