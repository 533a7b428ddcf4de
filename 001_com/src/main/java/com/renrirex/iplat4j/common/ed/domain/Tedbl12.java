/*
 * Maps one row of a parameter-definition table onto nineteen string fields, and describes each
 * column to the framework through column metadata. The constructor registers that metadata in the
 * inherited eiMetadata. toMap later reads it back to get each column's length and scale when
 * formatting values. fromMap and toMap move the fields to and from a raw Map keyed by field name,
 * so those key strings, the metadata column names and the fields must stay in step. Six columns
 * together carry the primary-key flag, and the other thirteen do not.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the eiMetadata container used by both initMetaData and toMap.
 * The subclass adds only the column list, the fields and the map conversions.
 */
public class Tedbl12 extends DaoEPBase{

	/**
	 * Every field starts as a single space rather than null. fromMap passes the current value as
	 * its fallback, so on a fresh object any column that falls back keeps that space. toMap
	 * formats a space rather than a null for columns never set.
	 */
	private String funcId = " ";//功能标识
	private String primaryKey1 = " ";//主键1
	private String primaryKey2 = " ";//主键2
	private String primaryKey3 = " ";//主键3
	private String paraInOutType = " ";//参数输入输出类型
	private String paraContext = " ";//参数内容
	private String paraDataType = " ";//参数数据类型
	private String paraMustFlag = " ";//参数必须项标记
	private String paraDesc = " ";//参数描述
	private String paraSortId = " ";//参数排序标识
	private String paraDisplayMode = " ";//参数显示方式
	private String paraChoiceKey = " ";//参数选取的关键字
	private String paraDefaultValue = " ";//参数缺省值
	private String paraReadonly = " ";//参数只读标识
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

  	/**
  	 * super() completes before initMetaData runs, so whatever the base class does to prepare
  	 * eiMetadata is done before columns are added to it. toMap depends on this registration having
  	 * happened.
  	 */
  	public Tedbl12(){
 	  	super();
    	initMetaData();
  	}

