/*
 * Holds one row of a condition built from seven text fields, with metadata display names for
 * and/or, two brackets, a field, an operation and two values. The constructor registers a column
 * for each field in the inherited eiMetadata; none is marked as primary key. fromMap reads the
 * fields from a map by name. toMap writes them back into a new map, formatting each with its
 * registered column, so the metadata must exist first, which the constructor ensures.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDFA81 extends DaoEPBase{
	/**
	 * All seven fields start as a single space, so a fresh row has no empty-string field.
	 */
	private String andor=" ";
	private String brackA=" ";
	private String field=" ";
	private String operation=" ";
	private String value=" ";
	private String valueAnd=" ";
	private String brackB=" ";
	
	/**
	 * brackA and brackB share the display name "括号", so only their column names tell them apart in
	 * the metadata. value and valueAnd allow 100 characters, field allows 40, and the remaining
	 * four allow 10.
	 */
	public void initMetaData(){
		EiColumn column;
		column = new EiColumn("andor");
		column.setFieldLength(10);
		column.setDescName("和/或");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("brackA");
		column.setFieldLength(10);
		column.setDescName("括号");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("field");
		column.setFieldLength(40);
		column.setDescName("字段");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("operation");
		column.setFieldLength(10);
		column.setDescName("操作");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("value");
		column.setFieldLength(100);
		column.setDescName("值1");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("valueAnd");
		column.setFieldLength(100);
		column.setDescName("值2");
		this.eiMetadata.addMeta(column);	
		
		column = new EiColumn("brackB");
		column.setFieldLength(10);
		column.setDescName("括号");
		this.eiMetadata.addMeta(column);	
		
		
	}
	public EDFA81(){
		initMetaData();
	}
	public String getAndor() {
		return this.andor;
	}

	public void setAndor(String andor) {
		this.andor = andor;
	}
	

	public String getBrackA() {
		return this.brackA;
	}

	public void setBrackA(String brackA) {
		this.brackA = brackA;
	}
	

	public String getField() {
		return this.field;
	}

	public void setField(String field) {
		this.field = field;
	}
	

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
	

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

	public String getValueAnd() {
		return this.valueAnd;
	}

	public void setValueAnd(String valueAnd) {
		this.valueAnd = valueAnd;
	}
	

	public String getBrackB() {
		return this.brackB;
	}

	public void setBrackB(String brackB) {
		this.brackB = brackB;
	}
	
	/**
	 * Reads each key with map.get, turns it into text, and passes it with the field's present
	 * value to defaultIfEmpty before calling the setter. The keys must match the field names
	 * exactly, for example "valueAnd", not "value2".
	 */
	public void fromMap(Map map){
		this.setAndor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("andor")), this.andor));
		this.setBrackA(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("brackA")), this.brackA));
		this.setField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("field")), this.field));
		this.setOperation(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operation")), this.operation));
		this.setValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("value")), this.value));
		this.setValueAnd(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("valueAnd")), this.valueAnd));
		this.setBrackB(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("brackB")), this.brackB));
	}
	/**
	 * Builds a fresh map of seven entries. Each getMeta call uses the same name initMetaData
	 * registered, so renaming a column without updating the key here breaks the lookup.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("andor", StringUtils.toString(this.andor, eiMetadata.getMeta("andor")));
		map.put("brackA", StringUtils.toString(this.brackA, eiMetadata.getMeta("brackA")));
		map.put("field", StringUtils.toString(this.field, eiMetadata.getMeta("field")));
		map.put("operation", StringUtils.toString(this.operation, eiMetadata.getMeta("operation")));
		map.put("value", StringUtils.toString(this.value, eiMetadata.getMeta("value")));
		map.put("valueAnd", StringUtils.toString(this.valueAnd, eiMetadata.getMeta("valueAnd")));
		map.put("brackB", StringUtils.toString(this.brackB, eiMetadata.getMeta("brackB")));
		return map;
	}

}
