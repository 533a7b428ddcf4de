/*
 * Holds one row linking a grid identifier to a service name and a method name, with gridId as the
 * only primary key column. The constructor registers the three columns in the inherited eiMetadata
 * before use. fromMap fills the fields from a Map keyed by field name, and toMap writes them back,
 * formatting each value with its column's metadata.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa70 extends DaoEPBase{
	
		
	/**
	 * gridId is the sole key column, with length 64. serviceEname and methodEname have lengths 40
	 * and 18 and no type set.
	 */
	public void initMetaData() {
		EiColumn column = null;
      
      column = new EiColumn("gridId");     
      column.setPrimaryKey(true);
      column.setFieldLength(64);
      column.setDescName("表格标识");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("serviceEname");
      column.setFieldLength(40);
      column.setDescName("业务逻辑服务英文名");
      this.eiMetadata.addMeta(column);      
      
      column = new EiColumn("methodEname");
      column.setFieldLength(18);
      column.setDescName("业务逻辑方法英文名");
      this.eiMetadata.addMeta(column);      
      
	}
		
	public Tedfa70() {
		initMetaData();
	}
	
		
	private String gridId = "";	
	private String serviceEname = " ";	
	private String methodEname = " ";	
		
	public String getGridId() {
		return this.gridId;
	}

	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	public String getServiceEname() {
		return this.serviceEname;
	}

	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}
	public String getMethodEname() {
		return this.methodEname;
	}

	public void setMethodEname(String methodEname) {
		this.methodEname = methodEname;
	}
	
	/**
	 * Passes each field's current value as the default, so a key that is absent or empty leaves
	 * that field unchanged.
	 */
	public void fromMap(Map map) {
        setGridId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("gridId")),gridId)); 
        setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")),serviceEname)); 
        setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")),methodEname)); 
	}	
	
	/**
	 * Builds a new map under the same three names, converting each value with its registered
	 * column metadata.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("gridId",StringUtils.toString(gridId,this.eiMetadata.getMeta("gridId")));
		map.put("serviceEname",StringUtils.toString(serviceEname,this.eiMetadata.getMeta("serviceEname")));
		map.put("methodEname",StringUtils.toString(methodEname,this.eiMetadata.getMeta("methodEname")));
		return map;
	}	
	
}
