/*
 * Defines a record object with twelve fields whose key is the four columns formEname, funcId,
 * userId and itemSeq. The constructor registers a column description for each field in the
 * inherited eiMetadata, and toMap depends on those descriptions for every field's length and
 * scale. fromMap and toMap move the fields into and out of a raw Map keyed by the field names, so
 * a caller can fill an instance from request or query data and read it back. The column names used
 * in initMetaData, fromMap and toMap must stay identical for the three to line up.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A fresh instance holds a single space in every String field and 0 in both Integer fields.
 * fromMap passes these values as the fallback for each key until they are overwritten.
 */
public class TEDFA51 extends DaoEPBase {
  
  /**
   * This is the first of four primary-key columns. formEname, funcId, userId and itemSeq are the
   * only columns that initMetaData flags with setPrimaryKey(true).
   */
  private String formEname = " "; //画面英文名

  private String funcId = " "; //功能标识

  private String userId = " "; //用户标识

  /**
   * This is a boxed Integer, so setItemSeq can store null. It is registered as type N with length
   * 9 and scale 0, and it is the only numeric column in the key.
   */
  private Integer itemSeq = new Integer(0);  //字段索引号

  /**
   * This column is numeric like itemSeq but is not part of the key. It is registered with length 6
   * and scale 0.
   */
  private Integer seqNo = new Integer(0);  //序号

  private String itemDisplayCname = " "; //字段显示中文名

  private String itemMustFlag = " "; //必须项标记

  private String recCreator = " "; //记录创建责任者

  private String recCreateTime = " "; //记录创建时刻

  private String recRevisor = " "; //记录修改责任者

  private String recReviseTime = " "; //记录修改时刻

  private String archiveFlag = " "; //归档标记
  
  /**
   * Adds one EiColumn per field to eiMetadata, in field order. Only itemSeq and seqNo call
   * setType("N") and setScaleLength(0). All other columns keep whatever type and scale EiColumn
   * starts with, and set only a length and a description.
   */
  public void initMetaData(){
 	// The one eiColumn variable is reassigned for each column. Each instance must reach addMeta
 	// before the next new EiColumn, or that column is never registered and toMap cannot find its
 	// metadata.
 	EiColumn eiColumn = new EiColumn("formEname");
	eiColumn.setPrimaryKey(true);
	eiColumn.setFieldLength(8);
	eiColumn.setDescName("画面英文名");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("funcId");
	eiColumn.setPrimaryKey(true);
	eiColumn.setFieldLength(30);
	eiColumn.setDescName("功能标识");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("userId");
	eiColumn.setPrimaryKey(true);
	eiColumn.setFieldLength(256);
	eiColumn.setDescName("用户标识");
	eiMetadata.addMeta(eiColumn);
	// itemSeq is the last key column and the only key column given an explicit numeric type.
	eiColumn = new EiColumn("itemSeq");
	eiColumn.setPrimaryKey(true);
	eiColumn.setType("N");
	eiColumn.setScaleLength(0);
	eiColumn.setFieldLength(9);
	eiColumn.setDescName("字段索引号");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("seqNo");
	eiColumn.setType("N");
	eiColumn.setScaleLength(0);
	eiColumn.setFieldLength(6);
	eiColumn.setDescName("序号");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("itemDisplayCname");
	eiColumn.setFieldLength(50);
	eiColumn.setDescName("字段显示中文名");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("itemMustFlag");
	eiColumn.setFieldLength(1);
	eiColumn.setDescName("必须项标记");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("recCreator");
	eiColumn.setFieldLength(256);
	eiColumn.setDescName("记录创建责任者");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("recCreateTime");
	eiColumn.setFieldLength(14);
	eiColumn.setDescName("记录创建时刻");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("recRevisor");
	eiColumn.setFieldLength(256);
	eiColumn.setDescName("记录修改责任者");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("recReviseTime");
	eiColumn.setFieldLength(14);
	eiColumn.setDescName("记录修改时刻");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("archiveFlag");
	eiColumn.setFieldLength(1);
	eiColumn.setDescName("归档标记");
	eiMetadata.addMeta(eiColumn);
  }
 
  /**
   * Metadata is registered here so that toMap, which reads each column's length and scale from
   * eiMetadata, can run on any newly built instance.
   */
  public TEDFA51() {
    initMetaData();
  }

  public String getFormEname() {//画面英文名
    return formEname;
  }

  public void setFormEname(String formEname) {//画面英文名
    this.formEname = formEname;
  }

  public String getFuncId() {//功能标识
    return funcId;
  }

  public void setFuncId(String funcId) {//功能标识
    this.funcId = funcId;
  }

  public String getUserId() {//用户标识
    return userId;
  }

  public void setUserId(String userId) {//用户标识
    this.userId = userId;
  }

  public Integer getItemSeq() {//字段索引号
    return itemSeq;
  }

  public void setItemSeq(Integer itemSeq) {//字段索引号
    this.itemSeq = itemSeq;
  }

  public Integer getSeqNo() {//序号
    return seqNo;
  }

  public void setSeqNo(Integer seqNo) {//序号
    this.seqNo = seqNo;
  }

