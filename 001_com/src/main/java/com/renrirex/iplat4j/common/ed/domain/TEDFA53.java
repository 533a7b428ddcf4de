/*
 * Defines a record object with nine String fields whose key is the two columns formEname and
 * funcId. The constructor registers one column description per field in the inherited eiMetadata.
 * fromMap fills the fields from a raw Map, keeping the current value as the fallback for each key.
 * toMap writes every field back out, formatted with the length and scale from that metadata, so
 * the names used in all three places must match exactly.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field starts as a single space, and fromMap hands that value on as the fallback for any
 * key it reads.
 */
public class TEDFA53 extends DaoEPBase {
  
  private String formEname = " "; //画面英文名

  private String funcId = " "; //功能标识

  /**
   * This is a plain text column of length 30 and is not part of the key, even though funcId has
   * the same length.
   */
  private String blockMetaName = " "; //元数据对象标识

  private String funcCname = " "; //功能显示中文名

  private String recCreator = " "; //记录创建责任者

  private String recCreateTime = " "; //记录创建时刻

  private String recRevisor = " "; //记录修改责任者

  private String recReviseTime = " "; //记录修改时刻

  private String archiveFlag = " "; //归档标记
  
  /**
   * Registers the columns in field order. Only formEname and funcId are marked as primary key, and
   * no column sets a type or scale, so all nine keep EiColumn's starting values.
   */
  public void initMetaData(){
 	// The eiColumn variable is reused for each column, so every new EiColumn must be passed to
 	// addMeta before the next assignment.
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
	eiColumn = new EiColumn("blockMetaName");
	eiColumn.setFieldLength(30);
	eiColumn.setDescName("元数据对象标识");
	eiMetadata.addMeta(eiColumn);
	eiColumn = new EiColumn("funcCname");
	eiColumn.setFieldLength(50);
	eiColumn.setDescName("功能显示中文名");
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
   * Metadata is built on construction because toMap reads it for every field. An instance is
   * therefore usable for toMap straight after new.
   */
  public TEDFA53() {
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

  public String getBlockMetaName() {//元数据对象标识
    return blockMetaName;
  }

  public void setBlockMetaName(String blockMetaName) {//元数据对象标识
    this.blockMetaName = blockMetaName;
  }

  public String getFuncCname() {//功能显示中文名
    return funcCname;
  }

  public void setFuncCname(String funcCname) {//功能显示中文名
    this.funcCname = funcCname;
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
    setBlockMetaName(StringUtils.defaultIfEmpty((String) dataMap.get("blockMetaName"), this.blockMetaName));
    setFuncCname(StringUtils.defaultIfEmpty((String) dataMap.get("funcCname"), this.funcCname));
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
    // Lookups use the literal column name, so renaming a field means changing this key, the
    // fromMap key and the EiColumn name together.
    dataMap.put("formEname",StringUtils.toString(formEname, eiMetadata.getMeta("formEname").getFieldLength(), eiMetadata.getMeta("formEname").getScaleLength()));
    dataMap.put("funcId",StringUtils.toString(funcId, eiMetadata.getMeta("funcId").getFieldLength(), eiMetadata.getMeta("funcId").getScaleLength()));
    dataMap.put("blockMetaName",StringUtils.toString(blockMetaName, eiMetadata.getMeta("blockMetaName").getFieldLength(), eiMetadata.getMeta("blockMetaName").getScaleLength()));
    dataMap.put("funcCname",StringUtils.toString(funcCname, eiMetadata.getMeta("funcCname").getFieldLength(), eiMetadata.getMeta("funcCname").getScaleLength()));
    dataMap.put("recCreator",StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
    dataMap.put("recCreateTime",StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
    dataMap.put("recRevisor",StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
    dataMap.put("recReviseTime",StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
    dataMap.put("archiveFlag",StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));
    return dataMap;
 }
 
}
