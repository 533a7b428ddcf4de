/*
 * Holds an id and a name as a record that can be filled from a map and written back to one. The
 * constructor registers metadata for both columns, and toMap reads each column's field and scale
 * lengths back from that metadata to format the values.
 */
package com.renrirex.iplat4j.ef.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IdValueBean extends DaoEPBase {

	private String id;
	private String name;

	public IdValueBean() {
		initMetaData();
	}

	/**
	 * 定义实体的元数据
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("id");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("值");
		eiMetadata.addMeta(eiColumn);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void fromMap(Map map) {
		// Each entry is cast to String, so an entry that is not a String fails with
		// ClassCastException. The field's current value is passed to defaultIfEmpty as the
		// default.
		this.setId(StringUtils.defaultIfEmpty((String) map.get("id"), this.id));
		this.setName(StringUtils.defaultIfEmpty((String) map.get("name"),
				this.name));
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();

		map.put("name", StringUtils.toString(name, eiMetadata
				.getMeta("name").getFieldLength(), eiMetadata.getMeta("name")
				.getScaleLength()));

		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")
				.getFieldLength(), eiMetadata.getMeta("id").getScaleLength()));

		return map;
	}

}
