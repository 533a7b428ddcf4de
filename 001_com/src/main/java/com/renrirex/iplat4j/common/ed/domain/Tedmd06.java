/*
 * Holds one TEDMD06 row as a DaoEPBase bean that converts between a loosely typed Map and typed
 * fields. The constructor fills the inherited eiMetadata with one EiColumn per field. fromMap then
 * reads map values into the fields. toMap looks each column up again by the same name to format
 * the values back out. The key strings used in initMetaData, fromMap and toMap must therefore stay
 * identical for every field.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据模型字段 (TEDMD06)
 */
public class Tedmd06 extends DaoEPBase {

	/**
	 * Number fields start at zero and string fields start at a single space rather than null. A
	 * new instance therefore has a value for every column, and these starting values are what
	 * fromMap passes as defaults when it runs on a fresh object.
	 */
	private Long id = Long.valueOf(0);	// ID
	private Long modelId = Long.valueOf(0);	// 模型ID
	private Integer seqId = Integer.valueOf(0);	// 序号
	private String tableName = " ";	// 表名
	private String tableNickName = " ";	// 表别名
	private String fieldEname = " ";	// 字段英文名
	private String fieldCname = " ";	// 字段中文名
	private String fieldType = " ";	// 字段类型
	private String fieldLen = " ";	// 字段长度
	private String isPrimaryKey = " ";	// 是否主键
	private String exprField = " ";	// 表达式字段
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Metadata is built here, so the column list exists before fromMap or toMap runs. toMap
	 * depends on getMeta finding every field name.
	 */
	public Tedmd06() {
		initMetaData();
	}

	/**
	 * Registers 16 EiColumns in field order, one per field, and marks only id as primary key.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// Only the Long and Integer fields (id, modelId, seqId) get type "N" with scale 0. The
		// string columns below set just a length and a description name. id and modelId are Long
		// and allow length 20; seqId is an Integer and is given length 10.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("modelId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模型ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("seqId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableNickName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表别名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("字段中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fieldType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("字段类型");
		eiMetadata.addMeta(eiColumn);

		// fieldLen holds its value as text, not a number. So its column is declared like the other
		// string columns (length 20), and fromMap reads it with defaultIfEmpty instead of a number
		// parser.
		eiColumn = new EiColumn("fieldLen");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("字段长度");
		eiMetadata.addMeta(eiColumn);

		// This is a one-character string column stored per row. It is separate from setPrimaryKey
		// on this metadata, which is set only for the id column.
		eiColumn = new EiColumn("isPrimaryKey");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否主键");
		eiMetadata.addMeta(eiColumn);

		// exprField has the largest declared length in this class, 1000.
		eiColumn = new EiColumn("exprField");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("表达式字段");
		eiMetadata.addMeta(eiColumn);

		// The audit and archive columns follow: recCreator and recRevisor with length 256, the two
		// times with length 14, and archiveFlag with length 1. Tedmd08 and Tedmd09 declare them
		// the same way.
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

	public Long getModelId() {
		return this.modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	public Integer getSeqId() {
		return this.seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableNickName() {
		return this.tableNickName;
	}

	public void setTableNickName(String tableNickName) {
		this.tableNickName = tableNickName;
	}

	public String getFieldEname() {
		return this.fieldEname;
	}

	public void setFieldEname(String fieldEname) {
		this.fieldEname = fieldEname;
	}

	public String getFieldCname() {
		return this.fieldCname;
	}

	public void setFieldCname(String fieldCname) {
		this.fieldCname = fieldCname;
	}

	public String getFieldType() {
		return this.fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldLen() {
		return this.fieldLen;
	}

	public void setFieldLen(String fieldLen) {
		this.fieldLen = fieldLen;
	}

	public String getIsPrimaryKey() {
		return this.isPrimaryKey;
	}

	public void setIsPrimaryKey(String isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
	}

	public String getExprField() {
		return this.exprField;
	}

	public void setExprField(String exprField) {
		this.exprField = exprField;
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
	 * Fills the fields from map using the key names registered in initMetaData. map must not be
	 * null, since map.get is called on it directly. Each value is first turned into a string with
	 * StringUtils.toString, then parsed or defaulted. The field's own current value is the default
	 * argument, so on an already filled object its existing values are passed in place of the
	 * constructor's zero and single space.
	 */
	public void fromMap(Map map) {
		// The two Long fields use NumberUtils.toLong, and seqId uses toInteger to match its
		// Integer type. For example, "7" under "seqId" goes through toString and then toInteger,
		// with the current seqId (0 on a new object) as the default.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setModelId(NumberUtils.toLong(StringUtils.toString(map.get("modelId")), modelId));
		setSeqId(NumberUtils.toInteger(StringUtils.toString(map.get("seqId")), seqId));
		// Every String field goes through defaultIfEmpty with its current value as the second
		// argument. The last argument on each line must name the same field as the setter, or one
		// field's value becomes another's default.
		setTableName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableName")), tableName));
		setTableNickName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableNickName")), tableNickName));
		setFieldEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldEname")), fieldEname));
		setFieldCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldCname")), fieldCname));
		setFieldType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldType")), fieldType));
		setFieldLen(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldLen")), fieldLen));
		setIsPrimaryKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isPrimaryKey")), isPrimaryKey));
		setExprField(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("exprField")), exprField));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap on each call, keyed by the same names as initMetaData. Each value is
	 * passed to StringUtils.toString together with that name's EiColumn from eiMetadata. Renaming
	 * a column in only one place would make getMeta look up a name that was never registered.
	 */
	public Map toMap() {
		Map map = new HashMap();
		// Number fields are handed over as their Long or Integer objects along with their column
		// metadata, not converted to text here.
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("modelId", StringUtils.toString(modelId, eiMetadata.getMeta("modelId")));
		map.put("seqId", StringUtils.toString(seqId, eiMetadata.getMeta("seqId")));
		map.put("tableName", StringUtils.toString(tableName, eiMetadata.getMeta("tableName")));
		map.put("tableNickName", StringUtils.toString(tableNickName, eiMetadata.getMeta("tableNickName")));
		map.put("fieldEname", StringUtils.toString(fieldEname, eiMetadata.getMeta("fieldEname")));
		map.put("fieldCname", StringUtils.toString(fieldCname, eiMetadata.getMeta("fieldCname")));
		map.put("fieldType", StringUtils.toString(fieldType, eiMetadata.getMeta("fieldType")));
		map.put("fieldLen", StringUtils.toString(fieldLen, eiMetadata.getMeta("fieldLen")));
		map.put("isPrimaryKey", StringUtils.toString(isPrimaryKey, eiMetadata.getMeta("isPrimaryKey")));
		map.put("exprField", StringUtils.toString(exprField, eiMetadata.getMeta("exprField")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		// archiveFlag is the last of the 16 entries, matching the 16 columns registered in
		// initMetaData.
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
