/*
 * Declares the columns of one record to the framework's metadata and holds one value for each of
 * its 26 columns, with a getter and setter per column. The constructor runs initMetaData, so the
 * inherited eiMetadata is filled before any other method runs. fromMap copies values in from a
 * map, and toMap writes every column back out as a formatted value under the same key. toMap reads
 * each column's field and scale length from eiMetadata. Because of that, a key must be registered
 * in initMetaData before toMap can format it, and a renamed column must be changed in all three
 * places.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase and uses its eiMetadata field. It overrides fromMap and toMap so that the map
 * keys match the column names registered below.
 */
public class Tewwf04 extends DaoEPBase {

     /**
      * Registers the columns in a fixed order. Numeric columns get type "N" with scale 0, so they
      * hold whole numbers only. Text columns skip setType and take whatever type EiColumn starts
      * with. The field lengths set here are what toMap later passes to StringUtils.toString.
      */
     public void initMetaData() {
          // A single variable is reused for every column. Each new EiColumn is added to eiMetadata
          // before the variable is reassigned.
          EiColumn column = null;
		column = new EiColumn("dbid");
        // dbid is the only column marked as primary key. Its length of 20 digits matches the Long
        // field that holds it.
        column.setPrimaryKey(true);
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		// Text columns such as this one only set a length of 255 and an empty description. No type
		// is set, so EiColumn's default type applies.
		column = new EiColumn("fclass");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		// dbversion, priority and parentIdx use a length of 10 rather than the 20 used by the
		// other Long columns. The Java fields are still Long, so the narrower length only affects
		// the metadata and toMap's formatting.
		column = new EiColumn("dbversion");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(10);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("activityname");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("processDefId");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		// hasvars is numeric with a length of 1, and it is the only column backed by an Integer
		// field. fromMap parses it with toInteger rather than toLong.
		column = new EiColumn("hasvars");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(1);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("executionName");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("executionKey");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("executionId");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("state");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("starter");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		// des allows 2048 characters, the longest length declared here. Every other text column
		// uses 255, or 256 for the two person columns.
		column = new EiColumn("des");
        column.setFieldLength(2048);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("susphiststate");
        column.setFieldLength(255);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("priority");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(10);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("hisactinst");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("parent");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("instance");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("superexec");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("subprocinst");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("");
        eiMetadata.addMeta(column);
        
		// From here on, columns carry a non-empty description name. Every column above was given
		// an empty string.
		column = new EiColumn("parentIdx");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(10);
        column.setDescName("PARENT_IDX");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("rootProcinst");
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(20);
        column.setDescName("rootProcinst");
        eiMetadata.addMeta(column);
        
		// The audit columns that follow are read differently in fromMap, which converts them
		// rather than casting them. They are also written differently in toMap, which passes the
		// whole column instead of its lengths.
		column = new EiColumn("recCreator");
        column.setFieldLength(256);
        column.setDescName("记录创建责任者");
        eiMetadata.addMeta(column);
        
		// The two time columns are declared 14 characters long, but their Java fields are typed
		// Object, so nothing here constrains what is stored.
		column = new EiColumn("recCreateTime");
        column.setFieldLength(14);
        column.setDescName("记录创建时刻");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("recRevisor");
        column.setFieldLength(256);
        column.setDescName("记录修改责任者");
        eiMetadata.addMeta(column);
        
		column = new EiColumn("recReviseTime");
        column.setFieldLength(14);
        column.setDescName("记录修改时刻");
        eiMetadata.addMeta(column);
        
		// archiveFlag has length 1, like hasvars, but it is text and held as a String.
		column = new EiColumn("archiveFlag");
        column.setFieldLength(1);
        column.setDescName("归档标记");
        eiMetadata.addMeta(column);
	  }

     /**
      * Building the metadata in the constructor means every instance can run toMap straight away.
      * toMap's getMeta lookups need these columns to be registered.
      */
     public Tewwf04() {
          initMetaData();
     }
     
