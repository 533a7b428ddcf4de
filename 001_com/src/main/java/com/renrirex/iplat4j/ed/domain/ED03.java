/*
 * Holds one record of 15 string attributes (name, display name, application, parent, description,
 * version, type full name, load mode, table and index space names, plus creator, revision and
 * archive fields) and describes each one as a column in the inherited eiMetadata. The constructor
 * runs initMetaData, so the column descriptions are registered before toMap looks them up by key.
 * fromMap reads values in from a map keyed by the column names, using each field's current value
 * as the fallback. toMap builds a fresh HashMap from the fields, formatting each against its
 * registered column. Field names, column names and map keys are the same strings, so renaming one
 * means changing every place it appears.
 */
package com.renrirex.iplat4j.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ED03 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, so a freshly built record already has
	 * a non-null value to hand to toMap and to serve as the fallback in fromMap.
	 */
	private String Name					=" "; ///< 名称 
	private String DisplayName			=" "; ///< 显示名称 
	private String Application			=" "; ///< 应用系统 
	private String Parent			=" "; ///< 父模块
	private String Desc			=" "; ///< 描述
	private String Version			=" "; ///< 版本
	private String TypeFullName			=" "; ///< 类型全名
	private String InitMode				=" "; ///< 加载模式
	private String IndexSpaceName		=" "; ///< 索引空间名称
	private String TableSpaceName		=" "; ///< 表空间名称
	private String Creator				=" "; ///< 创建者
	private String CreateTime			=" "; ///< 创建时间
	private String Revisor				=" "; ///< 修订者
	private String ReviseTime			=" "; ///< 修订时间
	private String ArchiveFlag			=" "; ///< 归档标记
	
	/**
	 * Registers one EiColumn per field, each with a length and a Chinese description, in the same
	 * order that fromMap and toMap visit the keys. This order differs from the field declarations:
	 * TableSpaceName comes before IndexSpaceName, and ArchiveFlag comes before Creator.
	 */
	public void initMetaData() {
		EiColumn column = null; 
		
		column = new EiColumn("Name");
		// Name and Application are the only columns marked as primary key, so together they
		// identify a record.
		column.setPrimaryKey(true);
		// Lengths vary per column, for example 10 for Name, 8 for Application and 256 for Desc and
		// TypeFullName; no code in this class compares field values against them.
		column.setFieldLength(10);
		column.setDescName("名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("DisplayName");
		column.setFieldLength(40);
		column.setDescName("显示名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Application");
		column.setPrimaryKey(true);
		column.setFieldLength(8);
		column.setDescName("应用系统");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Parent");
		column.setFieldLength(8);
		column.setDescName("父模块");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Desc");
		column.setFieldLength(256);
		column.setDescName("描述");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Version");
		column.setFieldLength(8);
		column.setDescName("版本");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("TypeFullName");
		column.setFieldLength(256);
		column.setDescName("类型全名");
		eiMetadata.addMeta(column);
		

		column = new EiColumn("InitMode");
		column.setFieldLength(20);
		column.setDescName("加载模式");
		eiMetadata.addMeta(column);
		
	
		column = new EiColumn("TableSpaceName");
		column.setFieldLength(40);
		column.setDescName("表空间名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("IndexSpaceName");
		column.setFieldLength(40);
		column.setDescName("索引空间名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("ArchiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Creator");
		column.setFieldLength(8);
		column.setDescName("创建者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("CreateTime");
		column.setFieldLength(14);
		column.setDescName("创建时间");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Revisor");
		column.setFieldLength(8);
		column.setDescName("修订者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("ReviseTime");
		column.setFieldLength(14);
		column.setDescName("修订时间");
		eiMetadata.addMeta(column);
	}
	
	/**
	 * 构造函数
	 */
	public ED03() {		
		// Must run before toMap is used, because toMap fetches every column with
		// eiMetadata.getMeta by the same key names registered here.
		initMetaData();
	}
	
	public String getApplication() {
		return Application;
	}

	public void setApplication(String application) {
		Application = application;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getIndexSpaceName() {
		return IndexSpaceName;
	}

	public void setIndexSpaceName(String indexSpaceEname) {
		IndexSpaceName = indexSpaceEname;
	}

	public String getTableSpaceName() {
		return TableSpaceName;
	}

	public void setTableSpaceName(String tableSpaceEname) {
		TableSpaceName = tableSpaceEname;
	}

	public String getInitMode() {
		return InitMode;
	}

	public void setInitMode(String initMode) {
		InitMode = initMode;
	}

	public String getCreator() {
		return Creator;
	}

	public void setCreator(String recCreator) {
		Creator = recCreator;
	}


	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String recCreateTime) {
		CreateTime = recCreateTime;
	}

	public String getRevisor() {
		return Revisor;
	}

	public void setRevisor(String recRevisor) {
		Revisor = recRevisor;
	}

	public String getReviseTime() {
		return ReviseTime;
	}

	public void setReviseTime(String recReviseTime) {
		ReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return ArchiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		ArchiveFlag = archiveFlag;
	}

	/**
	 * Each key's value is converted with StringUtils.toString and passed to defaultIfEmpty
	 * together with the field's current value, so a key the map lacks, or holds empty, leaves the
	 * field as it was. For example, a map holding only Name updates Name, and the other 14 fields
	 * keep their previous values (a single space on a fresh record). The map is only read, and a
	 * null map throws on the first get.
	 */
	public void fromMap(Map map) {
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Name")), Name));
		setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("DisplayName")), DisplayName));
		setApplication(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Application")), Application));
		setParent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Parent")), Parent));
		setDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Desc")), Desc));
		setVersion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Version")), Version));
		setTypeFullName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("TypeFullName")), TypeFullName));
		setInitMode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("InitMode")), InitMode));
		setTableSpaceName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("TableSpaceName")), TableSpaceName));
		setIndexSpaceName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("IndexSpaceName")), IndexSpaceName));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ArchiveFlag")), ArchiveFlag));
		setCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Creator")), Creator));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("CreateTime")), CreateTime));
		setRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Revisor")), Revisor));
		setReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ReviseTime")), ReviseTime));
	}
	
	/**
	 * Always returns a new map with all 15 keys present, whatever the field values are. Each value
	 * comes from the two-argument StringUtils.toString, given that key's column as registered in
	 * initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("Name", StringUtils.toString(Name, eiMetadata.getMeta("Name")));
		map.put("DisplayName", StringUtils.toString(DisplayName, eiMetadata.getMeta("DisplayName")));
		map.put("Application", StringUtils.toString(Application, eiMetadata.getMeta("Application")));
		map.put("Parent", StringUtils.toString(Parent, eiMetadata.getMeta("Parent")));
		map.put("Desc", StringUtils.toString(Desc, eiMetadata.getMeta("Desc")));
		map.put("Version", StringUtils.toString(Version, eiMetadata.getMeta("Version")));
		map.put("TypeFullName", StringUtils.toString(TypeFullName, eiMetadata.getMeta("TypeFullName")));
		map.put("InitMode", StringUtils.toString(InitMode, eiMetadata.getMeta("InitMode")));
		map.put("TableSpaceName", StringUtils.toString(TableSpaceName, eiMetadata.getMeta("TableSpaceName")));
		map.put("IndexSpaceName", StringUtils.toString(IndexSpaceName, eiMetadata.getMeta("IndexSpaceName")));
		map.put("ArchiveFlag", StringUtils.toString(ArchiveFlag, eiMetadata.getMeta("ArchiveFlag")));
		map.put("Creator", StringUtils.toString(Creator, eiMetadata.getMeta("Creator")));
		map.put("CreateTime", StringUtils.toString(CreateTime, eiMetadata.getMeta("CreateTime")));
		map.put("Revisor", StringUtils.toString(Revisor, eiMetadata.getMeta("Revisor")));
		map.put("ReviseTime", StringUtils.toString(ReviseTime, eiMetadata.getMeta("ReviseTime")));
		return map;
	}

	public void setTypeFullName(String typeFullName) {
		TypeFullName = typeFullName;
	}

	public String getTypeFullName() {
		return TypeFullName;
	}

	/**
	 * These four accessor pairs sit apart from the others, but fromMap still reaches Parent, Desc,
	 * Version and TypeFullName through these setters.
	 */
	public void setParent(String parent) {
		Parent = parent;
	}

	public String getParent() {
		return Parent;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getVersion() {
		return Version;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getDesc() {
		return Desc;
	}


}
