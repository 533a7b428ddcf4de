/*
 * Holds one document record, keyed by docId alone: its directory, name, stored file name, size as
 * a Long, a tag, a storage path, the project and module it belongs to, and audit columns. The
 * constructor fills the inherited eiMetadata with one EiColumn per field. toMap fetches those
 * columns by name to format each value, so the names in initMetaData, fromMap and toMap must
 * agree. fromMap reads a Map into the fields, parsing docSize as a number and treating the rest as
 * text, and toMap writes all fourteen fields back into a new Map.
 */
package com.renrirex.iplat4j.eu.dm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档信息 (TEUDM02)
 */
public class EUDM02 extends DaoEPBase {

	/**
	 * String fields start as a single space and docSize as 0, so a fresh record yields a value for
	 * every key in toMap.
	 */
	private String docId = " ";	// 文档标识
	private String dirId = " ";	// 目录标识
	private String docName = " ";	// 文档名称
	private String chgName = " ";	// 存储文件名
	/**
	 * docSize is a Long rather than an Integer, so sizes above Integer.MAX_VALUE (2147483647) fit;
	 * its column below is declared with length 20.
	 */
	private Long docSize = Long.valueOf(0);	// 文档大小
	private String docTag = " ";	// 文档标签
	private String realPath = " ";	// 存储路径
	private String projectEname = " ";	// 项目英文名
	private String moduleEname = " ";	// 模块英文名
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EUDM02() {
		// Column metadata is set up per instance here, and toMap depends on it, so this must run
		// before any conversion.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// docId is the only column flagged as primary key, and dirId is a plain column, so a
		// document is identified by its id regardless of directory.
		eiColumn = new EiColumn("docId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("文档标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("dirId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("目录标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("文档名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("chgName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("存储文件名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docSize");
		// Type "N" with scale 0 makes docSize a whole-number column, the only numeric one in this
		// record.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文档大小");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docTag");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("文档标签");
		eiMetadata.addMeta(eiColumn);

		// realPath has the longest limit here, 512, while chgName allows 256; the two are stored
		// separately, and nothing in this class builds one from the other.
		eiColumn = new EiColumn("realPath");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("存储路径");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("moduleEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模块英文名");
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

	public String getDocId() {
		return this.docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDirId() {
		return this.dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getDocName() {
		return this.docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getChgName() {
		return this.chgName;
	}

	public void setChgName(String chgName) {
		this.chgName = chgName;
	}

	public Long getDocSize() {
		return this.docSize;
	}

	/**
	 * Accepts null; because fromMap passes the current docSize as the default to
	 * NumberUtils.toLong, a null set here becomes the default for the next fromMap.
	 */
	public void setDocSize(Long docSize) {
		this.docSize = docSize;
	}

	public String getDocTag() {
		return this.docTag;
	}

	public void setDocTag(String docTag) {
		this.docTag = docTag;
	}

	public String getRealPath() {
		return this.realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getModuleEname() {
		return this.moduleEname;
	}

	public void setModuleEname(String moduleEname) {
		this.moduleEname = moduleEname;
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
	 * Text columns are turned into strings and passed to defaultIfEmpty with the current value as
	 * the fallback, so keys missing from the map leave their fields unchanged.
	 */
	public void fromMap(Map map) {
		setDocId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docId")), docId));
		setDirId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dirId")), dirId));
		setDocName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docName")), docName));
		setChgName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("chgName")), chgName));
		// docSize is the one numeric read: the map value becomes a string, then NumberUtils.toLong
		// parses it with the current docSize as the default, so a value "1024" sets docSize to
		// 1024.
		setDocSize(NumberUtils.toLong(StringUtils.toString(map.get("docSize")), docSize));
		setDocTag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docTag")), docTag));
		setRealPath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("realPath")), realPath));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setModuleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname")), moduleEname));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	public Map toMap() {
		// A new HashMap is built on each call and holds fourteen entries, and each value is
		// formatted with the EiColumn registered under the same key.
		Map map = new HashMap();
		map.put("docId", StringUtils.toString(docId, eiMetadata.getMeta("docId")));
		map.put("dirId", StringUtils.toString(dirId, eiMetadata.getMeta("dirId")));
		map.put("docName", StringUtils.toString(docName, eiMetadata.getMeta("docName")));
		map.put("chgName", StringUtils.toString(chgName, eiMetadata.getMeta("chgName")));
		// docSize is passed as a Long to the same StringUtils.toString used for text, with its
		// numeric column metadata as the second argument.
		map.put("docSize", StringUtils.toString(docSize, eiMetadata.getMeta("docSize")));
		map.put("docTag", StringUtils.toString(docTag, eiMetadata.getMeta("docTag")));
		map.put("realPath", StringUtils.toString(realPath, eiMetadata.getMeta("realPath")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("moduleEname", StringUtils.toString(moduleEname, eiMetadata.getMeta("moduleEname")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