	/**
	 * Numeric fields start at 0 and text fields at a single space " ". fromMap passes these
	 * current values as the defaults for each conversion, so a fresh instance supplies them when a
	 * key gives nothing usable.
	 */
	private Long dbid = new Long(0);
	private String fclass = " ";
	private Long dbversion = new Long(0);
	private String activityname = " ";
	private String processDefId = " ";
	/**
	 * Integer rather than Long, matching the toInteger call in fromMap.
	 */
	private Integer hasvars = new Integer(0);
	private String executionName = " ";
	private String executionKey = " ";
	private String executionId = " ";
	private String state = " ";
	private String starter = " ";
	private String des = " ";
	private String susphiststate = " ";
	private Long priority = new Long(0);
	private Long hisactinst = new Long(0);
	private Long parent = new Long(0);
	private Long instance = new Long(0);
	private Long superexec = new Long(0);
	private Long subprocinst = new Long(0);
	private Long parentIdx = new Long(0);
	private Long rootProcinst = new Long(0);
	private String recCreator = " ";
	/**
	 * Typed Object but initialised with the String " ". getRecCreateTime returns a String until a
	 * non-String value is set.
	 */
	private Object recCreateTime = " ";
	private String recRevisor = " ";
	/**
	 * Same typing as recCreateTime: Object, starting as the String " ".
	 */
	private Object recReviseTime = " ";
	private String archiveFlag = " ";
	
	/**
     * 方法: 取得字段：dbid--主键
     * @return Long
     */
	public Long getDbid(){
		return this.dbid;
	}
	
	/**
     * 方法: 设置字段：dbid--主键
     * @param dbid Long
     */
	public void setDbid(Long dbid){
		// Setters store the argument as given, including null, with no conversion. Unlike fromMap,
		// they have no fallback to the previous value.
		this.dbid = dbid;
	}
	
	/**
     * 方法: 取得字段：fclass
     * @return String
     */
	public String getFclass(){
		return this.fclass;
	}
	
	/**
     * 方法: 设置字段：fclass
     * @param fclass String
     */
	public void setFclass(String fclass){
		this.fclass = fclass;
	}
	
	/**
     * 方法: 取得字段：dbversion
     * @return Long
     */
	public Long getDbversion(){
		return this.dbversion;
	}
	
	/**
     * 方法: 设置字段：dbversion
     * @param dbversion Long
     */
	public void setDbversion(Long dbversion){
		this.dbversion = dbversion;
	}
	
	/**
     * 方法: 取得字段：activityname
     * @return String
     */
	public String getActivityname(){
		return this.activityname;
	}
	
	/**
     * 方法: 设置字段：activityname
     * @param activityname String
     */
	public void setActivityname(String activityname){
		this.activityname = activityname;
	}
	
	/**
     * 方法: 取得字段：processDefId
     * @return String
     */
	public String getProcessDefId(){
		return this.processDefId;
	}
	
	/**
     * 方法: 设置字段：processDefId
     * @param processDefId String
     */
	public void setProcessDefId(String processDefId){
		this.processDefId = processDefId;
	}
	
	/**
     * 方法: 取得字段：hasvars
     * @return Integer
     */
	public Integer getHasvars(){
		return this.hasvars;
	}
	
	/**
     * 方法: 设置字段：hasvars
     * @param hasvars Integer
     */
	public void setHasvars(Integer hasvars){
		this.hasvars = hasvars;
	}
	
	/**
     * 方法: 取得字段：executionName
     * @return String
     */
	public String getExecutionName(){
		return this.executionName;
	}
	
	/**
     * 方法: 设置字段：executionName
     * @param executionName String
     */
	public void setExecutionName(String executionName){
		this.executionName = executionName;
	}
	
	/**
     * 方法: 取得字段：executionKey
     * @return String
     */
	public String getExecutionKey(){
		return this.executionKey;
	}
	
	/**
     * 方法: 设置字段：executionKey
     * @param executionKey String
     */
	public void setExecutionKey(String executionKey){
		this.executionKey = executionKey;
	}
	
	/**
     * 方法: 取得字段：executionId
     * @return String
     */
	public String getExecutionId(){
		return this.executionId;
	}
	
	/**
     * 方法: 设置字段：executionId
     * @param executionId String
     */
	public void setExecutionId(String executionId){
		this.executionId = executionId;
	}
	
	/**
     * 方法: 取得字段：state
     * @return String
     */
	public String getState(){
		return this.state;
	}
	
	/**
     * 方法: 设置字段：state
     * @param state String
     */
	public void setState(String state){
		this.state = state;
	}
	
	/**
     * 方法: 取得字段：starter
     * @return String
     */
	public String getStarter(){
		return this.starter;
	}
	
	/**
     * 方法: 设置字段：starter
     * @param starter String
     */
	public void setStarter(String starter){
		this.starter = starter;
	}
	
	/**
     * 方法: 取得字段：des
     * @return String
     */
	public String getDes(){
		return this.des;
	}
	
