/*
 * Holds the same four columns as Tewdm03, with the same names, types and lengths, and converts
 * them to and from a string-keyed map in the same way. Fields start as zero or a single space.
 * initMetaData then registers each column on the inherited eiMetadata, and toMap reads it back by
 * name to format values. fromMap keeps each current field value as its fallback, so map entries
 * are applied over what the object already holds.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewdm04  extends DaoEPBase{
	
	private Long dbid; /** 申请主键 */ 
	private String directions; /** 申请说明 */ 
	private Long processid; /** 流程实例Id */ 
	private String person; /** 申请人 */ 

	public Tewdm04 () {
		dbid = new Long(0);
		directions = " ";
		processid = new Long(0);
		person = " ";
		
		// This must follow the field defaults, because toMap depends on every column being
		// registered in eiMetadata.
		this.initMetaData();
	}
	public void initMetaData() {
		EiColumn col = null;
		col = new EiColumn("dbid");
		// Numeric columns get type "N" with scale 0 and length 20; directions and person only set
		// a length.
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
	 * The direct String casts mean any non-String value under these keys throws ClassCastException
	 * before a setter runs.
	 */
	public void fromMap(Map map) {
		this.setDbid(NumberUtils.toLong((String) map.get("dbid"), this.dbid));
		this.setDirections(StringUtils.defaultIfEmpty((String) map.get("directions"), this.directions));
		this.setProcessid(NumberUtils.toLong((String) map.get("processid"), this.processid));
		this.setPerson(StringUtils.defaultIfEmpty((String) map.get("person"), this.person));
	}
	public Map toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		// Each column passes its registered field length and scale length separately, here 20 and
		// 0.
		map.put("dbid", StringUtils.toString(this.dbid,eiMetadata.getMeta("dbid").getFieldLength(),eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("directions", StringUtils.toString(this.directions,eiMetadata.getMeta("directions").getFieldLength(),eiMetadata.getMeta("directions").getScaleLength()));
		map.put("processid", StringUtils.toString(this.processid,eiMetadata.getMeta("processid").getFieldLength(),eiMetadata.getMeta("processid").getScaleLength()));
		map.put("person", StringUtils.toString(this.person,eiMetadata.getMeta("person").getFieldLength(),eiMetadata.getMeta("person").getScaleLength()));
		return map;
	}

}
