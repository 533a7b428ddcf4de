/*
 * Describes one row of a group permission list and keeps its own column metadata instead of using
 * a DAO base. The constructor fills eiMetadata. toMap writes label and name through that metadata,
 * and writes type as a plain int.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 群组权限列表中的一行：页面或按钮的标识(label)、名称，类型 1 页面、2 按钮。
 */
public class ESGroupAuth implements Serializable {

	/**
	 * Initialized at declaration, so it already exists when the constructor calls initMetaData,
	 * including a subclass's overriding version.
	 */
	public EiBlockMeta eiMetadata = new EiBlockMeta();

	private String label = " "; // 页面或按钮标识
	private String name = " "; // 名称
	private int type = 0; // 1 页面，2 按钮

	public ESGroupAuth() {
		initMetaData();
	}

	/**
	 * 填充并返回列元数据
	 */
	public EiBlockMeta initMetaData() {
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		// type is registered as a numeric column to match the int field. toMap puts the int itself
		// into the map, not a converted string.
		eiColumn.setType("N");
		eiColumn.setDescName("类型");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Map toMap() {
		Map map = new HashMap();
		map.put("label", StringUtils.toString(label, eiMetadata.getMeta("label")));
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("type", type);
		return map;
	}
}