	/**
     * 方法: 设置字段：des
     * @param des String
     */
	public void setDes(String des){
		this.des = des;
	}
	
	/**
     * 方法: 取得字段：susphiststate
     * @return String
     */
	public String getSusphiststate(){
		return this.susphiststate;
	}
	
	/**
     * 方法: 设置字段：susphiststate
     * @param susphiststate String
     */
	public void setSusphiststate(String susphiststate){
		this.susphiststate = susphiststate;
	}
	
	/**
     * 方法: 取得字段：priority
     * @return Long
     */
	public Long getPriority(){
		return this.priority;
	}
	
	/**
     * 方法: 设置字段：priority
     * @param priority Long
     */
	public void setPriority(Long priority){
		this.priority = priority;
	}
	
	/**
     * 方法: 取得字段：hisactinst
     * @return Long
     */
	public Long getHisactinst(){
		return this.hisactinst;
	}
	
	/**
     * 方法: 设置字段：hisactinst
     * @param hisactinst Long
     */
	public void setHisactinst(Long hisactinst){
		this.hisactinst = hisactinst;
	}
	
	/**
     * 方法: 取得字段：parent
     * @return Long
     */
	public Long getParent(){
		return this.parent;
	}
	
	/**
     * 方法: 设置字段：parent
     * @param parent Long
     */
	public void setParent(Long parent){
		this.parent = parent;
	}
	
	/**
     * 方法: 取得字段：instance
     * @return Long
     */
	public Long getInstance(){
		return this.instance;
	}
	
	/**
     * 方法: 设置字段：instance
     * @param instance Long
     */
	public void setInstance(Long instance){
		this.instance = instance;
	}
	
	/**
     * 方法: 取得字段：superexec
     * @return Long
     */
	public Long getSuperexec(){
		return this.superexec;
	}
	
	/**
     * 方法: 设置字段：superexec
     * @param superexec Long
     */
	public void setSuperexec(Long superexec){
		this.superexec = superexec;
	}
	
	/**
     * 方法: 取得字段：subprocinst
     * @return Long
     */
	public Long getSubprocinst(){
		return this.subprocinst;
	}
	
	/**
     * 方法: 设置字段：subprocinst
     * @param subprocinst Long
     */
	public void setSubprocinst(Long subprocinst){
		this.subprocinst = subprocinst;
	}
	
	/**
     * 方法: 取得字段：parentIdx--PARENT_IDX
     * @return Long
     */
	public Long getParentIdx(){
		return this.parentIdx;
	}
	
	/**
     * 方法: 设置字段：parentIdx--PARENT_IDX
     * @param parentIdx Long
     */
	public void setParentIdx(Long parentIdx){
		this.parentIdx = parentIdx;
	}
	
	/**
     * 方法: 取得字段：rootProcinst--rootProcinst
     * @return Long
     */
	public Long getRootProcinst(){
		return this.rootProcinst;
	}
	
	/**
     * 方法: 设置字段：rootProcinst--rootProcinst
     * @param rootProcinst Long
     */
	public void setRootProcinst(Long rootProcinst){
		this.rootProcinst = rootProcinst;
	}
	
	/**
     * 方法: 取得字段：recCreator--记录创建责任者
     * @return String
     */
	public String getRecCreator(){
		return this.recCreator;
	}
	
	/**
     * 方法: 设置字段：recCreator--记录创建责任者
     * @param recCreator String
     */
	public void setRecCreator(String recCreator){
		this.recCreator = recCreator;
	}
	
	/**
     * 方法: 取得字段：recCreateTime--记录创建时刻
     * @return Object
     */
	public Object getRecCreateTime(){
		// Returns whatever object was last stored. This is the " " String by default, or the raw
		// map entry if fromMap copied one.
		return this.recCreateTime;
	}
	
	/**
     * 方法: 设置字段：recCreateTime--记录创建时刻
     * @param recCreateTime Object
     */
	public void setRecCreateTime(Object recCreateTime){
		// Accepts any object. fromMap passes map entries here unconverted, so the stored type
		// depends on the caller's map.
		this.recCreateTime = recCreateTime;
	}
	
	/**
     * 方法: 取得字段：recRevisor--记录修改责任者
     * @return String
     */
	public String getRecRevisor(){
		return this.recRevisor;
	}
	
	/**
     * 方法: 设置字段：recRevisor--记录修改责任者
     * @param recRevisor String
     */
	public void setRecRevisor(String recRevisor){
		this.recRevisor = recRevisor;
	}
	
