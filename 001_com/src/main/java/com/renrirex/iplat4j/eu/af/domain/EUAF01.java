/*
 * Maps one folder row between maps and typed fields. The constructor registers eleven columns in
 * the inherited eiMetadata, with fileId as the only primary key. toMap writes each field under its
 * column name and passes that column's meta to StringUtils.toString. fromMap reads the same names
 * and uses each field's present value as the default.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件夹 (TEUAF01)
 */
public class EUAF01 extends DaoEPBase {

	/**
	 * Every field starts as a single space, which is the default fromMap passes for each key on a
	 * new object.
	 */
	private String fileId = " ";	// 文件夹标识
	private String fileCode = " ";	// 文件夹编码
	private String fileName = " ";	// 文件夹名称
	private String parentId = " ";	// 上级文件夹标识
	private String isLeaf = " ";	// 是否叶子节点
	private String treeId = " ";	// 树路径
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * initMetaData runs at construction so toMap finds a meta for every key it writes.
	 */
	public EUAF01() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// fileId is the only column flagged primary key, and its length of 20 equals the parentId
		// column's length.
		eiColumn = new EiColumn("fileId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文件夹标识");
		eiMetadata.addMeta(eiColumn);

		// fileCode has length 50 and fileName 100 in the metadata. These lengths are recorded on
		// the column only; the setters do not check them.
		eiColumn = new EiColumn("fileCode");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文件夹编码");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("文件夹名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("parentId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("上级文件夹标识");
		eiMetadata.addMeta(eiColumn);

		// isLeaf and archiveFlag are both single-character columns.
		eiColumn = new EiColumn("isLeaf");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否叶子节点");
		eiMetadata.addMeta(eiColumn);

		// treeId has the longest length here, 500.
		eiColumn = new EiColumn("treeId");
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("树路径");
		eiMetadata.addMeta(eiColumn);

		// The record-keeping columns use 256 for recCreator and recRevisor and 14 for the two time
		// columns, the same as the other entities.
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

	/**
	 * Getters and setters store and return the reference as given, with no trimming or null check.
	 */
	public String getFileId() {
		return this.fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileCode() {
		return this.fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getParentId() {
		return this.parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIsLeaf() {
		return this.isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getTreeId() {
		return this.treeId;
	}

	public void setTreeId(String treeId) {
		this.treeId = treeId;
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
	 * Keys are read in the same order as the columns. Each goes through StringUtils.toString and
	 * then defaultIfEmpty with the field's present value, and the result is stored through the
	 * setter.
	 */
	public void fromMap(Map map) {
		setFileId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileId")), fileId));
		setFileCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileCode")), fileCode));
		setFileName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileName")), fileName));
		setParentId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentId")), parentId));
		setIsLeaf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isLeaf")), isLeaf));
		setTreeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("treeId")), treeId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	public Map toMap() {
		// A fresh HashMap is built on each call with eleven entries whose keys match the EiColumn
		// names. A key without a registered column would hand getMeta an unknown name.
		Map map = new HashMap();
		map.put("fileId", StringUtils.toString(fileId, eiMetadata.getMeta("fileId")));
		map.put("fileCode", StringUtils.toString(fileCode, eiMetadata.getMeta("fileCode")));
		map.put("fileName", StringUtils.toString(fileName, eiMetadata.getMeta("fileName")));
		map.put("parentId", StringUtils.toString(parentId, eiMetadata.getMeta("parentId")));
		map.put("isLeaf", StringUtils.toString(isLeaf, eiMetadata.getMeta("isLeaf")));
		map.put("treeId", StringUtils.toString(treeId, eiMetadata.getMeta("treeId")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