  	/**
  	 * Registers one EiColumn per field, in field order, each with the name used as the map key in
  	 * fromMap and toMap, a field length and a descriptive name. toMap looks columns up by these
  	 * exact names, so renaming a field means renaming its column here too. The method is public
  	 * and also runs from the constructor, so calling it again passes every column to addMeta a
  	 * second time.
  	 */
  	public void initMetaData(){

  		
 		// funcId, primaryKey1 to primaryKey3, paraInOutType and paraContext are the six columns
 		// flagged as primary key, so the key is the combination of all six rather than funcId
 		// alone.
 		EiColumn funcIdMeta= new  EiColumn("funcId");
 		funcIdMeta.setPrimaryKey(true);
 		funcIdMeta.setFieldLength(30);
 		funcIdMeta.setDescName("功能标识");
        eiMetadata.addMeta(funcIdMeta);

		
 		EiColumn primaryKey1Meta= new  EiColumn("primaryKey1");
 		primaryKey1Meta.setPrimaryKey(true);
 		primaryKey1Meta.setFieldLength(30);
 		primaryKey1Meta.setDescName("主键1");
        eiMetadata.addMeta(primaryKey1Meta);

		
 		EiColumn primaryKey2Meta= new  EiColumn("primaryKey2");
 		primaryKey2Meta.setPrimaryKey(true);
 		primaryKey2Meta.setFieldLength(30);
 		primaryKey2Meta.setDescName("主键2");
        eiMetadata.addMeta(primaryKey2Meta);

		
 		EiColumn primaryKey3Meta= new  EiColumn("primaryKey3");
 		primaryKey3Meta.setPrimaryKey(true);
 		primaryKey3Meta.setFieldLength(30);
 		primaryKey3Meta.setDescName("主键3");
        eiMetadata.addMeta(primaryKey3Meta);

		
 		// This is the only key column with length 1, while the other five key columns are 30 long.
 		// toMap passes this length to StringUtils.toString when formatting the value.
 		EiColumn paraInOutTypeMeta= new  EiColumn("paraInOutType");
 		paraInOutTypeMeta.setPrimaryKey(true);
 		paraInOutTypeMeta.setFieldLength(1);
 		paraInOutTypeMeta.setDescName("参数输入输出类型");
        eiMetadata.addMeta(paraInOutTypeMeta);

		
 		EiColumn paraContextMeta= new  EiColumn("paraContext");
 		paraContextMeta.setPrimaryKey(true);
 		paraContextMeta.setFieldLength(30);
 		paraContextMeta.setDescName("参数内容");
        eiMetadata.addMeta(paraContextMeta);

		
 		// From here on no column sets the primary-key flag.
 		EiColumn paraDataTypeMeta= new  EiColumn("paraDataType");
 		paraDataTypeMeta.setFieldLength(1);
 		paraDataTypeMeta.setDescName("参数数据类型");
        eiMetadata.addMeta(paraDataTypeMeta);

		
 		EiColumn paraMustFlagMeta= new  EiColumn("paraMustFlag");
 		paraMustFlagMeta.setFieldLength(1);
 		paraMustFlagMeta.setDescName("参数必须项标记");
        eiMetadata.addMeta(paraMustFlagMeta);

		
 		EiColumn paraDescMeta= new  EiColumn("paraDesc");
 		paraDescMeta.setFieldLength(100);
 		paraDescMeta.setDescName("参数描述");
        eiMetadata.addMeta(paraDescMeta);

		
 		EiColumn paraSortIdMeta= new  EiColumn("paraSortId");
 		paraSortIdMeta.setFieldLength(10);
 		paraSortIdMeta.setDescName("参数排序标识");
        eiMetadata.addMeta(paraSortIdMeta);

		
 		EiColumn paraDisplayModeMeta= new  EiColumn("paraDisplayMode");
 		paraDisplayModeMeta.setFieldLength(1);
 		paraDisplayModeMeta.setDescName("参数显示方式");
        eiMetadata.addMeta(paraDisplayModeMeta);

		
 		EiColumn paraChoiceKeyMeta= new  EiColumn("paraChoiceKey");
 		paraChoiceKeyMeta.setFieldLength(100);
 		paraChoiceKeyMeta.setDescName("参数选取的关键字");
        eiMetadata.addMeta(paraChoiceKeyMeta);

		
 		EiColumn paraDefaultValueMeta= new  EiColumn("paraDefaultValue");
 		paraDefaultValueMeta.setFieldLength(100);
 		paraDefaultValueMeta.setDescName("参数缺省值");
        eiMetadata.addMeta(paraDefaultValueMeta);

		
 		EiColumn paraReadonlyMeta= new  EiColumn("paraReadonly");
 		paraReadonlyMeta.setFieldLength(10);
 		paraReadonlyMeta.setDescName("参数只读标识");
        eiMetadata.addMeta(paraReadonlyMeta);

		
 		// Nothing in this class fills the rec columns or archiveFlag on its own. They change only
 		// through their setters or fromMap, like every other field.
 		EiColumn recCreatorMeta= new  EiColumn("recCreator");
 		recCreatorMeta.setFieldLength(256);
 		recCreatorMeta.setDescName("记录创建责任者");
        eiMetadata.addMeta(recCreatorMeta);

		
 		EiColumn recCreateTimeMeta= new  EiColumn("recCreateTime");
 		recCreateTimeMeta.setFieldLength(14);
 		recCreateTimeMeta.setDescName("记录创建时刻");
        eiMetadata.addMeta(recCreateTimeMeta);

		
 		EiColumn recRevisorMeta= new  EiColumn("recRevisor");
 		recRevisorMeta.setFieldLength(256);
 		recRevisorMeta.setDescName("记录修改责任者");
        eiMetadata.addMeta(recRevisorMeta);

		
 		EiColumn recReviseTimeMeta= new  EiColumn("recReviseTime");
 		recReviseTimeMeta.setFieldLength(14);
 		recReviseTimeMeta.setDescName("记录修改时刻");
        eiMetadata.addMeta(recReviseTimeMeta);

		
 		EiColumn archiveFlagMeta= new  EiColumn("archiveFlag");
 		archiveFlagMeta.setFieldLength(1);
 		archiveFlagMeta.setDescName("归档标记");
        eiMetadata.addMeta(archiveFlagMeta);

  	}