	/**
     * 方法: 取得字段：recReviseTime--记录修改时刻
     * @return Object
     */
	public Object getRecReviseTime(){
		return this.recReviseTime;
	}
	
	/**
     * 方法: 设置字段：recReviseTime--记录修改时刻
     * @param recReviseTime Object
     */
	public void setRecReviseTime(Object recReviseTime){
		this.recReviseTime = recReviseTime;
	}
	
	/**
     * 方法: 取得字段：archiveFlag--归档标记
     * @return String
     */
	public String getArchiveFlag(){
		return this.archiveFlag;
	}
	
	/**
     * 方法: 设置字段：archiveFlag--归档标记
     * @param archiveFlag String
     */
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag = archiveFlag;
	}
	
	/**
	 * Fills every field from the map, key by key, using the same key names as toMap, so
	 * fromMap(toMap()) reads each column back. For each key, the current field value is handed to
	 * the conversion call as its default. The values read from the map are written through the
	 * setters, one column at a time in declaration order.
	 */
	@Override
	public void fromMap(Map map){
		// The value for each numeric key is cast to String before parsing. A map holding, for
		// example, a Long under "dbid" throws ClassCastException here rather than being converted.
		// Values must be String or null.
		this.setDbid(NumberUtils.toLong((String)map.get("dbid"),dbid));
		// Text columns are also cast to String. defaultIfEmpty receives the field's current value,
		// " " on a fresh instance, as its default.
		this.setFclass(StringUtils.defaultIfEmpty((String)map.get("fclass"),fclass));
		this.setDbversion(NumberUtils.toLong((String)map.get("dbversion"),dbversion));
		this.setActivityname(StringUtils.defaultIfEmpty((String)map.get("activityname"),activityname));
		this.setProcessDefId(StringUtils.defaultIfEmpty((String)map.get("processDefId"),processDefId));
		// Parsed with toInteger because the hasvars field is an Integer. The other numeric keys
		// use toLong.
		this.setHasvars(NumberUtils.toInteger((String)map.get("hasvars"),hasvars));
		this.setExecutionName(StringUtils.defaultIfEmpty((String)map.get("executionName"),executionName));
		this.setExecutionKey(StringUtils.defaultIfEmpty((String)map.get("executionKey"),executionKey));
		this.setExecutionId(StringUtils.defaultIfEmpty((String)map.get("executionId"),executionId));
		this.setState(StringUtils.defaultIfEmpty((String)map.get("state"),state));
		this.setStarter(StringUtils.defaultIfEmpty((String)map.get("starter"),starter));
		this.setDes(StringUtils.defaultIfEmpty((String)map.get("des"),des));
		this.setSusphiststate(StringUtils.defaultIfEmpty((String)map.get("susphiststate"),susphiststate));
		this.setPriority(NumberUtils.toLong((String)map.get("priority"),priority));
		this.setHisactinst(NumberUtils.toLong((String)map.get("hisactinst"),hisactinst));
		this.setParent(NumberUtils.toLong((String)map.get("parent"),parent));
		this.setInstance(NumberUtils.toLong((String)map.get("instance"),instance));
		this.setSuperexec(NumberUtils.toLong((String)map.get("superexec"),superexec));
		this.setSubprocinst(NumberUtils.toLong((String)map.get("subprocinst"),subprocinst));
		this.setParentIdx(NumberUtils.toLong((String)map.get("parentIdx"),parentIdx));
		this.setRootProcinst(NumberUtils.toLong((String)map.get("rootProcinst"),rootProcinst));
		// Unlike the keys above, recCreator, recRevisor and archiveFlag are passed through
		// StringUtils.toString instead of a cast. A non-String value under these keys does not hit
		// the cast used for the other columns.
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
		// recCreateTime takes the map entry for this key when present and otherwise keeps its current value.
		this.setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		// Converted the same way as recCreator, with the current recRevisor as the default.
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
		// recReviseTime takes the map entry for this key when present and otherwise keeps its current value.
		this.setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		// The last column read. It uses the same conversion as the other audit text fields, with
		// the current archiveFlag as the default.
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
	}
	
	/**
	 * Builds a new HashMap on each call, with one entry per column under the same keys that
	 * fromMap reads. Each value goes through StringUtils.toString with metadata from eiMetadata,
	 * so the output depends on initMetaData having registered every key used below.
	 */
	@Override
	public Map toMap(){
		Map map = new HashMap();
		// Numeric and text columns pass their registered field length and scale. For dbid that is
		// length 20 and scale 0, as set in initMetaData.
		map.put("dbid",StringUtils.toString(dbid,eiMetadata.getMeta("dbid").getFieldLength(),eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("fclass",StringUtils.toString(fclass,eiMetadata.getMeta("fclass").getFieldLength(),eiMetadata.getMeta("fclass").getScaleLength()));
		map.put("dbversion",StringUtils.toString(dbversion,eiMetadata.getMeta("dbversion").getFieldLength(),eiMetadata.getMeta("dbversion").getScaleLength()));
		map.put("activityname",StringUtils.toString(activityname,eiMetadata.getMeta("activityname").getFieldLength(),eiMetadata.getMeta("activityname").getScaleLength()));
		map.put("processDefId",StringUtils.toString(processDefId,eiMetadata.getMeta("processDefId").getFieldLength(),eiMetadata.getMeta("processDefId").getScaleLength()));
		// hasvars is formatted with length 1 and scale 0, the values registered for it.
		map.put("hasvars",StringUtils.toString(hasvars,eiMetadata.getMeta("hasvars").getFieldLength(),eiMetadata.getMeta("hasvars").getScaleLength()));
		map.put("executionName",StringUtils.toString(executionName,eiMetadata.getMeta("executionName").getFieldLength(),eiMetadata.getMeta("executionName").getScaleLength()));
		map.put("executionKey",StringUtils.toString(executionKey,eiMetadata.getMeta("executionKey").getFieldLength(),eiMetadata.getMeta("executionKey").getScaleLength()));
		map.put("executionId",StringUtils.toString(executionId,eiMetadata.getMeta("executionId").getFieldLength(),eiMetadata.getMeta("executionId").getScaleLength()));
		map.put("state",StringUtils.toString(state,eiMetadata.getMeta("state").getFieldLength(),eiMetadata.getMeta("state").getScaleLength()));
		map.put("starter",StringUtils.toString(starter,eiMetadata.getMeta("starter").getFieldLength(),eiMetadata.getMeta("starter").getScaleLength()));
		// des is formatted with the 2048 length registered for it. Other text columns pass 255.
		map.put("des",StringUtils.toString(des,eiMetadata.getMeta("des").getFieldLength(),eiMetadata.getMeta("des").getScaleLength()));
		map.put("susphiststate",StringUtils.toString(susphiststate,eiMetadata.getMeta("susphiststate").getFieldLength(),eiMetadata.getMeta("susphiststate").getScaleLength()));
		map.put("priority",StringUtils.toString(priority,eiMetadata.getMeta("priority").getFieldLength(),eiMetadata.getMeta("priority").getScaleLength()));
		map.put("hisactinst",StringUtils.toString(hisactinst,eiMetadata.getMeta("hisactinst").getFieldLength(),eiMetadata.getMeta("hisactinst").getScaleLength()));
		map.put("parent",StringUtils.toString(parent,eiMetadata.getMeta("parent").getFieldLength(),eiMetadata.getMeta("parent").getScaleLength()));
		map.put("instance",StringUtils.toString(instance,eiMetadata.getMeta("instance").getFieldLength(),eiMetadata.getMeta("instance").getScaleLength()));
		map.put("superexec",StringUtils.toString(superexec,eiMetadata.getMeta("superexec").getFieldLength(),eiMetadata.getMeta("superexec").getScaleLength()));
		map.put("subprocinst",StringUtils.toString(subprocinst,eiMetadata.getMeta("subprocinst").getFieldLength(),eiMetadata.getMeta("subprocinst").getScaleLength()));
		map.put("parentIdx",StringUtils.toString(parentIdx,eiMetadata.getMeta("parentIdx").getFieldLength(),eiMetadata.getMeta("parentIdx").getScaleLength()));
		map.put("rootProcinst",StringUtils.toString(rootProcinst,eiMetadata.getMeta("rootProcinst").getFieldLength(),eiMetadata.getMeta("rootProcinst").getScaleLength()));
		// The audit columns use the overload that takes the whole EiColumn rather than separate
		// length and scale arguments.
		map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
		// recCreateTime may hold any object type, because fromMap stores map entries unconverted.
		// This call receives whatever was stored.
		map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
		// The returned map is newly created per call and is not kept by the instance, so a caller
		// may modify it without affecting the fields.
		return map;
	}
}
