/*
 * Maps one record, keyed by search sequence number and element ID, to and from the platform's map
 * form. The constructor registers the column metadata. fromMap reads values by key into the
 * fields, and toMap writes each field back out through StringUtils.toString with that column's
 * metadata.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedsq02 extends DaoEPBase {
	// 查询名索引号
	private Integer 	searchSeq = new Integer(0);
	
	// 元素ID
	private String 	elementId = " ";
	
	// 元素值
	private String 	elementValue = " ";
	
	// 初始化列元数据
	public void initMetaData() {
	    // Both searchSeq and elementId are flagged as primary key, so the key is the pair of them.
	    // searchSeq is declared type N with scale 0 and length 8, meaning a whole number of up to
	    // 8 digits.
	    EiColumn meta = new EiColumn("searchSeq");
	    meta.setPrimaryKey(true);
	    meta.setType("N");
	    meta.setScaleLength(0);
	    meta.setFieldLength(8);
	    meta.setDescName("查询名索引号");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("elementId");
	    meta.setPrimaryKey(true);
	    meta.setFieldLength(50);
	    meta.setDescName("元素ID");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("elementValue");
	    meta.setFieldLength(50);
	    meta.setDescName("元素值");
	    this.eiMetadata.addMeta(meta);
	}
	
	public Tedsq02() {
		// This must run before toMap, which looks up each column by name in eiMetadata, so the
		// names registered here must match the map keys used below.
		initMetaData();
	}
	
	// 查询名索引号
	public Integer getSearchSeq() {
		return searchSeq;
	}
	public void setSearchSeq(Integer searchSeq) {
		this.searchSeq = searchSeq;
	}
	
	// 元素ID
	public String getElementId() {
		return elementId;
	}
	public void setElementId(String elementId) {
		this.elementId = elementId;
	}
	
	// 元素值
	public String getElementValue() {
		return elementValue;
	}
	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}
	
	// 数据映射到本地基础数据
	@Override
	public void fromMap(Map map){
		// Each current field value is passed as the fallback argument. searchSeq is first turned
		// into a string and then converted with NumberUtils.toInteger.
		this.setSearchSeq(NumberUtils.toInteger(StringUtils.toString(map.get("searchSeq")), searchSeq));
		this.setElementId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("elementId")), elementId));
		this.setElementValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("elementValue")), elementValue));
	}
	
	// 本地基础数据映射到传输数据
	@Override
	public Map toMap(){
		Map map = new HashMap();
		// A new HashMap is built on each call, with one entry per registered column.
		map.put("searchSeq",StringUtils.toString(searchSeq, eiMetadata.getMeta("searchSeq")));
		map.put("elementId",StringUtils.toString(elementId, eiMetadata.getMeta("elementId")));
		map.put("elementValue",StringUtils.toString(elementValue, eiMetadata.getMeta("elementValue")));
		return map;
	}
	
	
}
