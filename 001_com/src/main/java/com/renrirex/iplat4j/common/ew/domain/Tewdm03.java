/*
 * Holds one record of four columns, two whole numbers and two texts, and converts it to and from a
 * string-keyed map. The constructor gives each field a placeholder, zero or a single space, and
 * then registers column metadata on the inherited eiMetadata. toMap looks that metadata up by
 * column name, so the names registered in initMetaData must match the keys that fromMap and toMap
 * use. fromMap passes each field's current value as its fallback.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewdm03  extends DaoEPBase{
	
	private Long dbid; /** 申请主键 */ 
	private String directions; /** 申请说明 */ 
	private Long processid; /** 流程实例Id */ 
	private String person; /** 申请人 */ 

	public Tewdm03 () {
		dbid = new Long(0);
		directions = " ";
		processid = new Long(0);
		person = " ";
		
		// This runs after the field defaults so the metadata exists before any toMap call, which
		// fetches every column by name.
		this.initMetaData();
	}
	public void initMetaData() {
		EiColumn col = null;
		col = new EiColumn("dbid");
		// Type "N" with scale 0 marks dbid as a whole number of up to 20 digits; the text columns
		// below set no type.
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("申请主键");
		eiMetadata.addMeta(col);
		col = new EiColumn("directions");
		col.setFieldLength(1024);
		col.setDescName("申请说明");
		eiMetadata.addMeta(col);
		col = new EiColumn("processid");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("流程实例Id");
		eiMetadata.addMeta(col);
		col = new EiColumn("person");
		col.setFieldLength(32);
		col.setDescName("申请人");
		eiMetadata.addMeta(col);
	}
	public Long getDbid() {
		return dbid;
	}
	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}
	public String getDirections() {
		return directions;
	}
	public void setDirections(String directions) {
		this.directions = directions;
	}
	public Long getProcessid() {
		return processid;
	}
	public void setProcessid(Long processid) {
		this.processid = processid;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	/**
	 * Each map value is cast straight to String, so a map holding, for example, a Long under
	 * "dbid" throws ClassCastException here. The current field value, 0 or " " on a fresh object,
	 * is the fallback argument.
	 */
	public void fromMap(Map map) {
		this.setDbid(NumberUtils.toLong((String) map.get("dbid"), this.dbid));
		this.setDirections(StringUtils.defaultIfEmpty((String) map.get("directions"), this.directions));
		this.setProcessid(NumberUtils.toLong((String) map.get("processid"), this.processid));
		this.setPerson(StringUtils.defaultIfEmpty((String) map.get("person"), this.person));
	}
	public Map toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		// Field and scale lengths are read from the column registered in initMetaData, for example
		// 20 and 0 for dbid.
		map.put("dbid", StringUtils.toString(this.dbid,eiMetadata.getMeta("dbid").getFieldLength(),eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("directions", StringUtils.toString(this.directions,eiMetadata.getMeta("directions").getFieldLength(),eiMetadata.getMeta("directions").getScaleLength()));
		map.put("processid", StringUtils.toString(this.processid,eiMetadata.getMeta("processid").getFieldLength(),eiMetadata.getMeta("processid").getScaleLength()));
		map.put("person", StringUtils.toString(this.person,eiMetadata.getMeta("person").getFieldLength(),eiMetadata.getMeta("person").getScaleLength()));
		return map;
	}

}
