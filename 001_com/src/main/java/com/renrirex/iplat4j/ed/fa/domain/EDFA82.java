/*
 * Holds one sort row of three text fields, with metadata display names for field name, sort order
 * and operation. The constructor registers their columns in the inherited eiMetadata. fromMap and
 * toMap move the values between the fields and a map keyed by field name, and toMap formats each
 * value with its registered column.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDFA82 extends DaoEPBase{
	private String field=" ";
	private String orderBy=" ";
	private String doAction=" ";
	
	/**
	 * Lengths are 40 for field, 10 for orderBy and 100 for doAction, and no column is a primary
	 * key.
	 */
	public void initMetaData(){
		EiColumn column;
		column = new EiColumn("field");
		column.setFieldLength(40);
		column.setDescName("字段名称");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("orderBy");
		column.setFieldLength(10);
		column.setDescName("排序方式");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("doAction");
		column.setFieldLength(100);
		column.setDescName("操作");
		this.eiMetadata.addMeta(column);	
		
		
	}
	public EDFA82(){
		initMetaData();
	}
	public String getField() {
		return this.field;
	}

	public void setField(String field) {
		this.field = field;
	}
	

	public String getOrderBy() {
		return this.orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	

	public String getDoAction() {
		return this.doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}
	
	/**
	 * Each map value is converted and passed with the field's present value, initially " ", to
	 * defaultIfEmpty.
	 */
	public void fromMap(Map map){
		this.setField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("field")), this.field));
		this.setOrderBy(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orderBy")), this.orderBy));
		this.setDoAction(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("doAction")), this.doAction));
	}
	/**
	 * Keys in the returned map match both the field names and the column names registered in
	 * initMetaData.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("field", StringUtils.toString(this.field, eiMetadata.getMeta("field")));
		map.put("orderBy", StringUtils.toString(this.orderBy, eiMetadata.getMeta("orderBy")));
		map.put("doAction", StringUtils.toString(this.doAction, eiMetadata.getMeta("doAction")));
		return map;
	}

}