  	/**
  	 * These are plain accessors with no checks: a setter stores null or an over-long string as
  	 * given, and nothing here trims or pads it. Length only comes into play when toMap hands the
  	 * value to StringUtils.toString.
  	 */
  	public String getFuncId() {
		return this.funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	
	public String getPrimaryKey1() {
		return this.primaryKey1;
	}
	public void setPrimaryKey1(String primaryKey1) {
		this.primaryKey1 = primaryKey1;
	}
	
	public String getPrimaryKey2() {
		return this.primaryKey2;
	}
	public void setPrimaryKey2(String primaryKey2) {
		this.primaryKey2 = primaryKey2;
	}
	
	public String getPrimaryKey3() {
		return this.primaryKey3;
	}
	public void setPrimaryKey3(String primaryKey3) {
		this.primaryKey3 = primaryKey3;
	}
	
	public String getParaInOutType() {
		return this.paraInOutType;
	}
	public void setParaInOutType(String paraInOutType) {
		this.paraInOutType = paraInOutType;
	}
	
	public String getParaContext() {
		return this.paraContext;
	}
	public void setParaContext(String paraContext) {
		this.paraContext = paraContext;
	}
	
	public String getParaDataType() {
		return this.paraDataType;
	}
	public void setParaDataType(String paraDataType) {
		this.paraDataType = paraDataType;
	}
	
	public String getParaMustFlag() {
		return this.paraMustFlag;
	}
	public void setParaMustFlag(String paraMustFlag) {
		this.paraMustFlag = paraMustFlag;
	}
	
	public String getParaDesc() {
		return this.paraDesc;
	}
	public void setParaDesc(String paraDesc) {
		this.paraDesc = paraDesc;
	}
	
	public String getParaSortId() {
		return this.paraSortId;
	}
	public void setParaSortId(String paraSortId) {
		this.paraSortId = paraSortId;
	}
	
	public String getParaDisplayMode() {
		return this.paraDisplayMode;
	}
	public void setParaDisplayMode(String paraDisplayMode) {
		this.paraDisplayMode = paraDisplayMode;
	}
	
	public String getParaChoiceKey() {
		return this.paraChoiceKey;
	}
	public void setParaChoiceKey(String paraChoiceKey) {
		this.paraChoiceKey = paraChoiceKey;
	}
	
	public String getParaDefaultValue() {
		return this.paraDefaultValue;
	}
	public void setParaDefaultValue(String paraDefaultValue) {
		this.paraDefaultValue = paraDefaultValue;
	}
	
	public String getParaReadonly() {
		return this.paraReadonly;
	}
	public void setParaReadonly(String paraReadonly) {
		this.paraReadonly = paraReadonly;
	}
	
	public String getRecCreator() {
		return this.recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	
	public String getRecCreateTime() {
		return this.recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	
	public String getRecRevisor() {
		return this.recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	
	public String getRecReviseTime() {
		return this.recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	
	public String getArchiveFlag() {
		return this.archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
    /**
     * Copies values from a map keyed by the field names, one field at a time in declaration order,
     * each through its setter. Each value is cast to String, so a non-String value under any of
     * these keys throws ClassCastException after the earlier fields have already been updated. A
     * missing key gives null from get, and casting null does not throw. That null goes to
     * defaultIfEmpty together with the current field value as the fallback.
     */
    public void fromMap(Map map) {
    	
 		// Example: on a new object, a map holding only funcId = "F01" passes "F01" here. Every
 		// other key is absent, so each later line passes null along with that field's single
 		// space.
 		this.setFuncId(StringUtils.defaultIfEmpty((String)map.get("funcId"), this.funcId));
 		this.setPrimaryKey1(StringUtils.defaultIfEmpty((String)map.get("primaryKey1"), this.primaryKey1));
 		this.setPrimaryKey2(StringUtils.defaultIfEmpty((String)map.get("primaryKey2"), this.primaryKey2));
 		this.setPrimaryKey3(StringUtils.defaultIfEmpty((String)map.get("primaryKey3"), this.primaryKey3));
 		this.setParaInOutType(StringUtils.defaultIfEmpty((String)map.get("paraInOutType"), this.paraInOutType));
 		this.setParaContext(StringUtils.defaultIfEmpty((String)map.get("paraContext"), this.paraContext));
 		this.setParaDataType(StringUtils.defaultIfEmpty((String)map.get("paraDataType"), this.paraDataType));
 		this.setParaMustFlag(StringUtils.defaultIfEmpty((String)map.get("paraMustFlag"), this.paraMustFlag));
 		this.setParaDesc(StringUtils.defaultIfEmpty((String)map.get("paraDesc"), this.paraDesc));
 		this.setParaSortId(StringUtils.defaultIfEmpty((String)map.get("paraSortId"), this.paraSortId));
 		this.setParaDisplayMode(StringUtils.defaultIfEmpty((String)map.get("paraDisplayMode"), this.paraDisplayMode));
 		this.setParaChoiceKey(StringUtils.defaultIfEmpty((String)map.get("paraChoiceKey"), this.paraChoiceKey));
 		this.setParaDefaultValue(StringUtils.defaultIfEmpty((String)map.get("paraDefaultValue"), this.paraDefaultValue));
 		this.setParaReadonly(StringUtils.defaultIfEmpty((String)map.get("paraReadonly"), this.paraReadonly));
 		this.setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"), this.recCreator));
 		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"), this.recCreateTime));
 		this.setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"), this.recRevisor));
 		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"), this.recReviseTime));
 		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"), this.archiveFlag));
    }

    /**
     * Builds a new HashMap on each call with one entry per field, keyed by the field name.
     * Changing the returned map therefore does not alter this object's fields. Each value is the
     * field passed through StringUtils.toString together with the length and scale registered for
     * that column.
     */
    public Map toMap() {
		Map map = new HashMap();

 		// getMeta is called twice per column, once for the length and once for the scale. It looks
 		// the column up by the same string used as the map key, so each key here must match a name
 		// registered in initMetaData. No column there sets a scale, so the scale passed is
 		// whatever EiColumn holds when none is set.
 		map.put("funcId",StringUtils.toString(this.funcId,this.eiMetadata.getMeta("funcId").getFieldLength(),this.eiMetadata.getMeta("funcId").getScaleLength()));
 		map.put("primaryKey1",StringUtils.toString(this.primaryKey1,this.eiMetadata.getMeta("primaryKey1").getFieldLength(),this.eiMetadata.getMeta("primaryKey1").getScaleLength()));
 		map.put("primaryKey2",StringUtils.toString(this.primaryKey2,this.eiMetadata.getMeta("primaryKey2").getFieldLength(),this.eiMetadata.getMeta("primaryKey2").getScaleLength()));
 		map.put("primaryKey3",StringUtils.toString(this.primaryKey3,this.eiMetadata.getMeta("primaryKey3").getFieldLength(),this.eiMetadata.getMeta("primaryKey3").getScaleLength()));
 		map.put("paraInOutType",StringUtils.toString(this.paraInOutType,this.eiMetadata.getMeta("paraInOutType").getFieldLength(),this.eiMetadata.getMeta("paraInOutType").getScaleLength()));
 		map.put("paraContext",StringUtils.toString(this.paraContext,this.eiMetadata.getMeta("paraContext").getFieldLength(),this.eiMetadata.getMeta("paraContext").getScaleLength()));
 		map.put("paraDataType",StringUtils.toString(this.paraDataType,this.eiMetadata.getMeta("paraDataType").getFieldLength(),this.eiMetadata.getMeta("paraDataType").getScaleLength()));
 		map.put("paraMustFlag",StringUtils.toString(this.paraMustFlag,this.eiMetadata.getMeta("paraMustFlag").getFieldLength(),this.eiMetadata.getMeta("paraMustFlag").getScaleLength()));
 		map.put("paraDesc",StringUtils.toString(this.paraDesc,this.eiMetadata.getMeta("paraDesc").getFieldLength(),this.eiMetadata.getMeta("paraDesc").getScaleLength()));
 		map.put("paraSortId",StringUtils.toString(this.paraSortId,this.eiMetadata.getMeta("paraSortId").getFieldLength(),this.eiMetadata.getMeta("paraSortId").getScaleLength()));
 		map.put("paraDisplayMode",StringUtils.toString(this.paraDisplayMode,this.eiMetadata.getMeta("paraDisplayMode").getFieldLength(),this.eiMetadata.getMeta("paraDisplayMode").getScaleLength()));
 		map.put("paraChoiceKey",StringUtils.toString(this.paraChoiceKey,this.eiMetadata.getMeta("paraChoiceKey").getFieldLength(),this.eiMetadata.getMeta("paraChoiceKey").getScaleLength()));
 		map.put("paraDefaultValue",StringUtils.toString(this.paraDefaultValue,this.eiMetadata.getMeta("paraDefaultValue").getFieldLength(),this.eiMetadata.getMeta("paraDefaultValue").getScaleLength()));
 		map.put("paraReadonly",StringUtils.toString(this.paraReadonly,this.eiMetadata.getMeta("paraReadonly").getFieldLength(),this.eiMetadata.getMeta("paraReadonly").getScaleLength()));
 		map.put("recCreator",StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator").getFieldLength(),this.eiMetadata.getMeta("recCreator").getScaleLength()));
 		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime").getFieldLength(),this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
 		map.put("recRevisor",StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor").getFieldLength(),this.eiMetadata.getMeta("recRevisor").getScaleLength()));
 		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime").getFieldLength(),this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
 		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag").getFieldLength(),this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		// Every put above runs unconditionally, so the returned map always holds all nineteen
		// keys, whatever the field values.
		return map;

     }
}