  public String getItemDisplayCname() {//字段显示中文名
    return itemDisplayCname;
  }

  public void setItemDisplayCname(String itemDisplayCname) {//字段显示中文名
    this.itemDisplayCname = itemDisplayCname;
  }

  public String getItemMustFlag() {//必须项标记
    return itemMustFlag;
  }

  public void setItemMustFlag(String itemMustFlag) {//必须项标记
    this.itemMustFlag = itemMustFlag;
  }

  public String getRecCreator() {//记录创建责任者
    return recCreator;
  }

  public void setRecCreator(String recCreator) {//记录创建责任者
    this.recCreator = recCreator;
  }

  public String getRecCreateTime() {//记录创建时刻
    return recCreateTime;
  }

  public void setRecCreateTime(String recCreateTime) {//记录创建时刻
    this.recCreateTime = recCreateTime;
  }

  public String getRecRevisor() {//记录修改责任者
    return recRevisor;
  }

  public void setRecRevisor(String recRevisor) {//记录修改责任者
    this.recRevisor = recRevisor;
  }

  public String getRecReviseTime() {//记录修改时刻
    return recReviseTime;
  }

  public void setRecReviseTime(String recReviseTime) {//记录修改时刻
    this.recReviseTime = recReviseTime;
  }

  public String getArchiveFlag() {//归档标记
    return archiveFlag;
  }

  public void setArchiveFlag(String archiveFlag) {//归档标记
    this.archiveFlag = archiveFlag;
  }
 
  @Override
  @SuppressWarnings("rawtypes")
  public void fromMap(Map dataMap){
    setFormEname(StringUtils.defaultIfEmpty((String) dataMap.get("formEname"), this.formEname));
    setFuncId(StringUtils.defaultIfEmpty((String) dataMap.get("funcId"), this.funcId));
    setUserId(StringUtils.defaultIfEmpty((String) dataMap.get("userId"), this.userId));
    // The two numeric fields go through NumberUtils.toInteger rather than defaultIfEmpty, so the
    // map must carry them as text. On a fresh instance with no itemSeq key, the call is
    // toInteger(null, 0).
    setItemSeq(NumberUtils.toInteger((String) dataMap.get("itemSeq"), this.itemSeq));
    setSeqNo(NumberUtils.toInteger((String) dataMap.get("seqNo"), this.seqNo));
    setItemDisplayCname(StringUtils.defaultIfEmpty((String) dataMap.get("itemDisplayCname"), this.itemDisplayCname));
    setItemMustFlag(StringUtils.defaultIfEmpty((String) dataMap.get("itemMustFlag"), this.itemMustFlag));
    setRecCreator(StringUtils.defaultIfEmpty((String) dataMap.get("recCreator"), this.recCreator));
    setRecCreateTime(StringUtils.defaultIfEmpty((String) dataMap.get("recCreateTime"), this.recCreateTime));
    setRecRevisor(StringUtils.defaultIfEmpty((String) dataMap.get("recRevisor"), this.recRevisor));
    setRecReviseTime(StringUtils.defaultIfEmpty((String) dataMap.get("recReviseTime"), this.recReviseTime));
    setArchiveFlag(StringUtils.defaultIfEmpty((String) dataMap.get("archiveFlag"), this.archiveFlag));
 }

  @Override
  @SuppressWarnings("rawtypes")
  public Map toMap(){
    Map dataMap = new HashMap();
    // Metadata is found by the literal name, so a key here must match an EiColumn name added in
    // initMetaData, or getMeta has no registered column to read.
    dataMap.put("formEname",StringUtils.toString(formEname, eiMetadata.getMeta("formEname").getFieldLength(), eiMetadata.getMeta("formEname").getScaleLength()));
    dataMap.put("funcId",StringUtils.toString(funcId, eiMetadata.getMeta("funcId").getFieldLength(), eiMetadata.getMeta("funcId").getScaleLength()));
    dataMap.put("userId",StringUtils.toString(userId, eiMetadata.getMeta("userId").getFieldLength(), eiMetadata.getMeta("userId").getScaleLength()));
    dataMap.put("itemSeq",StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq").getFieldLength(), eiMetadata.getMeta("itemSeq").getScaleLength()));
    dataMap.put("seqNo",StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo").getFieldLength(), eiMetadata.getMeta("seqNo").getScaleLength()));
    dataMap.put("itemDisplayCname",StringUtils.toString(itemDisplayCname, eiMetadata.getMeta("itemDisplayCname").getFieldLength(), eiMetadata.getMeta("itemDisplayCname").getScaleLength()));
    dataMap.put("itemMustFlag",StringUtils.toString(itemMustFlag, eiMetadata.getMeta("itemMustFlag").getFieldLength(), eiMetadata.getMeta("itemMustFlag").getScaleLength()));
    dataMap.put("recCreator",StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
    dataMap.put("recCreateTime",StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
    dataMap.put("recRevisor",StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
    dataMap.put("recReviseTime",StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
    dataMap.put("archiveFlag",StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
    return dataMap;
 }
 
}
