/*
 * Extends Teddbt1 with nine String fields, adding their EiColumn metadata and their map conversion
 * on top of the parent's. initMetaData registers these columns and then calls the parent's, while
 * fromMap and toMap each run the parent's version first and then handle the nine extra keys.
 * itemDefaultValue is handled apart: fromMap passes the raw map value to its setter, which turns
 * null or "IPLAT.NULL" into an empty string.
 */
package com.renrirex.iplat4j.ed.db.domain;

import com.renrirex.iplat4j.common.ed.domain.Teddbt1;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.Map;

/**
 * 表EDDBT1的domain定义
 */
public class EDDBT1 extends Teddbt1 {
	/**
	 * Every field starts as a single space except itemDefaultValue, which starts as the empty
	 * string that its setter also stores for null.
	 */
	private String itemEname = " ";
	private String itemCname = " ";
	private String itemType = " ";
	private String itemLen = " ";
	private String itemUnit = " ";
	private String checkResult = " ";
	private String tableIndexType = " ";
	private String itemDefaultValue = "";
	private String itemAllowNull = " ";
	/**
	 * 初始化元数据信息
	 */
	public void initMetaData(){
		/**
		 * 字段英文名
		 */
		EiColumn eiColumn = new EiColumn("itemEname");
		// Registers the nine columns for this class's own fields before the parent's; checkResult
		// gets by far the largest length, 4000.
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("字段英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 字段中文名
		 */
		eiColumn = new EiColumn("itemCname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段中文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 字段类型
		 */
		eiColumn = new EiColumn("itemType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段类型");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 字段长度
		 */
		eiColumn = new EiColumn("itemLen");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段长度");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 字段单位
		 */
		eiColumn = new EiColumn("itemUnit");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("字段单位");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 检查结果
		 */
		eiColumn = new EiColumn("checkResult");
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("检查结果");
		this.eiMetadata.addMeta(eiColumn);
		
		
		eiColumn = new EiColumn("tableIndexType");
		eiColumn.setFieldLength(3);
		eiColumn.setDescName("数据库表索引类型");
		this.eiMetadata.addMeta(eiColumn);
		
		// The lengths set here and for itemAllowNull are read back in toMap, where their field and
		// scale lengths are passed on one by one.
		eiColumn = new EiColumn("itemDefaultValue");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("字段缺省值");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("itemAllowNull");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("字段是否可空");
		this.eiMetadata.addMeta(eiColumn);
		
		// Called last, after this class's own columns, so both sets are in eiMetadata once this
		// method returns.
		super.initMetaData();
	}
	
	/**
	 * Lets the parent read its own keys first, then sets the nine extra fields; the first seven go
	 * through StringUtils.toString and defaultIfEmpty with the current field as fallback, the last
	 * two do not.
	 */
	public void fromMap(Map map){
		super.fromMap(map);
		this.setItemEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemEname")), itemEname));
		this.setItemCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemCname")), itemCname));
		this.setItemType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemType")), itemType));
		this.setItemLen(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemLen")), itemLen));
		this.setItemUnit(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("itemUnit")), itemUnit));
		this.setCheckResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("checkResult")), checkResult));
		this.setTableIndexType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableIndexType")), tableIndexType));
		// Casts the raw value straight to String, so a non-String value throws ClassCastException;
		// a missing key yields null, which setItemDefaultValue turns into "" instead of keeping
		// the current value.
		this.setItemDefaultValue((String)map.get("itemDefaultValue"));
		// Also a direct cast without StringUtils.toString, so a non-String value throws
		// ClassCastException here; the current itemAllowNull is passed as the fallback.
		this.setItemAllowNull(StringUtils.defaultIfEmpty((String)map.get("itemAllowNull"), itemAllowNull));
		
	}
	
	/**
	 * Starts from the parent's map and adds nine entries, so any key the parent also wrote would
	 * be replaced by this class's value.
	 */
	public Map toMap(){
		Map map = super.toMap();
		map.put("itemEname", 	StringUtils.toString(itemEname,	this.eiMetadata.getMeta("itemEname")));
		map.put("itemCname", 	StringUtils.toString(itemCname,	this.eiMetadata.getMeta("itemCname")));
		map.put("itemType", 	StringUtils.toString(itemType,	this.eiMetadata.getMeta("itemType")));
		map.put("itemLen", 	StringUtils.toString(itemLen,	this.eiMetadata.getMeta("itemLen")));
		map.put("itemUnit", 	StringUtils.toString(itemUnit,	this.eiMetadata.getMeta("itemUnit")));
		map.put("checkResult", 	StringUtils.toString(checkResult,	this.eiMetadata.getMeta("checkResult")));
		map.put("tableIndexType", 	StringUtils.toString(tableIndexType,	this.eiMetadata.getMeta("tableIndexType")));
		// These last two pass getFieldLength and getScaleLength of the registered column instead
		// of the EiColumn itself; if getMeta returned null for either name, these calls would
		// throw NullPointerException.
		map.put("itemDefaultValue", 	StringUtils.toString(itemDefaultValue,	this.eiMetadata.getMeta("itemDefaultValue").getFieldLength(), this.eiMetadata.getMeta("itemDefaultValue").getScaleLength()));
		map.put("itemAllowNull", 	StringUtils.toString(itemAllowNull,	this.eiMetadata.getMeta("itemAllowNull").getFieldLength(), this.eiMetadata.getMeta("itemAllowNull").getScaleLength()));
		return map;
	}
	
	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getItemCname() {
		return itemCname;
	}

	public void setItemCname(String itemCname) {
		this.itemCname = itemCname;
	}

	public String getItemEname() {
		return itemEname;
	}

	public void setItemEname(String itemEname) {
		this.itemEname = itemEname;
	}

	public String getItemLen() {
		return itemLen;
	}

	public void setItemLen(String itemLen) {
		this.itemLen = itemLen;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getTableIndexType() {
		return tableIndexType;
	}

	public void setTableIndexType(String tableIndexType) {
		this.tableIndexType = tableIndexType;
	}

	public String getItemDefaultValue() {
		return itemDefaultValue;
	}

	public void setItemDefaultValue(String itemDefaultValue) {
		// null and the marker "IPLAT.NULL" both become ""; any other value, including " " or "0",
		// is stored unchanged, e.g. setItemDefaultValue("IPLAT.NULL") leaves getItemDefaultValue()
		// returning "".
		if(itemDefaultValue==null || itemDefaultValue.equals("IPLAT.NULL")){
			this.itemDefaultValue = "";
		}else{
			this.itemDefaultValue = itemDefaultValue;
		}
	}

	public String getItemAllowNull() {
		return itemAllowNull;
	}

	/**
	 * No null handling here, unlike setItemDefaultValue, so a null argument is stored as it is.
	 */
	public void setItemAllowNull(String itemAllowNull) {
		this.itemAllowNull = itemAllowNull;
	}
}
