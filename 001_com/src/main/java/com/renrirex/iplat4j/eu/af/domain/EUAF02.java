/*
 * Maps one document row between maps and typed fields. A numeric Long id is the single primary
 * key, with the folder's id and code stored alongside. The constructor fills the inherited
 * eiMetadata with eight columns. fromMap parses id through NumberUtils.toLong and the rest through
 * StringUtils, using present values as defaults. toMap turns every field, id included, into what
 * StringUtils.toString gives for its column meta.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档 (TEUAF02)
 */
public class EUAF02 extends DaoEPBase {

	/**
	 * id starts as a Long zero rather than null, and the string fields start as a single space.
	 */
	private Long id = Long.valueOf(0);	// 文档标识
	private String fileId = " ";	// 文件夹标识
	private String fileCode = " ";	// 文件夹编码
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EUAF02() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// The id column is typed N with scale 0 and length 20, matching a whole-number Long.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文档标识");
		eiMetadata.addMeta(eiColumn);

		// fileId and fileCode have the same lengths as the matching columns in EUAF01, 20 and 50.
		eiColumn = new EiColumn("fileId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文件夹标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileCode");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文件夹编码");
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public void fromMap(Map map) {
		// The string form of the map's id is parsed by NumberUtils.toLong with the current id as
		// the default. On a new object that default is zero.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		// The string fields follow the same pattern as the other entities: StringUtils.toString,
		// then defaultIfEmpty with the present value.
		setFileId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileId")), fileId));
		setFileCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileCode")), fileCode));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	public Map toMap() {
		// A fresh HashMap is built on each call, with eight entries keyed by the column names.
		Map map = new HashMap();
		// The Long id is passed to StringUtils.toString together with its numeric column meta,
		// just as the string fields are passed with theirs.
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("fileId", StringUtils.toString(fileId, eiMetadata.getMeta("fileId")));
		map.put("fileCode", StringUtils.toString(fileCode, eiMetadata.getMeta("fileCode")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
