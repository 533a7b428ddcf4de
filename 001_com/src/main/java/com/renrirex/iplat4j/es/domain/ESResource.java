/*
 * Holds one function entry (label as code, name, description) and converts it to and from a map
 * keyed by label, name and desc. Construction registers three EiColumn entries, with label as the
 * primary key. fromMap and toMap both go through these same three private keys.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述:功能列表</p>
 */
public class ESResource extends DaoEPBase{
	/**
	 * 功能标签(功能代码)KEY
	 */
	private static final String KEY_LABEL = "label";
	/**
	 * 功能名称KEY
	 */
	private static final String KEY_NAME = "name";
	/**
	 * 功能描述KEY
	 */
	private static final String KEY_DESC = "desc";
	
	/**
	 * 功能标签(功能代码)
	 */
	private String label = " ";
	/**
	 * 功能名称
	 */
	private String name = " ";
	/**
	 * 功能描述
	 */
	private String desc = " ";
	
	/**
	 * 功能列表
	 */
	public ESResource() {
		initMetaData();
	}
	/**
	 * 
	 * 功能列表
	 * @param label
	 * @param name
	 * @param desc
	 */
	public ESResource(String label, String name,String desc) {
		// Delegates to the no-arg constructor so the metadata exists before the three fields are
		// assigned.
		this();
		this.label = label;
		this.name = name;
		this.desc = desc;
	}
	
	
	@Override
	public void fromMap(Map map) {
		// An entry that converts to an empty string leaves the field at its current value, so
		// fromMap with {name: "X"} changes only name.
		label =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_LABEL)),label);
		name =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_NAME)),name);
		desc =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_DESC)),desc);

		
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put(KEY_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_LABEL)));
		map.put(KEY_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_NAME)));
		map.put(KEY_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_DESC)));
	
		return map;
	}

	public void initMetaData() {
		// The label column is the only one marked as primary key and is 14 long; name and desc
		// allow 100.
		EiColumn column = new EiColumn(KEY_LABEL);
		column.setFieldLength(14);
		column.setDescName("标签");
		column.setPrimaryKey(true);
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_NAME);
		column.setFieldLength(100);
		column.setDescName("名称");
		eiMetadata.addMeta(column);
		column = new EiColumn(KEY_DESC);
		column.setFieldLength(100);
		column.setDescName("描述");
		eiMetadata.addMeta(column);
	
	}


	public String getDesc() {
		return desc;
	}


	public void setDesc(String desc) {
		this.desc = desc;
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




}
