/*
 * Describes one field of a data model, keyed by model name plus a numeric sequence number, with
 * the data item sequence it refers to and its sort settings. Unlike the other beans here, seqNo
 * and itemSeq are Integers that start at 0 and are declared as numeric "N" columns with scale 0;
 * the rest are strings that start as a single space. fromMap parses the two numbers with
 * NumberUtils.toInteger and the strings with defaultIfEmpty, passing the current value as the
 * fallback each time. toMap hands every value, the numbers included, to StringUtils.toString with
 * the matching descriptor and stores it under its property name.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据模型字段 (TEDMD21)
 */
public class EDMD21 extends DaoEPBase {

	private String dataModelEname = " ";	// 数据模型英文名
	/**
	 * The numeric fields start at 0 instead of " ". A fresh instance therefore gives NumberUtils a
	 * numeric fallback and gives toMap an Integer to format.
	 */
	private Integer seqNo = Integer.valueOf(0);	// 序号
	private Integer itemSeq = Integer.valueOf(0);	// 数据项序号
	private String isSortField = " ";	// 是否排序字段
	private String sortType = " ";	// 排序方式
	/**
	 * sortSeqNo is a string of up to 10 characters, not an Integer like seqNo and itemSeq, so
	 * fromMap copies it as text and does not parse it as a number.
	 */
	private String sortSeqNo = " ";	// 排序序号
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDMD21() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("dataModelEname");
		// dataModelEname has the same length as the EDMD20 key column. Together with seqNo it
		// identifies one row, so a sequence number need only be unique within a single model.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("数据模型英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqNo");
		eiColumn.setPrimaryKey(true);
		// Type "N" with scale 0 and length 10 declares a numeric column with no decimal places.
		// The string columns never call setType.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("itemSeq");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("数据项序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isSortField");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否排序字段");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sortType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("排序方式");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sortSeqNo");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("排序序号");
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

	public String getDataModelEname() {
		return this.dataModelEname;
	}

	public void setDataModelEname(String dataModelEname) {
		this.dataModelEname = dataModelEname;
	}

	public Integer getSeqNo() {
		return this.seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public Integer getItemSeq() {
		return this.itemSeq;
	}

	public void setItemSeq(Integer itemSeq) {
		this.itemSeq = itemSeq;
	}

	public String getIsSortField() {
		return this.isSortField;
	}

	public void setIsSortField(String isSortField) {
		this.isSortField = isSortField;
	}

	public String getSortType() {
		return this.sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortSeqNo() {
		return this.sortSeqNo;
	}

	public void setSortSeqNo(String sortSeqNo) {
		this.sortSeqNo = sortSeqNo;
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
		setDataModelEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("dataModelEname")), dataModelEname));
		// The map value is first stringified and then given to NumberUtils.toInteger. The second
		// argument is the Integer already held, which is 0 on a fresh instance, and itemSeq on the
		// next line follows the same pattern.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("seqNo")), seqNo));
		setItemSeq(NumberUtils.toInteger(StringUtils.toString(map.get("itemSeq")), itemSeq));
		// From here on the fields are strings again and go through defaultIfEmpty with their
		// current value, as in the other beans.
		setIsSortField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isSortField")), isSortField));
		setSortType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sortType")), sortType));
		setSortSeqNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sortSeqNo")), sortSeqNo));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * seqNo and itemSeq are passed to StringUtils.toString as Integers along with their "N"
	 * descriptors, so the numeric column definitions are at hand when those values are rendered. A
	 * new map is built on every call.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("dataModelEname", StringUtils.toString(dataModelEname, eiMetadata.getMeta("dataModelEname")));
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("itemSeq", StringUtils.toString(itemSeq, eiMetadata.getMeta("itemSeq")));
		map.put("isSortField", StringUtils.toString(isSortField, eiMetadata.getMeta("isSortField")));
		map.put("sortType", StringUtils.toString(sortType, eiMetadata.getMeta("sortType")));
		map.put("sortSeqNo", StringUtils.toString(sortSeqNo, eiMetadata.getMeta("sortSeqNo")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
