/*
 * Holds one column-description record, keyed jointly by owner, table name and a numeric column id,
 * plus ten text attributes. The constructor registers an EiColumn for every field, giving length,
 * description and, for columnId, numeric type and zero scale. fromMap reads a Map into the fields
 * and toMap writes them back, both using the metadata names as keys. columnId is the only field
 * parsed through NumberUtils, and toMap formats each value with its registered column, so
 * initMetaData must run before toMap.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa80 extends DaoEPBase { 
 private String owner = " "; 
 
 private String tableName = " "; 
 
 /**
  * Starts at zero, which fromMap keeps whenever the incoming columnId cannot be turned into a
  * long.
  */
 private Long columnId = new Long(0); 
 
 private String objType = " "; 
 
 private String columnName = " "; 
 
 private String propName = " "; 
 
 private String propDesc = " "; 
 
 private String dataLength = " "; 
 
 private String dataAccu = " "; 
 
 private String editStyle = " "; 
 
 private String dataType = " "; 
 
 /** 
  * meta Data 
  */ 
 public void initMetaData() { 
  // owner, tableName and columnId are all flagged as primary key, so the three values together
  // identify a record.
  EiColumn eiColumn = new EiColumn("owner");
  eiColumn.setPrimaryKey(true);
  eiColumn.setFieldLength(20); 
  eiColumn.setDescName("所有者"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("tableName");
  eiColumn.setPrimaryKey(true);
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("对象名"); 
  eiMetadata.addMeta(eiColumn); 
  // Type "N" with scale 0 and length 10 registers columnId as a whole number of up to ten digits,
  // matching the Long field.
  eiColumn = new EiColumn("columnId");
  eiColumn.setPrimaryKey(true);
  eiColumn.setType("N");
  eiColumn.setScaleLength(0); 
  eiColumn.setFieldLength(10); 
  eiColumn.setDescName("行号"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("objType");
  eiColumn.setFieldLength(10); 
  eiColumn.setDescName("类型"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("columnName");
  eiColumn.setFieldLength(50); 
  eiColumn.setDescName("字段代码"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("propName");
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("字段名称"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("propDesc");
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("显示名称"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("dataLength");
  eiColumn.setFieldLength(20); 
  eiColumn.setDescName("数据长度"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("dataAccu");
  eiColumn.setFieldLength(20); 
  eiColumn.setDescName("精度"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("editStyle");
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("编辑类型"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("dataType");
  eiColumn.setFieldLength(20); 
  eiColumn.setDescName("数据类型"); 
  eiMetadata.addMeta(eiColumn); 
 }  
 
  /**
   * Metadata is built once per instance here, since toMap reads it for every key.
   */
  public Tedfa80(){ 
  initMetaData();
 }  
 
 public String getOwner(){  
  return owner;
 } 
 public void setOwner(String owner){
  this.owner = owner;
 } 
 public String getTableName(){  
  return tableName;
 } 
 public void setTableName(String tableName){
  this.tableName = tableName;
 } 
 public Long getColumnId(){  
  return columnId;
 } 
 public void setColumnId(Long columnId){
  this.columnId = columnId;
 } 
 public String getObjType(){  
  return objType;
 } 
 public void setObjType(String objType){
  this.objType = objType;
 } 
 public String getColumnName(){  
  return columnName;
 } 
 public void setColumnName(String columnName){
  this.columnName = columnName;
 } 
 public String getPropName(){  
  return propName;
 } 
 public void setPropName(String propName){
  this.propName = propName;
 } 
 public String getPropDesc(){  
  return propDesc;
 } 
 public void setPropDesc(String propDesc){
  this.propDesc = propDesc;
 } 
 public String getDataLength(){  
  return dataLength;
 } 
 public void setDataLength(String dataLength){
  this.dataLength = dataLength;
 } 
 public String getDataAccu(){  
  return dataAccu;
 } 
 public void setDataAccu(String dataAccu){
  this.dataAccu = dataAccu;
 } 
 public String getEditStyle(){  
  return editStyle;
 } 
 public void setEditStyle(String editStyle){
  this.editStyle = editStyle;
 } 
 public String getDataType(){  
  return dataType;
 } 
 public void setDataType(String dataType){
  this.dataType = dataType;
 } 
 
 /**
  * Every value goes through StringUtils.toString first, so non-String map values such as numbers
  * are accepted. For the text fields the field's current value is the fallback given to
  * defaultIfEmpty, so a partial map does not blank out what is already set.
  */
 public void fromMap(Map map){ 
  setOwner(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("owner")), owner));
  setTableName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableName")), tableName));
  // The text form of the value is parsed into a long, with the current columnId as the default,
  // for example "12" sets 12, while the fallback covers a value NumberUtils does not turn into a
  // long.
  setColumnId(NumberUtils.toLong(StringUtils.toString(map.get("columnId")), columnId));
  setObjType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objType")), objType));
  setColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")), columnName));
  setPropName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName")), propName));
  setPropDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propDesc")), propDesc));
  setDataLength(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataLength")), dataLength));
  setDataAccu(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataAccu")), dataAccu));
  setEditStyle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("editStyle")), editStyle));
  setDataType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataType")), dataType));
 
 }  
 
 /**
  * Builds a new HashMap on each call, so changes to the returned map do not reach the fields.
  */
 public Map toMap(){ 
  Map map = new HashMap(); 
  map.put("owner",StringUtils.toString(owner,eiMetadata.getMeta("owner")));
  map.put("tableName",StringUtils.toString(tableName,eiMetadata.getMeta("tableName")));
  // columnId is the only non-String field passed here, and it is formatted with the numeric
  // column, type "N" and scale 0.
  map.put("columnId",StringUtils.toString(columnId,eiMetadata.getMeta("columnId")));
  map.put("objType",StringUtils.toString(objType,eiMetadata.getMeta("objType")));
  map.put("columnName",StringUtils.toString(columnName,eiMetadata.getMeta("columnName")));
  map.put("propName",StringUtils.toString(propName,eiMetadata.getMeta("propName")));
  map.put("propDesc",StringUtils.toString(propDesc,eiMetadata.getMeta("propDesc")));
  map.put("dataLength",StringUtils.toString(dataLength,eiMetadata.getMeta("dataLength")));
  map.put("dataAccu",StringUtils.toString(dataAccu,eiMetadata.getMeta("dataAccu")));
  map.put("editStyle",StringUtils.toString(editStyle,eiMetadata.getMeta("editStyle")));
  map.put("dataType",StringUtils.toString(dataType,eiMetadata.getMeta("dataType")));
  return map; 
 } 
}
