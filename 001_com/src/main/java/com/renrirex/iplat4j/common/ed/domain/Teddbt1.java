/*
 * Holds one row describing a data item inside a table: the project and table it belongs to, its
 * sequence within the table, an item type, a field index number and a template table name, plus
 * the same creator, reviser and archive columns as Teddbt0. The constructor registers eleven
 * column descriptions in the inherited eiMetadata. fromMap fills fields from a name-keyed map with
 * each field's present value as fallback, and toMap converts each field back alongside its
 * registered column. Column names in initMetaData and the keys in fromMap and toMap must stay
 * identical.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库表中具体的数据项表实体类.
 */
public class Teddbt1 extends DaoEPBase {

	/**
	 * String fields start as a single space, which fromMap uses as the fallback on a new object.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	private String projectEname = " ";
	private String tableEname = " ";
	/**
	 * tableItemSeq and itemSeq are the two Integer fields and start at 0. Every other field is a
	 * String.
	 */
	private Integer tableItemSeq = new Integer(0);
	private String tableItemType = " ";
	private Integer itemSeq = new Integer(0);
	private String modelTableEname = " ";

	/**
	 * Metadata is registered here so toMap's getMeta lookups find every column from the first
	 * call.
	 */
	public Teddbt1() {
		this.initMetaData();
	}

	@Override
	public void initMetaData() {

		EiColumn aColumn;

		// The shared aColumn variable must receive all of a column's settings before addMeta.
		// Reassigning it starts the next column.
		aColumn = new EiColumn("recCreator");
		aColumn.setFieldLength(16);
		aColumn.setDescName("创建人");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recCreateTime");
		aColumn.setFieldLength(17);
		aColumn.setDescName("创建时间");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recRevisor");
		aColumn.setFieldLength(16);
		aColumn.setDescName("修改人");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("recReviseTime");
		aColumn.setFieldLength(17);
		aColumn.setDescName("修改时间");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("archiveFlag");
		aColumn.setFieldLength(1);
		aColumn.setDescName("归档标记");
		this.eiMetadata.addMeta(aColumn);
		// projectEname and tableEname are the only columns flagged as primary key. The two
		// sequence columns are not part of the registered key.
		aColumn = new EiColumn("projectEname");
		aColumn.setPrimaryKey(true);
		aColumn.setFieldLength(250);
		aColumn.setDescName("项目英文名");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("tableEname");
		aColumn.setPrimaryKey(true);
		aColumn.setFieldLength(30);
		aColumn.setDescName("系统数据结构表英文名");
		this.eiMetadata.addMeta(aColumn);
		// tableItemSeq and itemSeq are numeric with scale 0 and length 9, and fromMap parses them
		// with NumberUtils.toInteger.
		aColumn = new EiColumn("tableItemSeq");
		aColumn.setType("N");
		aColumn.setScaleLength(0);
		aColumn.setFieldLength(9);
		aColumn.setDescName("表内数据项序号");
		this.eiMetadata.addMeta(aColumn);
		// tableItemType is a one-character column.
		aColumn = new EiColumn("tableItemType");
		aColumn.setFieldLength(1);
		aColumn.setDescName("表内数据项类型");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("itemSeq");
		aColumn.setType("N");
		aColumn.setScaleLength(0);
		aColumn.setFieldLength(9);
		aColumn.setDescName("字段索引号");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("modelTableEname");
		aColumn.setFieldLength(18);
		aColumn.setDescName("模板表英文名称");
		this.eiMetadata.addMeta(aColumn);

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

	public Integer getTableItemSeq() {
		return tableItemSeq;
	}

	public void setTableItemSeq(Integer tableItemSeq) {
		this.tableItemSeq = tableItemSeq;
	}

	public String getTableItemType() {
		return tableItemType;
	}

	public void setTableItemType(String tableItemType) {
		this.tableItemType = tableItemType;
	}

	public Integer getItemSeq() {
		return itemSeq;
	}

	public void setItemSeq(Integer itemSeq) {
		this.itemSeq = itemSeq;
	}

	public String getModelTableEname() {
		return modelTableEname;
	}

	public void setModelTableEname(String modelTableEname) {
		this.modelTableEname = modelTableEname;
	}

	/**
	 * Reads each field from the map under its own name, passing the field's present value as the
	 * fallback. Calling this on a filled object therefore defaults to that object's values, not
	 * the initial blanks.
	 */
	@Override
	public void fromMap(Map map) {
		this.setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
		this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), this.projectEname));
		this.setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")), this.tableEname));
		// The Integer fields use NumberUtils.toInteger with the current value as fallback. For
		// example, after setTableItemSeq(3), a map lacking "tableItemSeq" still passes 3 in as the
		// default.
		this.setTableItemSeq(NumberUtils.toInteger(StringUtils.toString(map.get("tableItemSeq")), this.tableItemSeq));
		this.setTableItemType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableItemType")), this.tableItemType));
		this.setItemSeq(NumberUtils.toInteger(StringUtils.toString(map.get("itemSeq")), this.itemSeq));
		this.setModelTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("modelTableEname")), this.modelTableEname));
	}

	/**
	 * Returns a new HashMap on each call. Every field, including the two Integers, is paired with
	 * its registered EiColumn in StringUtils.toString.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		map.put("projectEname", StringUtils.toString(this.projectEname, this.eiMetadata.getMeta("projectEname")));
		map.put("tableEname", StringUtils.toString(this.tableEname, this.eiMetadata.getMeta("tableEname")));
		map.put("tableItemSeq", StringUtils.toString(this.tableItemSeq, this.eiMetadata.getMeta("tableItemSeq")));
		map.put("tableItemType", StringUtils.toString(this.tableItemType, this.eiMetadata.getMeta("tableItemType")));
		map.put("itemSeq", StringUtils.toString(this.itemSeq, this.eiMetadata.getMeta("itemSeq")));
		map.put("modelTableEname", StringUtils.toString(this.modelTableEname, this.eiMetadata.getMeta("modelTableEname")));
		return map;
	}
}
