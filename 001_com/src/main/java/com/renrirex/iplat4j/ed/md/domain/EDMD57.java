/*
 * Adds a control name and a control type to the Tedmd03 property record. It replaces the parent's
 * conversion instead of chaining to it. initMetaData registers the inherited columns itself, plus
 * controlName, controlType and seqId, without calling super.initMetaData. fromMap and toMap
 * likewise reach each inherited property through inherited accessors and build their own map. A
 * property added to the parent therefore needs a matching column, a fromMap line and a toMap line
 * here, or it will be absent from this class's maps.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDMD57 extends Tedmd03 {
	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	/**
	 * Both fields default to a single space, which fromMap uses as the fallback on a fresh
	 * instance. controlType's column is registered with length 1.
	 */
	private String controlName = " ";
	private String controlType = " ";

	/**
	 * The full column list is written out here rather than taken from the parent. It must be kept
	 * in step with the inherited properties that fromMap and toMap read.
	 */
	public  void   initMetaData(){
        // id is the only column marked as primary key. id and compId are both numeric, with scale
        // 0 and length 20.
        EiColumn col = new EiColumn("id");
    	col.setPrimaryKey(true);
    	col.setType("N");
    	col.setScaleLength(0);
    	col.setFieldLength(20);
    	col.setDescName("ID");
    	eiMetadata.addMeta(col);
    	
  	  	col = new EiColumn("compId");
  	  	col.setType("N");
  	  	col.setScaleLength(0);
  	  	col.setFieldLength(20);
  	  	col.setDescName("控件ID");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("propEname");
  	  	col.setFieldLength(50);
  	  	col.setDescName("属性英文名");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("propCname");
  	  	col.setFieldLength(100);
  	  	col.setDescName("属性中文名");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("propType");
  	  	col.setFieldLength(100);
  	  	col.setDescName("属性类别");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("defaultValue");
  	  	col.setFieldLength(200);
  	  	col.setDescName("默认值");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("propEnum");
  	  	col.setFieldLength(4000);
  	  	col.setDescName("属性枚举值");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("description");
  	  	col.setFieldLength(4000);
  	  	col.setDescName("描述");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("recCreator");
  	  	col.setFieldLength(10);
  	  	col.setDescName("记录创建者");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("recCreateTime");
  	  	col.setFieldLength(14);
  	  	col.setDescName("记录创建时间");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("recRevisor");
  	  	col.setFieldLength(10);
  	  	col.setDescName("记录修改人员");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("recReviseTime");
  	  	col.setFieldLength(14);
  	  	col.setDescName("记录修改时间");
  	  	eiMetadata.addMeta(col);
  	  	
  	  	col = new EiColumn("archiveFlag");
  	  	col.setFieldLength(1);
  	  	col.setDescName("归档标记");
  	  	eiMetadata.addMeta(col);
  	  	
  		col = new EiColumn("controlName");
  	  	col.setFieldLength(100);
  	  	col.setDescName("控件名称");
  	  	eiMetadata.addMeta(col);
	  	
		col = new EiColumn("controlType");
	  	col.setFieldLength(1);
	  	col.setDescName("控件类型");
	  	eiMetadata.addMeta(col);
	  	
		// seqId is registered with length 10 and no type setting. fromMap converts its value with
		// NumberUtils.toInteger.
		col = new EiColumn("seqId");
	  	col.setFieldLength(10);
	  	col.setDescName("序号Id");
	  	eiMetadata.addMeta(col);
	}
	/**
	 * Filling the metadata here means each of the sixteen keys toMap looks up has been registered
	 * before it runs.
	 */
	public EDMD57(){
		initMetaData();
	}
	  
	@Override
	public void fromMap(Map map) { 
		setId( NumberUtils.toLong(StringUtils.toString(map.get("id")),this.getId()));
	    setCompId( NumberUtils.toLong(StringUtils.toString(map.get("compId")),this.getCompId()));
	    setPropEname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEname")),this.getPropEname()));
	    setPropCname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propCname")),this.getPropCname()));
	    setPropType( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propType")),this.getPropType()));
	    setDefaultValue( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("defaultValue")),this.getDefaultValue()));
	    setPropEnum( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum")),this.getPropEnum()));
	    setDescription( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")),this.getDescription()));
	    // The creator, create time, reviser, revise time and archiveFlag values are taken from the
	    // map as given. This method sets no timestamps or users itself.
	    setRecCreator( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),this.getRecCreator()));
	    setRecCreateTime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),this.getRecCreateTime()));
	    setRecRevisor( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),this.getRecRevisor()));
	    setRecReviseTime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),this.getRecReviseTime()));
	    setArchiveFlag( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),this.getArchiveFlag()));
	    setControlName( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlName")),this.getControlName()));
	    setControlType( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlType")),this.getControlType()));
	    setSeqId( NumberUtils.toInteger(StringUtils.toString(map.get("seqId")),this.getSeqId()));
	}
	
	@Override
	public Map toMap() { 
	    Map map = new HashMap();
	    map.put("id",StringUtils.toString(this.getId(),eiMetadata.getMeta("id")));
	    map.put("compId",StringUtils.toString(this.getCompId(),eiMetadata.getMeta("compId")));
	    map.put("propEname",StringUtils.toString(this.getPropEname(),eiMetadata.getMeta("propEname")));
	    map.put("propCname",StringUtils.toString(this.getPropCname(),eiMetadata.getMeta("propCname")));
	    map.put("propType",StringUtils.toString(this.getPropType(),eiMetadata.getMeta("propType")));
	    map.put("defaultValue",StringUtils.toString(this.getDefaultValue(),eiMetadata.getMeta("defaultValue")));
	    map.put("propEnum",StringUtils.toString(this.getPropEnum(),eiMetadata.getMeta("propEnum")));
	    map.put("description",StringUtils.toString(this.getDescription(),eiMetadata.getMeta("description")));
	    map.put("recCreator",StringUtils.toString(this.getRecCreator(),eiMetadata.getMeta("recCreator")));
	    map.put("recCreateTime",StringUtils.toString(this.getRecCreateTime(),eiMetadata.getMeta("recCreateTime")));
	    map.put("recRevisor",StringUtils.toString(this.getRecRevisor(),eiMetadata.getMeta("recRevisor")));
	    map.put("recReviseTime",StringUtils.toString(this.getRecReviseTime(),eiMetadata.getMeta("recReviseTime")));
	    map.put("archiveFlag",StringUtils.toString(this.getArchiveFlag(),eiMetadata.getMeta("archiveFlag")));
	    map.put("controlName",StringUtils.toString(this.getControlName(),eiMetadata.getMeta("controlName")));
	    map.put("controlType",StringUtils.toString(this.getControlType(),eiMetadata.getMeta("controlType")));
	    // seqId goes through the inherited getter and is formatted against the column registered
	    // without a numeric type.
	    map.put("seqId",StringUtils.toString(this.getSeqId(),eiMetadata.getMeta("seqId")));
	    return  map; 
	}
}
