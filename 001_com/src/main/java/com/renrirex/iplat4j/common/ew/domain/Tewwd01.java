/*
 * Holds one row of node-definition data and converts it to and from a string-keyed map. The
 * constructor calls initMetaData, which registers one EiColumn per field in the inherited
 * eiMetadata, using the field's own name. fromMap merges a map into the fields and keeps the
 * current value wherever the map gives nothing usable. toMap looks each column up again by that
 * same name to format its value. Every key string must therefore match across the field,
 * initMetaData, fromMap and toMap, or the lookup in toMap finds a different entry.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewwd01 extends DaoEPBase {

	/**
	 * String fields start as "" rather than null, so fromMap has a non-null fallback, and a row
	 * built and then filled from a map missing a key still holds "".
	 */
	private String fNodeDefId  = "";
	private String fProcessDefId  = "";
	private String fName  = "";
	private String fDisplayname  = "";
	private String fDesc  = "";
	/**
	 * The five Long fields start as null and stay null until set or parsed from a map. toMap then
	 * hands null to StringUtils.toString for those columns.
	 */
	private Long fIsdeffered ;
	private String fType  = "";
	private Long fWorkAddressType ;
	private String fWorkAddress  = "";
	private Long fWorkitemHandleType ;
	private String fPositiontinfo  = "";
	private Long fSetTimeOut ;
	private Long fTimeOut ;
	private String fTimeOutPolicy  = "";
	private String fXmls  = "";
	/**
	 * The audit fields start as a single space, not "". recCreateTime and recReviseTime are typed
	 * Object so fromMap can store the map's value exactly as given, with no conversion to String.
	 */
	private String recCreator  = " ";
	private Object recCreateTime  = " ";
	private String recRevisor  = " ";
	private Object recReviseTime  = " ";
	private String archiveFlag  = " ";

	/**
	 * Called once from the constructor. A column's name here is also its map key, and toMap looks
	 * it up by that name. Only fNodeDefId is marked as the primary key, and each column gets only
	 * a length and a description unless set otherwise.
	 */
	public void initMetaData(){

		EiColumn eiColumn = new EiColumn("fNodeDefId");
		eiColumn.setPrimaryKey(true);		
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("活动定义的标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fProcessDefId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("流程定义的标识");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程定义名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fDisplayname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("流程定义的显示名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fDesc");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程定义的描述信息");
		eiMetadata.addMeta(eiColumn);
		
		// Every numeric column (fIsdeffered, fWorkAddressType, fWorkitemHandleType, fSetTimeOut,
		// fTimeOut) is declared type "N" with scale 0 and length 11. That means whole numbers with
		// no decimal places, matching the Long fields. Columns with no setType call keep
		// EiColumn's own default type.
		eiColumn = new EiColumn("fIsdeffered");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("是否延迟分配");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fType");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("活动定义的类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fWorkAddressType");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("业务地址的类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fWorkAddress");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("业务地址");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fWorkitemHandleType");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("工作项处理的类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fPositiontinfo");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("流程定义的位置信息");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fSetTimeOut");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("是否设置超时");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fTimeOut");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(11);
		eiColumn.setDescName("超时时限");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fTimeOutPolicy");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("超时策略");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("fXmls");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("活动特性的XML描述");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		
		// Both timestamp columns get length 14 while their fields are untyped Objects. toMap
		// formats them through this column, so the length applies on output.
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
		
		// archiveFlag is one character wide, which matches its single-space initial value.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		
	}
	
	/**
	 * initMetaData must run before toMap, because toMap reads the column definitions from
	 * eiMetadata. Building the row any other way would leave those lookups with nothing
	 * registered.
	 */
	public Tewwd01() {
		initMetaData();
	}	

	public String getFNodeDefId() {
		return fNodeDefId;
	}
	
	public void setFNodeDefId(String fNodeDefId) {
		this.fNodeDefId = fNodeDefId;
	}
	public String getFProcessDefId() {
		return fProcessDefId;
	}
	
	public void setFProcessDefId(String fProcessDefId) {
		this.fProcessDefId = fProcessDefId;
	}
	public String getFName() {
		return fName;
	}
	
	public void setFName(String fName) {
		this.fName = fName;
	}
	public String getFDisplayname() {
		return fDisplayname;
	}
	
	public void setFDisplayname(String fDisplayname) {
		this.fDisplayname = fDisplayname;
	}
	public String getFDesc() {
		return fDesc;
	}
	
	public void setFDesc(String fDesc) {
		this.fDesc = fDesc;
	}
	public Long getFIsdeffered() {
		return fIsdeffered;
	}
	
	public void setFIsdeffered(Long fIsdeffered) {
		this.fIsdeffered = fIsdeffered;
	}
	public String getFType() {
		return fType;
	}
	
	public void setFType(String fType) {
		this.fType = fType;
	}
	public Long getFWorkAddressType() {
		return fWorkAddressType;
	}
	
	public void setFWorkAddressType(Long fWorkAddressType) {
		this.fWorkAddressType = fWorkAddressType;
	}
	public String getFWorkAddress() {
		return fWorkAddress;
	}
	
	public void setFWorkAddress(String fWorkAddress) {
		this.fWorkAddress = fWorkAddress;
	}
	public Long getFWorkitemHandleType() {
		return fWorkitemHandleType;
	}
	
	public void setFWorkitemHandleType(Long fWorkitemHandleType) {
		this.fWorkitemHandleType = fWorkitemHandleType;
	}
	public String getFPositiontinfo() {
		return fPositiontinfo;
	}
	
	public void setFPositiontinfo(String fPositiontinfo) {
		this.fPositiontinfo = fPositiontinfo;
	}
	public Long getFSetTimeOut() {
		return fSetTimeOut;
	}
	
	public void setFSetTimeOut(Long fSetTimeOut) {
		this.fSetTimeOut = fSetTimeOut;
	}
	public Long getFTimeOut() {
		return fTimeOut;
	}
	
	public void setFTimeOut(Long fTimeOut) {
		this.fTimeOut = fTimeOut;
	}
	public String getFTimeOutPolicy() {
		return fTimeOutPolicy;
	}
	
	public void setFTimeOutPolicy(String fTimeOutPolicy) {
		this.fTimeOutPolicy = fTimeOutPolicy;
	}
	public String getFXmls() {
		return fXmls;
	}
	
	public void setFXmls(String fXmls) {
		this.fXmls = fXmls;
	}
	
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	public Object  getRecCreateTime() {
		return recCreateTime;
	}
	
	public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor() {
		return recRevisor;
	}
	
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public Object  getRecReviseTime() {
		return recReviseTime;
	}
	
	public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag() {
		return archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Merges rather than replaces. For each String field, the map value is turned into a string
	 * and passed to defaultIfEmpty with the current field value as fallback. For example,
	 * {"fName": ""} leaves fName unchanged, and a key absent from the map does the same. Keys in
	 * the map that match no field are ignored.
	 */
	public void fromMap(Map map) {	
		setFNodeDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fNodeDefId")),fNodeDefId));
		setFProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fProcessDefId")),fProcessDefId));
		setFName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fName")),fName));
		setFDisplayname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fDisplayname")),fDisplayname));
		setFDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fDesc")),fDesc));
		// Numeric fields go through NumberUtils.toLong with the current Long as the fallback. For
		// example, {"fTimeOut": "30"} passes the string "30" in, while an absent key passes the
		// current value back, which may be null.
		setFIsdeffered(NumberUtils.toLong(StringUtils.toString(map.get("fIsdeffered")),fIsdeffered));		
		setFType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fType")),fType));
		setFWorkAddressType(NumberUtils.toLong(StringUtils.toString(map.get("fWorkAddressType")),fWorkAddressType));		
		setFWorkAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fWorkAddress")),fWorkAddress));
		setFWorkitemHandleType(NumberUtils.toLong(StringUtils.toString(map.get("fWorkitemHandleType")),fWorkitemHandleType));		
		setFPositiontinfo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fPositiontinfo")),fPositiontinfo));
		setFSetTimeOut(NumberUtils.toLong(StringUtils.toString(map.get("fSetTimeOut")),fSetTimeOut));		
		setFTimeOut(NumberUtils.toLong(StringUtils.toString(map.get("fTimeOut")),fTimeOut));		
		setFTimeOutPolicy(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fTimeOutPolicy")),fTimeOutPolicy));
		setFXmls(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fXmls")),fXmls));
		// The map key here is "recCreator", the same name used in initMetaData and toMap.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// recCreateTime and recReviseTime are read from the map, keeping their current value
		// when the key is absent.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
	}
	
	/**
	 * Builds a fresh HashMap on each call, so iteration order of the keys is not the order of the
	 * columns. Each value is formatted by StringUtils.toString together with that column's
	 * EiColumn, which carries its length, scale and type.
	 */
	public Map toMap() {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("fNodeDefId",StringUtils.toString(fNodeDefId,eiMetadata.getMeta("fNodeDefId")));
		map.put("fProcessDefId",StringUtils.toString(fProcessDefId,eiMetadata.getMeta("fProcessDefId")));
		map.put("fName",StringUtils.toString(fName,eiMetadata.getMeta("fName")));
		map.put("fDisplayname",StringUtils.toString(fDisplayname,eiMetadata.getMeta("fDisplayname")));
		map.put("fDesc",StringUtils.toString(fDesc,eiMetadata.getMeta("fDesc")));		
		// Numeric fields are formatted through their "N" column definitions, including when the
		// field is still null.
		map.put("fIsdeffered",StringUtils.toString(fIsdeffered,eiMetadata.getMeta("fIsdeffered")));		
		map.put("fType",StringUtils.toString(fType,eiMetadata.getMeta("fType")));
		map.put("fWorkAddressType",StringUtils.toString(fWorkAddressType,eiMetadata.getMeta("fWorkAddressType")));		
		map.put("fWorkAddress",StringUtils.toString(fWorkAddress,eiMetadata.getMeta("fWorkAddress")));
		map.put("fWorkitemHandleType",StringUtils.toString(fWorkitemHandleType,eiMetadata.getMeta("fWorkitemHandleType")));		
		map.put("fPositiontinfo",StringUtils.toString(fPositiontinfo,eiMetadata.getMeta("fPositiontinfo")));
		map.put("fSetTimeOut",StringUtils.toString(fSetTimeOut,eiMetadata.getMeta("fSetTimeOut")));		
		map.put("fTimeOut",StringUtils.toString(fTimeOut,eiMetadata.getMeta("fTimeOut")));		
		map.put("fTimeOutPolicy",StringUtils.toString(fTimeOutPolicy,eiMetadata.getMeta("fTimeOutPolicy")));
		// fXmls alone passes the column's field length (2048) and scale length as separate
		// arguments instead of the EiColumn itself. It calls a different StringUtils.toString
		// overload from the other lines.
		map.put("fXmls",StringUtils.toString(fXmls,eiMetadata.getMeta("fXmls").getFieldLength(),eiMetadata.getMeta("fXmls").getScaleLength()));
		map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		// The Object-typed timestamps are formatted the same way as the strings, through their
		// length-14 column definitions.
		map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
		
		return map;
	}
	
}
