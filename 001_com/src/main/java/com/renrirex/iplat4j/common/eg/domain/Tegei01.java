/*
 * Holds one record of five string settings keyed by a field name, and converts it to and from the
 * platform's map form. The constructor registers the five columns in eiMetadata. fromMap fills the
 * fields from map entries of the same names, and toMap writes each field back with its column
 * metadata. Every field starts as a single space.
 */
package com.renrirex.iplat4j.common.eg.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tegei01 extends DaoEPBase {
	// 域名称
	private String 	fieldName = " ";
	
	// 词条向量
	private String 	termVector = " ";
	
	// 存储设置
	private String 	stored = " ";
	
	// 索引设置
	private String 	indexed = " ";
	
	// 域类型
	private String 	fieldType = " ";
	
	// 初始化列元数据
	public void initMetaData() {
	    // fieldName is the only primary-key column. All five columns declare length 50 and set no
	    // type.
	    EiColumn meta = new EiColumn("fieldName");
	    meta.setPrimaryKey(true);
	    meta.setFieldLength(50);
	    meta.setDescName("域名称");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("termVector");
	    meta.setFieldLength(50);
	    meta.setDescName("词条向量");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("stored");
	    meta.setFieldLength(50);
	    meta.setDescName("存储设置");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("indexed");
	    meta.setFieldLength(50);
	    meta.setDescName("索引设置");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fieldType");
	    meta.setFieldLength(50);
	    meta.setDescName("域类型");
	    this.eiMetadata.addMeta(meta);
	}
	
	public Tegei01() {
		// Runs initMetaData so that eiMetadata holds every column before toMap calls getMeta by
		// name. Renaming a column here without renaming its map keys would leave getMeta asked for
		// a name that was never added.
		initMetaData();
	}
	
	// 域名称
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	// 词条向量
	public String getTermVector() {
		return termVector;
	}
	public void setTermVector(String termVector) {
		this.termVector = termVector;
	}
	
	// 存储设置
	public String getStored() {
		return stored;
	}
	public void setStored(String stored) {
		this.stored = stored;
	}
	
	// 索引设置
	public String getIndexed() {
		return indexed;
	}
	public void setIndexed(String indexed) {
		this.indexed = indexed;
	}
	
	// 域类型
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	
	// 数据映射到本地基础数据
	@Override
	public void fromMap(Map map){
		// Each value is read as a string and passed to defaultIfEmpty with the field's current
		// value as the fallback. Calling fromMap on a fresh object therefore supplies the
		// single-space initial values there.
		this.setFieldName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldName")), fieldName));
		this.setTermVector(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("termVector")), termVector));
		this.setStored(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("stored")), stored));
		this.setIndexed(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("indexed")), indexed));
		this.setFieldType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldType")), fieldType));
	}
	
	// 本地基础数据映射到传输数据
	@Override
	public Map toMap(){
		// A new map is built on each call, with one entry per column, keyed by the same names
		// initMetaData registered.
		Map map = new HashMap();
		map.put("fieldName",StringUtils.toString(fieldName, eiMetadata.getMeta("fieldName")));
		map.put("termVector",StringUtils.toString(termVector, eiMetadata.getMeta("termVector")));
		map.put("stored",StringUtils.toString(stored, eiMetadata.getMeta("stored")));
		map.put("indexed",StringUtils.toString(indexed, eiMetadata.getMeta("indexed")));
		map.put("fieldType",StringUtils.toString(fieldType, eiMetadata.getMeta("fieldType")));
		return map;
	}
	
	
}
