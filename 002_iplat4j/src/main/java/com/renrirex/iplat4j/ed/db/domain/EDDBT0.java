/*
 * Domain object for table EDDBT0, built on DaoEPBase with fourteen String fields and one Long,
 * each matched by an EiColumn that the constructor registers in the inherited eiMetadata. fromMap
 * fills the fields from a map keyed by field name, and toMap writes them back under the same keys,
 * formatting each value together with its registered column metadata, so toMap depends on
 * initMetaData having run. Every String field starts as a single space and recCount as 0.
 */
package com.renrirex.iplat4j.ed.db.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 表EDDBT0的domain定义
 */
public class EDDBT0 extends DaoEPBase{
	/**
	 * 项目英文名
	 */
	private String 	projectEname = " ";
	/**
	 * 系统数据结构表英文名
	 */
	private String 	tableEname = " ";
	/**
	 * 数据库表中文名称
	 */
	private String 	tableCname = " ";
	/**
	 * 一级模块英文名
	 */
	private String 	moduleEname_1 = " ";
	/**
	 * 二级模块英文名
	 */
	private String 	moduleEname_2 = " ";
	/**
	 * 引用的项目英文名称
	 */
	private String 	referProjectEname = " ";
	/**
	 * 记录条数
	 */
	private Long 	recCount = new Long(0);
	/**
	 * 备注
	 */
	private String 	remark = " ";
	/**
	 * 创建人
	 */
	private String 	recCreator = " ";
	/**
	 * 创建时间
	 */
	private String 	recCreateTime = " ";
	/**
	 * 修改人
	 */
	private String 	recRevisor = " ";
	/**
	 * 修改时间
	 */
	private String 	recReviseTime = " ";
	/**
	 * 归档标记
	 */
	private String 	archiveFlag = " ";
	/**
	 * 新的表英文名
	 */
	private String 	newTableEname = " ";
	/**
	 * 模式名
	 */
	private String 	schema = " ";
	
	/**
	 * 初始化元数据信息
	 */
	public void initMetaData(){
		/**
		 * 项目英文名
		 */
		EiColumn eiColumn = new EiColumn("projectEname");
		// Registers one EiColumn per field, in field order, into the inherited eiMetadata;
		// projectEname and tableEname are the only two flagged as primary key, and recCount is the
		// only column given a type.
		eiColumn.setPrimaryKey(true);
		// The lengths set here are read back by toMap through getMeta under the same names, so
		// each name passed to EiColumn must match the key used there.
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 系统数据结构表英文名
		 */
		eiColumn = new EiColumn("tableEname");
		// The second of the two primary-key columns; its length of 30 equals the one given to
		// tableCname and newTableEname.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("系统数据结构表英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 数据库表中文名称
		 */
		eiColumn = new EiColumn("tableCname");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("数据库表中文名称");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 一级模块英文名
		 */
		eiColumn = new EiColumn("moduleEname_1");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("一级模块英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 二级模块英文名
		 */
		eiColumn = new EiColumn("moduleEname_2");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("二级模块英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 引用的项目英文名称
		 */
		eiColumn = new EiColumn("referProjectEname");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("引用的项目英文名称");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 记录条数
		 */
		eiColumn = new EiColumn("recCount");
		// The only column with setType called, using "N" with scale 0 and length 10, matching the
		// Long field that fromMap fills through NumberUtils.toLong.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("记录条数");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 备注
		 */
		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("备注");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 创建人
		 */
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("创建人");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 创建时间
		 */
		eiColumn = new EiColumn("recCreateTime");
		// Both time columns get length 17 and both person columns length 16; the times are held as
		// Strings, not date types.
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("创建时间");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 修改人
		 */
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("修改人");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 修改时间
		 */
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("修改时间");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 归档标记
		 */
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 新的表英文名
		 */
		eiColumn = new EiColumn("newTableEname");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("新的表英文名");
		this.eiMetadata.addMeta(eiColumn);
		
		/**
		 * 模式名
		 */
		eiColumn = new EiColumn("schema");
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("模式名");
		this.eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 构造函数
	 */
	public EDDBT0(){
		// Runs initMetaData at construction, so every name toMap later passes to getMeta is
		// registered before any conversion is possible.
		initMetaData();
	}
	public String getProjectEname() {
		return projectEname;
	}
	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}
	public String getTableEname() {
		return tableEname;
	}
	public void setTableEname(String tableEname) {
		this.tableEname = tableEname;
	}
	public String getTableCname() {
		return tableCname;
	}
	public void setTableCname(String tableCname) {
		this.tableCname = tableCname;
	}
	public String getModuleEname_1() {
		return moduleEname_1;
	}
	public void setModuleEname_1(String moduleEname_1) {
		this.moduleEname_1 = moduleEname_1;
	}
	/**
	 * 所属模块，即一级模块
	 */
	public void setModuleEname(String moduleEname) {
		// Writes the same field as setModuleEname_1, so there is no separate moduleEname value and
		// getModuleEname_1 returns whatever either setter last stored.
		this.moduleEname_1 = moduleEname;
	}
	public String getModuleEname_2() {
		return moduleEname_2;
	}
	public void setModuleEname_2(String moduleEname_2) {
		this.moduleEname_2 = moduleEname_2;
	}
	public String getReferProjectEname() {
		return referProjectEname;
	}
	public void setReferProjectEname(String referProjectEname) {
		this.referProjectEname = referProjectEname;
	}
	public Long getRecCount() {
		return recCount;
	}
	public void setRecCount(Long recCount) {
		this.recCount = recCount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRecCreator() {
		return recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	public String getRecCreateTime() {
		return recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor() {
		return recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public String getRecReviseTime() {
		return recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getNewTableEname() {
		return newTableEname;
	}
	public void setNewTableEname(String newTableEname) {
		this.newTableEname = newTableEname;
	}
	public String getArchiveFlag() {
		return archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	/**
	 * Reads each key that toMap writes, converts the value with StringUtils.toString and passes
	 * the field's current value to defaultIfEmpty as the fallback; fields are set one after
	 * another, so an exception partway leaves earlier fields already changed, and a null map
	 * throws NullPointerException at the first map.get.
	 */
	public void fromMap(Map map){
		this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		this.setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")), tableEname));
		this.setTableCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableCname")), tableCname));
		this.setModuleEname_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_1")), moduleEname_1));
		this.setModuleEname_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_2")), moduleEname_2));
		this.setReferProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("referProjectEname")), referProjectEname));
		// recCount is the one field parsed with NumberUtils.toLong instead of defaultIfEmpty, with
		// the current recCount, 0 on a fresh object, passed as the fallback.
		this.setRecCount(NumberUtils.toLong(StringUtils.toString(map.get("recCount")), recCount));
		this.setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		this.setNewTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("newTableEname")), newTableEname));
		this.setSchema(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("schema")), schema));
	}
	
