/*
 * Holds one node record of eleven string attributes (name, display name, parent name, node type,
 * link, sort index, plus creator, revision and archive fields) and registers a matching column for
 * each in the inherited eiMetadata. The constructor calls initMetaData, so the columns exist
 * before toMap looks them up. fromMap reads values from a map keyed by column name, using the
 * current field value as the fallback. toMap writes all eleven fields into a new map, formatting
 * each against its column.
 */
package com.renrirex.iplat4j.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ED08 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, which is also the fallback fromMap
	 * uses on a fresh record.
	 */
	private String Name					=" "; ///< 名称
	/**
	 * Unlike the other fields, this one is public, so code can read or write it directly as well
	 * as through its accessors.
	 */
	public String DisplayName			=" "; ///< 显示名称
	private String ParentName				=" "; ///< 父节点
	private String NodeType				=" "; ///< 节点类型
	private String Link					=" "; ///< 链接
	private String SortIndex				=" "; ///< 索引排序
	private String Creator				=" "; ///< 创建者
	private String CreateTime			=" "; ///< 创建时间
	private String Revisor				=" "; ///< 修订者
	private String ReviseTime			=" "; ///< 修订时间
	private String ArchiveFlag			=" "; ///< 归档标记
	
	/**
	 * Columns are registered in the same order that fromMap and toMap visit the keys.
	 */
	public void initMetaData() {
		EiColumn column = null; 
		
		column = new EiColumn("Name");
		// Name is the only primary-key column, so a record is identified by Name alone.
		column.setPrimaryKey(true);
		column.setFieldLength(30);
		column.setDescName("名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("DisplayName");
		column.setFieldLength(80);
		column.setDescName("显示名称");
		eiMetadata.addMeta(column);
		
		// ParentName has the same length as Name (30), so any value that fits in Name also fits
		// here.
		column = new EiColumn("ParentName");
		column.setFieldLength(30);
		column.setDescName("父节点");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("NodeType");
		// NodeType and ArchiveFlag are both declared one character long.
		column.setFieldLength(1);
		column.setDescName("节点类型");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("Link");
		column.setFieldLength(200);
		column.setDescName("链接");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("SortIndex");
		column.setFieldLength(20);
		column.setDescName("索引排序");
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
	public ED08() {		
		// Must run before toMap, which looks up each column by key through eiMetadata.getMeta.
		initMetaData();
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
	 * Each key's value goes through StringUtils.toString and then defaultIfEmpty, with the field's
	 * current value as the default, so a key that is missing or empty leaves the field unchanged.
	 * For example, a map holding only Link and SortIndex changes those two fields and leaves the
	 * other nine as they were. A null map throws on the first get.
	 */
	public void fromMap(Map map) {
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Name")), Name));
		setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("DisplayName")), DisplayName));
		setParentName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ParentName")), ParentName));
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("NodeType")), NodeType));
		setLink(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Link")), Link));
		setSortIndex(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("SortIndex")), SortIndex));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ArchiveFlag")), ArchiveFlag));
		setCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Creator")), Creator));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("CreateTime")), CreateTime));
		setRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("Revisor")), Revisor));
		setReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ReviseTime")), ReviseTime));
	}
	
	/**
	 * Always returns a new map with all eleven keys, each value formatted by the two-argument
	 * StringUtils.toString against the column registered under the same key.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("Name", StringUtils.toString(Name, eiMetadata.getMeta("Name")));
		map.put("DisplayName", StringUtils.toString(DisplayName, eiMetadata.getMeta("DisplayName")));
		map.put("ParentName", StringUtils.toString(ParentName, eiMetadata.getMeta("ParentName")));
		map.put("NodeType", StringUtils.toString(NodeType, eiMetadata.getMeta("NodeType")));
		map.put("Link", StringUtils.toString(Link, eiMetadata.getMeta("Link")));
		map.put("SortIndex", StringUtils.toString(SortIndex, eiMetadata.getMeta("SortIndex")));
		map.put("ArchiveFlag", StringUtils.toString(ArchiveFlag, eiMetadata.getMeta("ArchiveFlag")));
		map.put("Creator", StringUtils.toString(Creator, eiMetadata.getMeta("Creator")));
		map.put("CreateTime", StringUtils.toString(CreateTime, eiMetadata.getMeta("CreateTime")));
		map.put("Revisor", StringUtils.toString(Revisor, eiMetadata.getMeta("Revisor")));
		map.put("ReviseTime", StringUtils.toString(ReviseTime, eiMetadata.getMeta("ReviseTime")));
		return map;
	}

	/**
	 * fromMap fills Link, NodeType, ParentName and SortIndex through these setters, so changing a
	 * setter also changes how map input is stored.
	 */
	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getNodeType() {
		return NodeType;
	}

	public void setNodeType(String nodeType) {
		NodeType = nodeType;
	}

	public String getParentName() {
		return ParentName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

	public String getSortIndex() {
		return SortIndex;
	}

	public void setSortIndex(String sortIndex) {
		SortIndex = sortIndex;
	}

}
