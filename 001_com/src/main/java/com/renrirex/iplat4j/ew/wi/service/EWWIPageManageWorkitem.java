/*
 * Carries a work item id, a title and a start time for a paper-handling work item. All three
 * columns are registered in eiMetadata at construction and mapped to and from a Map under the same
 * keys.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWWIPageManageWorkitem extends DaoEPBase{
	private Long fWorkitemId = new Long(0);
	private String title = " ";
	private String fStartTime = "";
	
	/**
	 * Only fWorkitemId is a primary key with type, zero scale and length 20; title allows 50
	 * characters and fStartTime 32.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("fWorkitemId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("工作项标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("title");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("论文中、英文标题");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fStartTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
	}

	public EWWIPageManageWorkitem() {
		initMetaData();
	}

	public Long getFWorkitemId() {
		return fWorkitemId;
	}

	public void setFWorkitemId(Long fWorkitemId) {
		this.fWorkitemId = fWorkitemId;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFStartTime() {
		return fStartTime;
	}

	public void setFStartTime(String fStartTime) {
		this.fStartTime = fStartTime;
	}

	@Override
	public void fromMap(Map map) {
		// Each conversion receives the field's current value as its second argument; the id is
		// read through NumberUtils.toLong while the strings use defaultIfEmpty.
		setFWorkitemId(NumberUtils.toLong(StringUtils.toString(map
				.get("fWorkitemId")), fWorkitemId));
		setTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("title")), title));
		setFStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("fStartTime")), fStartTime));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Keys here must equal the column names given to getMeta and read back in fromMap, or a
		// value will not come back into the same field.
		map.put("fWorkitemId", StringUtils.toString(fWorkitemId, eiMetadata.getMeta("fWorkitemId")));
		map.put("title", StringUtils.toString(title, eiMetadata.getMeta("title")));
		map.put("fStartTime", StringUtils.toString(fStartTime, eiMetadata.getMeta("fStartTime")));
		return map;
	}
}