	/**
	 * Builds a new HashMap on every call with one entry per field, under the same fifteen keys
	 * fromMap reads; each value goes through StringUtils.toString along with the EiColumn
	 * registered under that name in initMetaData.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("projectEname", 	StringUtils.toString(projectEname,	this.eiMetadata.getMeta("projectEname")));
		map.put("tableEname", 	StringUtils.toString(tableEname,	this.eiMetadata.getMeta("tableEname")));
		map.put("tableCname", 	StringUtils.toString(tableCname,	this.eiMetadata.getMeta("tableCname")));
		map.put("moduleEname_1", 	StringUtils.toString(moduleEname_1,	this.eiMetadata.getMeta("moduleEname_1")));
		map.put("moduleEname_2", 	StringUtils.toString(moduleEname_2,	this.eiMetadata.getMeta("moduleEname_2")));
		map.put("referProjectEname", 	StringUtils.toString(referProjectEname,	this.eiMetadata.getMeta("referProjectEname")));
		map.put("recCount", 	StringUtils.toString(recCount,	this.eiMetadata.getMeta("recCount")));
		map.put("remark", 	StringUtils.toString(remark,	this.eiMetadata.getMeta("remark")));
		map.put("recCreator", 	StringUtils.toString(recCreator,	this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", 	StringUtils.toString(recCreateTime,	this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", 	StringUtils.toString(recRevisor,	this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", 	StringUtils.toString(recReviseTime,	this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", 	StringUtils.toString(archiveFlag,	this.eiMetadata.getMeta("archiveFlag")));
		map.put("newTableEname", 	StringUtils.toString(newTableEname,	this.eiMetadata.getMeta("newTableEname")));
		map.put("schema", 	StringUtils.toString(schema,	this.eiMetadata.getMeta("schema")));
		// The returned map holds its own references, so later setter calls on this object do not
		// change it.
		return map;
	}
	public String getSchema() {
		return schema;
	}
	/**
	 * Also called by fromMap for the "schema" key, which is read last.
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}
}
