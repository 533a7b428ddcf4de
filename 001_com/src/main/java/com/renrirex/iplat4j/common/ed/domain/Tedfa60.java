/*
 * Holds one row of a grid-column setting, made of ten fields. Five fields form the key: project,
 * form, grid, user and column name. The other five are the column's caption, fixed and visible
 * flags, width and order. The constructor registers each column in the inherited eiMetadata, and
 * toMap later looks those columns up to format values. fromMap and toMap move all ten fields in
 * and out of a Map whose keys equal the field names.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa60 extends DaoEPBase{
	
		
	/**
	 * Registers one EiColumn per field, in field order. The first five are flagged as primary key,
	 * so a row is identified by project, form, grid, user and column together. Only columnOrder
	 * gets a type, "N", with scale 0 and field length 6; the rest carry just a length and a
	 * description. These column names must match the names toMap passes to getMeta.
	 */
	public void initMetaData() {
		EiColumn column = null;
      
      column = new EiColumn("projectEname");     
      column.setPrimaryKey(true);
      column.setFieldLength(250);
      column.setDescName("项目英文名");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("formEname");     
      column.setPrimaryKey(true);
      column.setFieldLength(8);
      column.setDescName("画面英文名");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("gridId");     
      column.setPrimaryKey(true);
      column.setFieldLength(255);
      column.setDescName("GRID标识");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("userId");     
      column.setPrimaryKey(true);
      column.setFieldLength(256);
      column.setDescName("用户标识");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("columnEname");     
      column.setPrimaryKey(true);
      column.setFieldLength(255);
      column.setDescName("列英文名");
      this.eiMetadata.addMeta(column);	

      column = new EiColumn("columnCname");
      column.setFieldLength(255);
      column.setDescName("列中文名");
      this.eiMetadata.addMeta(column);      
      
      column = new EiColumn("columnIsfix");
      column.setFieldLength(10);
      column.setDescName("列是否固定");
      this.eiMetadata.addMeta(column);      
      
      column = new EiColumn("columnIsvisible");
      column.setFieldLength(10);
      column.setDescName("列是否可见");
      this.eiMetadata.addMeta(column);      
      
      column = new EiColumn("columnWidth");
      column.setFieldLength(10);
      column.setDescName("列宽");
      this.eiMetadata.addMeta(column);      
      
      column = new EiColumn("columnOrder");
      column.setType("N");
      column.setScaleLength(0);
      column.setFieldLength(6);
      column.setDescName("列顺序");
      this.eiMetadata.addMeta(column);      
      
	}
		
	/**
	 * Builds the metadata on every construction, because toMap reads eiMetadata for each field and
	 * expects these columns to be registered first.
	 */
	public Tedfa60() {
		initMetaData();
	}
	
		
	/**
	 * Text fields start as a single space and columnOrder starts at 0. fromMap passes each current
	 * value as the default argument, so these starting values are what a fresh instance keeps for
	 * keys that give nothing.
	 */
	private String projectEname = " ";	
	private String formEname = " ";	
	private String gridId = " ";	
	private String userId = " ";	
	private String columnEname = " ";	
	private String columnCname = " ";	
	private String columnIsfix = " ";	
	private String columnIsvisible = " ";	
	private String columnWidth = " ";	
	private Integer columnOrder = new Integer(0);	
		
	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}
	public String getFormEname() {
		return this.formEname;
	}

	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}
	public String getGridId() {
		return this.gridId;
	}

	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getColumnEname() {
		return this.columnEname;
	}

	public void setColumnEname(String columnEname) {
		this.columnEname = columnEname;
	}
	public String getColumnCname() {
		return this.columnCname;
	}

	public void setColumnCname(String columnCname) {
		this.columnCname = columnCname;
	}
	public String getColumnIsfix() {
		return this.columnIsfix;
	}

	public void setColumnIsfix(String columnIsfix) {
		this.columnIsfix = columnIsfix;
	}
	public String getColumnIsvisible() {
		return this.columnIsvisible;
	}

	public void setColumnIsvisible(String columnIsvisible) {
		this.columnIsvisible = columnIsvisible;
	}
	public String getColumnWidth() {
		return this.columnWidth;
	}

	public void setColumnWidth(String columnWidth) {
		this.columnWidth = columnWidth;
	}
	public Integer getColumnOrder() {
		return this.columnOrder;
	}

	public void setColumnOrder(Integer columnOrder) {
		this.columnOrder = columnOrder;
	}
	
	/**
	 * Reads each entry under the same name as its field and converts it to a string. The field's
	 * current value is passed as the default, so absent or empty keys leave that field as it was.
	 * Filling one instance from several partial maps therefore layers them. columnOrder goes
	 * through NumberUtils.toInteger, again with its current value as the default. For example, an
	 * entry "3" yields 3, while a missing entry keeps 0 on a fresh instance.
	 */
	public void fromMap(Map map) {
        setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")),projectEname)); 
        setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")),formEname)); 
        setGridId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("gridId")),gridId)); 
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")),userId)); 
        setColumnEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnEname")),columnEname)); 
        setColumnCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnCname")),columnCname)); 
        setColumnIsfix(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnIsfix")),columnIsfix)); 
        setColumnIsvisible(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnIsvisible")),columnIsvisible)); 
        setColumnWidth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnWidth")),columnWidth)); 
        setColumnOrder(NumberUtils.toInteger(StringUtils.toString(map.get("columnOrder")),columnOrder)); 
	}	
	
	/**
	 * Returns a new HashMap with one entry per field, keyed by the field name. Each value is
	 * produced by StringUtils.toString together with that column's metadata, so the output can
	 * follow what initMetaData declared, such as columnOrder's numeric type and scale. Changing a
	 * column name in initMetaData without changing it here would pass a different metadata lookup
	 * result to the conversion.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("projectEname",StringUtils.toString(projectEname,this.eiMetadata.getMeta("projectEname")));
		map.put("formEname",StringUtils.toString(formEname,this.eiMetadata.getMeta("formEname")));
		map.put("gridId",StringUtils.toString(gridId,this.eiMetadata.getMeta("gridId")));
		map.put("userId",StringUtils.toString(userId,this.eiMetadata.getMeta("userId")));
		map.put("columnEname",StringUtils.toString(columnEname,this.eiMetadata.getMeta("columnEname")));
		map.put("columnCname",StringUtils.toString(columnCname,this.eiMetadata.getMeta("columnCname")));
		map.put("columnIsfix",StringUtils.toString(columnIsfix,this.eiMetadata.getMeta("columnIsfix")));
		map.put("columnIsvisible",StringUtils.toString(columnIsvisible,this.eiMetadata.getMeta("columnIsvisible")));
		map.put("columnWidth",StringUtils.toString(columnWidth,this.eiMetadata.getMeta("columnWidth")));
		map.put("columnOrder",StringUtils.toString(columnOrder,this.eiMetadata.getMeta("columnOrder")));
		return map;
	}	
	
}
