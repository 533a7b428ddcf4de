/*
 * Holds one saved query bookmark, keyed by a numeric markId, with user, name, screen, query and
 * order strings, table, SQL id, bean class, memo and update date. The constructor registers an
 * EiColumn for every field. fromMap fills the fields from a Map of String values, and toMap writes
 * them back as strings. toMap passes each column's registered field length and scale length, so
 * every key it reads must exist in initMetaData.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa83 extends DaoEPBase { 
 /** 
   * ID 
   */ 
 private Long markId = new Long(0);
 
 /**
  * Like the other text fields, it starts as a single space, not empty.
  */
 private String userId = " "; 
 
 private String markName = " "; 
 
 /** 
   * 画面英文名 
   */ 
 private String formEname = " "; 
 
 private String queryString = " "; 
 
 private String orderString = " "; 
 
 private String tableName = " "; 
 
 private String sqlId = " "; 
 
 private String beanClass = " "; 
 
 private String memo = " "; 
 
 /**
  * Stored as a string of up to 10 characters, not as a date type.
  */
 private String updateDate = " "; 
 
 /** 
  * meta Data 
  */ 
 public void initMetaData() { 
  // markId is the sole primary key and is numeric, type "N" with scale 0 and up to 14 digits.
  EiColumn eiColumn = new EiColumn("markId");
  eiColumn.setPrimaryKey(true);
  eiColumn.setType("N");
  eiColumn.setScaleLength(0); 
  eiColumn.setFieldLength(14); 
  eiColumn.setDescName("书签ID"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("userId");
  eiColumn.setFieldLength(256); 
  eiColumn.setDescName("用户ID"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("markName");
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("书签名称"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("formEname");
  // formEname is limited to 8 characters, much shorter than the 400 allowed for queryString,
  // orderString and memo.
  eiColumn.setFieldLength(8); 
  eiColumn.setDescName("画面英文名"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("queryString");
  eiColumn.setFieldLength(400); 
  eiColumn.setDescName("查询串"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("orderString");
  eiColumn.setFieldLength(400); 
  eiColumn.setDescName("排序串"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("tableName");
  eiColumn.setFieldLength(100); 
  eiColumn.setDescName("表名称"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("sqlId");
  eiColumn.setFieldLength(120); 
  eiColumn.setDescName("SQLID"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("beanClass");
  eiColumn.setFieldLength(200); 
  eiColumn.setDescName("BEAN_CLASS"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("memo");
  eiColumn.setFieldLength(400); 
  eiColumn.setDescName("备注1"); 
  eiMetadata.addMeta(eiColumn); 
  eiColumn = new EiColumn("updateDate");
  eiColumn.setFieldLength(10); 
  eiColumn.setDescName("更新日期"); 
  eiMetadata.addMeta(eiColumn); 
 }  
 
  /**
   * Metadata is built once per instance here, before any toMap call can look it up.
   */
  public Tedfa83(){ 
  initMetaData();
 }  
 
 public Long getMarkId(){  
  return markId;
 } 
 public void setMarkId(Long markId){
  this.markId = markId;
 } 
 public String getUserId(){  
  return userId;
 } 
 public void setUserId(String userId){
  this.userId = userId;
 } 
 public String getMarkName(){  
  return markName;
 } 
 public void setMarkName(String markName){
  this.markName = markName;
 } 
 public String getFormEname(){  
  return formEname;
 } 
 public void setFormEname(String formEname){
  this.formEname = formEname;
 } 
 public String getQueryString(){  
  return queryString;
 } 
 public void setQueryString(String queryString){
  this.queryString = queryString;
 } 
 public String getOrderString(){  
  return orderString;
 } 
 public void setOrderString(String orderString){
  this.orderString = orderString;
 } 
 public String getTableName(){  
  return tableName;
 } 
 public void setTableName(String tableName){
  this.tableName = tableName;
 } 
 public String getSqlId(){  
  return sqlId;
 } 
 public void setSqlId(String sqlId){
  this.sqlId = sqlId;
 } 
 public String getBeanClass(){  
  return beanClass;
 } 
 public void setBeanClass(String beanClass){
  this.beanClass = beanClass;
 } 
 public String getMemo(){  
  return memo;
 } 
 public void setMemo(String memo){
  this.memo = memo;
 } 
 public String getUpdateDate(){  
  return updateDate;
 } 
 public void setUpdateDate(String updateDate){
  this.updateDate = updateDate;
 } 
 
 /**
  * Unlike the other records, map values are cast straight to String, so each value must be a
  * String or null, and any other type, such as an Integer markId, throws ClassCastException at the
  * cast. The field's current value is the fallback for defaultIfEmpty, so a key that comes out
  * empty leaves that field unchanged.
  */
 public void fromMap(Map map){ 
  // The string is parsed into a long with the current markId as the default, so "1001" sets 1001,
  // while a value NumberUtils does not parse keeps the present id.
  setMarkId(NumberUtils.toLong((String)map.get("markId"), markId));
  setUserId(StringUtils.defaultIfEmpty((String)map.get("userId"), userId));
  setMarkName(StringUtils.defaultIfEmpty((String)map.get("markName"), markName));
  setFormEname(StringUtils.defaultIfEmpty((String)map.get("formEname"), formEname));
  setQueryString(StringUtils.defaultIfEmpty((String)map.get("queryString"), queryString));
  setOrderString(StringUtils.defaultIfEmpty((String)map.get("orderString"), orderString));
  setTableName(StringUtils.defaultIfEmpty((String)map.get("tableName"), tableName));
  setSqlId(StringUtils.defaultIfEmpty((String)map.get("sqlId"), sqlId));
  setBeanClass(StringUtils.defaultIfEmpty((String)map.get("beanClass"), beanClass));
  setMemo(StringUtils.defaultIfEmpty((String)map.get("memo"), memo));
  setUpdateDate(StringUtils.defaultIfEmpty((String)map.get("updateDate"), updateDate));
 
 }  
 
 /**
  * Unlike the other records, which pass the EiColumn itself, this method reads the field length
  * and scale length from the metadata and passes the two numbers. getMeta is called on every
  * column name, so a name missing from initMetaData fails here.
  */
 public Map toMap(){ 
  Map map = new HashMap(); 
  // markId is formatted as a Long with length 14 and scale 0, while the text fields use their own
  // lengths with whatever scale their columns hold.
  map.put("markId",StringUtils.toString(markId,eiMetadata.getMeta("markId").getFieldLength(),eiMetadata.getMeta("markId").getScaleLength()));
  map.put("userId",StringUtils.toString(userId,eiMetadata.getMeta("userId").getFieldLength(),eiMetadata.getMeta("userId").getScaleLength()));
  map.put("markName",StringUtils.toString(markName,eiMetadata.getMeta("markName").getFieldLength(),eiMetadata.getMeta("markName").getScaleLength()));
  map.put("formEname",StringUtils.toString(formEname,eiMetadata.getMeta("formEname").getFieldLength(),eiMetadata.getMeta("formEname").getScaleLength()));
  map.put("queryString",StringUtils.toString(queryString,eiMetadata.getMeta("queryString").getFieldLength(),eiMetadata.getMeta("queryString").getScaleLength()));
  map.put("orderString",StringUtils.toString(orderString,eiMetadata.getMeta("orderString").getFieldLength(),eiMetadata.getMeta("orderString").getScaleLength()));
  map.put("tableName",StringUtils.toString(tableName,eiMetadata.getMeta("tableName").getFieldLength(),eiMetadata.getMeta("tableName").getScaleLength()));
  map.put("sqlId",StringUtils.toString(sqlId,eiMetadata.getMeta("sqlId").getFieldLength(),eiMetadata.getMeta("sqlId").getScaleLength()));
  map.put("beanClass",StringUtils.toString(beanClass,eiMetadata.getMeta("beanClass").getFieldLength(),eiMetadata.getMeta("beanClass").getScaleLength()));
  map.put("memo",StringUtils.toString(memo,eiMetadata.getMeta("memo").getFieldLength(),eiMetadata.getMeta("memo").getScaleLength()));
  map.put("updateDate",StringUtils.toString(updateDate,eiMetadata.getMeta("updateDate").getFieldLength(),eiMetadata.getMeta("updateDate").getScaleLength()));
  return map; 
 } 
}
