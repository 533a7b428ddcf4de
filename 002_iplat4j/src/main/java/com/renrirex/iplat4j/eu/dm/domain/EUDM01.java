/*
 * Holds one directory record as string fields and describes those fields to the framework through
 * column metadata built in the constructor. initMetaData registers each column with its length and
 * display name, and marks dirId, projectEname and moduleEname as primary-key columns. fromMap
 * copies values in from a map. toMap writes them back out, pairing each value with its column's
 * metadata, so it relies on initMetaData having run, which the constructor ensures.
 */
package com.renrirex.iplat4j.eu.dm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EUDM01 extends DaoEPBase {

	/**
	 * Every field starts as an empty string rather than null, so an unset field reads as empty and
	 * is what fromMap passes as the default for that key.
	 */
	private String dirId = "";
	private String dirEname = "";
	private String dirCname = "";
	private String parentId = "";
	private String isLeaf = "";
	private String dirPath = "";
	private String projectEname = "";
	private String moduleEname = "";
	private String recCreator = "";
	private String recCreateTime = "";
	private String recRevisor = "";
	private String recReviseTime = "";
	private String archiveFlag = "";
	private String realPath = "";


	/**
	 * Column names given here must match the keys toMap uses in eiMetadata.getMeta, or toMap would
	 * be handed a missing metadata entry for that column.
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		
		eiColumn = new EiColumn("dirId");
		// dirId is one of three primary-key columns; with projectEname and moduleEname it
		// identifies a row, so the same dirId can appear under different projects or modules.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("目录标识");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("dirEname");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("目录英文名");
		eiMetadata.addMeta(eiColumn);
	

		eiColumn = new EiColumn("dirCname");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("目录中文名");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("parentId");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("父节点标识");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("isLeaf");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否叶子节点");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("dirPath");
		// dirPath and realPath are the widest columns at 512 characters each.
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("目录路径");
		eiMetadata.addMeta(eiColumn);
		
		// projectEname and moduleEname complete the composite key; the services in this package
		// fill them from FileUploadConstant, not from request data.
		eiColumn = new EiColumn("projectEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("moduleEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模块英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("创建人");
		eiMetadata.addMeta(eiColumn);
	
		// Both time columns are declared 17 characters long and are held as strings, not date
		// types.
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
	
		eiColumn = new EiColumn("realPath");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("物理路径");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Building the metadata here means each instance carries its column descriptions before any
	 * map conversion is attempted.
	 */
	public EUDM01() {
		this.initMetaData();
	}

	/* Getter/Setter methods */
	
	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getDirEname() {
		return dirEname;
	}

	public void setDirEname(String dirEname) {
		this.dirEname = dirEname;
	}

	public String getDirCname() {
		return dirCname;
	}

	public void setDirCname(String dirCname) {
		this.dirCname = dirCname;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * The parameter is named parentEname, but its value is stored in parentId.
	 */
	public void setParentId(String parentEname) {
		this.parentId = parentEname;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getProjectEname() {
		return projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getModuleEname() {
		return moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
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

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	@Override
	public void fromMap(Map map) {
		
		// Each field takes the map value converted to a string, with the field's current value
		// passed as the fallback to defaultIfEmpty, so calling fromMap twice with partial maps
		// combines their values rather than resetting untouched fields.
		this.setDirId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dirId")), this.dirId));
		this.setDirEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dirEname")), this.dirEname));
		this.setDirCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dirCname")), this.dirCname));
		this.setParentId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentId")), this.parentId));
		this.setIsLeaf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isLeaf")), this.isLeaf));
		this.setDirPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dirPath")), this.dirPath));
		this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), this.projectEname));
		this.setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")), this.moduleEname));
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		this.setRealPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("realPath")), this.realPath));
		
	}

	@Override
	public Map toMap() {
		Map map = new HashMap();
		
		// Each value is converted together with the metadata registered under the same name in
		// initMetaData, and the map keys are exactly those column names.
		map.put("dirId", StringUtils.toString(this.dirId, eiMetadata.getMeta("dirId")));
		map.put("dirEname", StringUtils.toString(this.dirEname, eiMetadata.getMeta("dirEname")));
		map.put("dirCname", StringUtils.toString(this.dirCname, eiMetadata.getMeta("dirCname")));
		map.put("parentId", StringUtils.toString(this.parentId, eiMetadata.getMeta("parentId")));
		map.put("isLeaf", StringUtils.toString(this.isLeaf, eiMetadata.getMeta("isLeaf")));
		map.put("dirPath", StringUtils.toString(this.dirPath, eiMetadata.getMeta("dirPath")));
		map.put("projectEname", StringUtils.toString(this.projectEname, eiMetadata.getMeta("projectEname")));
		map.put("moduleEname", StringUtils.toString(this.moduleEname, eiMetadata.getMeta("moduleEname")));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("realPath", StringUtils.toString(this.realPath, eiMetadata.getMeta("realPath")));
		
		return map;
	}

}
