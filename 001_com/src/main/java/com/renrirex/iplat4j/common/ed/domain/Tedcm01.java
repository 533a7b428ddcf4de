/*
 * Holds one row of a code item table: two key columns tie an item to its code set, and the other
 * columns hold names, a remark, status, sort order, a sub code set and audit data. The constructor
 * registers a column description for each field in the inherited eiMetadata. toMap reads those
 * descriptions back by column name to shape each value, so the names used in initMetaData, fromMap
 * and toMap must stay identical. fromMap and toMap move the same fifteen keys between a raw Map
 * and the fields. fromMap overwrites the fields in place and passes each field's current value as
 * the fallback.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedcm01 extends DaoEPBase{

   /**
    * Every field starts as a single space rather than null or empty, so a new object gives a
    * one-space string for any column that was never set, unless null is later stored through a
    * setter or fromMap.
    */
   private String codesetCode=" " ;private String itemCode=" " ;private String itemCname=" " ;
   private String itemEname=" " ;private String remark=" " ;private String itemStatus=" " ;
   private String sortId=" " ;private String status=" " ;private String projectName=" " ;
   private String subCodesetCode=" " ;private String recCreator=" " ;private String recCreateTime=" " ;
   private String recRevisor=" " ;private String recReviseTime=" " ;private String archiveFlag=" " ;

    /**
     * 初始化该DO的元数据.
     */
    public Tedcm01(){
        // Metadata has to be registered here, before any toMap call, because toMap looks up each
        // column's length and scale in eiMetadata.
        initMetaData();
    }

    /**
     * 初始化元数据.
     */
    public void initMetaData() {
       EiColumn eiColumn;
       
      eiColumn = new EiColumn("codesetCode");
      // codesetCode and itemCode are both flagged as key columns, so a row is identified by the
      // pair: the same item code may repeat under different code sets as long as the pair differs.
      eiColumn.setPrimaryKey(true);
      eiColumn.setFieldLength(64);
      eiColumn.setDescName("代码分类编号");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemCode");
      eiColumn.setPrimaryKey(true);
      eiColumn.setFieldLength(64);
      eiColumn.setDescName("代码明细编号");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemCname");
      eiColumn.setFieldLength(255);
      eiColumn.setDescName("代码明细中文名称");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemEname");
      eiColumn.setFieldLength(64);
      eiColumn.setDescName("代码明细英文名称");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("remark");
      eiColumn.setFieldLength(255);
      eiColumn.setDescName("备注");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("itemStatus");
      // These lengths are what toMap hands to StringUtils.toString for each column; itemStatus is
      // limited to two characters here and archiveFlag to one.
      eiColumn.setFieldLength(2);
      eiColumn.setDescName("代码状态");
      eiMetadata.addMeta(eiColumn);

      // sortId is declared as a ten-character column with no type set, unlike the numeric type "N"
      // columns of Teddbi0, so fromMap and toMap handle it purely as text.
      eiColumn = new EiColumn("sortId");
      eiColumn.setFieldLength(10);
      eiColumn.setDescName("顺序号");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("status");
      eiColumn.setFieldLength(10);
      eiColumn.setDescName("字段状态");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("projectName");
      eiColumn.setFieldLength(32);
      eiColumn.setDescName("项目名称");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("subCodesetCode");
      eiColumn.setFieldLength(64);
      eiColumn.setDescName("子代码分类编号");
      eiMetadata.addMeta(eiColumn);

      // The five audit columns, recCreator through archiveFlag, use the same lengths (16, 17, 16,
      // 17, 1) as the matching columns of Teddbi0.
      eiColumn = new EiColumn("recCreator");
      eiColumn.setFieldLength(16);
      eiColumn.setDescName("创建人");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("recCreateTime");
      eiColumn.setFieldLength(17);
      eiColumn.setDescName("创建时间");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("recRevisor");
      eiColumn.setFieldLength(16);
      eiColumn.setDescName("修改人");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("recReviseTime");
      eiColumn.setFieldLength(17);
      eiColumn.setDescName("修改时间");
      eiMetadata.addMeta(eiColumn);

      eiColumn = new EiColumn("archiveFlag");
      eiColumn.setFieldLength(1);
      eiColumn.setDescName("归档标记");
      eiMetadata.addMeta(eiColumn);

    }

    /**
     * Accessors read and write the fields with no checks, so a setter accepts null or over-long
     * text; column lengths are consulted only in toMap.
     */
    public String getCodesetCode() {
        return codesetCode;
    }

    public void setCodesetCode(String value) {
        codesetCode=value;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String value) {
        itemCode=value;
    }

    public String getItemCname() {
        return itemCname;
    }

    public void setItemCname(String value) {
        itemCname=value;
    }

    public String getItemEname() {
        return itemEname;
    }

    public void setItemEname(String value) {
        itemEname=value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String value) {
        remark=value;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String value) {
        itemStatus=value;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String value) {
        sortId=value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        status=value;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String value) {
        projectName=value;
    }

    public String getSubCodesetCode() {
        return subCodesetCode;
    }

    public void setSubCodesetCode(String value) {
        subCodesetCode=value;
    }

    public String getRecCreator() {
        return recCreator;
    }

    public void setRecCreator(String value) {
        recCreator=value;
    }

    public String getRecCreateTime() {
        return recCreateTime;
    }

    public void setRecCreateTime(String value) {
        recCreateTime=value;
    }

    public String getRecRevisor() {
        return recRevisor;
    }

    public void setRecRevisor(String value) {
        recRevisor=value;
    }

    public String getRecReviseTime() {
        return recReviseTime;
    }

    public void setRecReviseTime(String value) {
        recReviseTime=value;
    }

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(String value) {
        archiveFlag=value;
    }

    /**
     * 从map中填充该对象.
     */
    public void fromMap(Map map) {
    	// Each map value is cast to String, so a non-String value, such as an Integer under
    	// "sortId", throws ClassCastException here; Teddbi0.fromMap converts through
    	// StringUtils.toString instead. The current field value is the fallback given to
    	// defaultIfEmpty, so a fresh object and an already filled one can end up different for
    	// keys the map leaves empty.
    	setCodesetCode(StringUtils.defaultIfEmpty((String)map.get("codesetCode"), codesetCode));
    	setItemCode(StringUtils.defaultIfEmpty((String)map.get("itemCode"), itemCode));
    	setItemCname(StringUtils.defaultIfEmpty((String)map.get("itemCname"), itemCname));
    	setItemEname(StringUtils.defaultIfEmpty((String)map.get("itemEname"), itemEname));
    	setRemark(StringUtils.defaultIfEmpty((String)map.get("remark"), remark));
    	setItemStatus(StringUtils.defaultIfEmpty((String)map.get("itemStatus"), itemStatus));
    	setSortId(StringUtils.defaultIfEmpty((String)map.get("sortId"), sortId));
    	setStatus(StringUtils.defaultIfEmpty((String)map.get("status"), status));
    	setProjectName(StringUtils.defaultIfEmpty((String)map.get("projectName"), projectName));
    	setSubCodesetCode(StringUtils.defaultIfEmpty((String)map.get("subCodesetCode"), subCodesetCode));
    	setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), recCreator));
    	setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), recCreateTime));
    	setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), recRevisor));
    	setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), recReviseTime));
    	setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), archiveFlag));
    }

    /**
     * 该对象转换成map.
     */
    @SuppressWarnings("unchecked")
	public Map toMap() {
    	// A raw HashMap takes unchecked puts, hence the annotation; all fifteen keys are written
    	// every time, even for fields that were never set.
    	Map map = new HashMap();
    	// getMeta's result is dereferenced with no check, so each name here must be one registered
    	// in initMetaData; the value is formatted using that column's field length and scale.
    	map.put("codesetCode", StringUtils.toString(codesetCode, eiMetadata.getMeta("codesetCode").getFieldLength(),eiMetadata.getMeta("codesetCode").getScaleLength()));
    	map.put("itemCode", StringUtils.toString(itemCode, eiMetadata.getMeta("itemCode").getFieldLength(),eiMetadata.getMeta("itemCode").getScaleLength()));
    	map.put("itemCname", StringUtils.toString(itemCname, eiMetadata.getMeta("itemCname").getFieldLength(),eiMetadata.getMeta("itemCname").getScaleLength()));
    	map.put("itemEname", StringUtils.toString(itemEname, eiMetadata.getMeta("itemEname").getFieldLength(),eiMetadata.getMeta("itemEname").getScaleLength()));
    	map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark").getFieldLength(),eiMetadata.getMeta("remark").getScaleLength()));
    	map.put("itemStatus", StringUtils.toString(itemStatus, eiMetadata.getMeta("itemStatus").getFieldLength(),eiMetadata.getMeta("itemStatus").getScaleLength()));
    	map.put("sortId", StringUtils.toString(sortId, eiMetadata.getMeta("sortId").getFieldLength(),eiMetadata.getMeta("sortId").getScaleLength()));
    	map.put("status", StringUtils.toString(status, eiMetadata.getMeta("status").getFieldLength(),eiMetadata.getMeta("status").getScaleLength()));
    	map.put("projectName", StringUtils.toString(projectName, eiMetadata.getMeta("projectName").getFieldLength(),eiMetadata.getMeta("projectName").getScaleLength()));
    	map.put("subCodesetCode", StringUtils.toString(subCodesetCode, eiMetadata.getMeta("subCodesetCode").getFieldLength(),eiMetadata.getMeta("subCodesetCode").getScaleLength()));
    	map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
    	map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
    	map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
    	map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
    	map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
        return map;
    }
}
