/*
 * Holds one row of 80 columns: a function id, a model item id and a control id, a field's English
 * and Chinese names, group, row, column and span numbers, validation settings, twenty property
 * triples of name, enumeration and value, audit stamps, an archive flag and a nullable flag. The
 * constructor registers a metadata column for every field in the inherited eiMetadata, and toMap
 * later fetches each column by the same key to format its value. fromMap and toMap copy values
 * between the fields and a Map keyed by the field names. Adding or renaming a column means editing
 * the field, its accessors, initMetaData, fromMap and toMap together.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedmd10 extends DaoEPBase {
	/**
	 * Numeric fields start at zero instead of null, so a newly built object already has a value
	 * for every numeric column. That zero is also the value fromMap hands to NumberUtils alongside
	 * each map entry when the object is fresh. The id field is the only column that initMetaData
	 * marks as a primary key.
	 */
	private Long id = new Long(0);
	private Long funcId = new Long(0);
	private Long modelItemId = new Long(0);
	/**
	 * String fields start as a single space rather than null or the empty string, so every text
	 * column is non-null before fromMap or a setter runs. That space is the value passed to
	 * StringUtils.defaultIfEmpty in fromMap on a fresh object, and toMap formats it like any other
	 * text.
	 */
	private String detailType = " ";
	private String fieldEname = " ";
	private String fieldCname = " ";
	/**
	 * seqId is the only Integer field; every other numeric field is a Long. Its metadata declares
	 * a length of 5 while the Long columns declare 20, and fromMap converts it with
	 * NumberUtils.toInteger instead of toLong, so changing its type means updating all three
	 * places.
	 */
	private Integer seqId = new Integer(0);
	/**
	 * groupNo, rowNo, columnNo and colSpan are stored exactly as given. No setter checks range,
	 * order or overlap between rows, so zero, negative values and duplicates all pass through
	 * unchanged to toMap.
	 */
	private Long groupNo = new Long(0);
	private Long rowNo = new Long(0);
	private Long columnNo = new Long(0);
	private Long colSpan = new Long(0);
	/**
	 * The metadata gives validateRules 50 characters and validateGroup 2, but nothing in this
	 * class enforces those lengths; the setters and fromMap store longer strings as they are.
	 */
	private String validateRules = " ";
	private String validateGroup = " ";
	/**
	 * compId is a plain Long like funcId and modelItemId. It is registered with the same numeric
	 * pattern of type "N", scale 0 and length 20, without the primary-key flag.
	 */
	private Long compId = new Long(0);
	/**
	 * Properties 1 to 10 are declared in name, enum, value order, and initMetaData, fromMap and
	 * toMap list these ten triples in the same order.
	 */
	private String propName1 = " ";
	private String propEnum1 = " ";
	private String propValue1 = " ";
	private String propName2 = " ";
	private String propEnum2 = " ";
	private String propValue2 = " ";
	private String propName3 = " ";
	private String propEnum3 = " ";
	private String propValue3 = " ";
	private String propName4 = " ";
	private String propEnum4 = " ";
	private String propValue4 = " ";
	private String propName5 = " ";
	private String propEnum5 = " ";
	private String propValue5 = " ";
	private String propName6 = " ";
	private String propEnum6 = " ";
	private String propValue6 = " ";
	private String propName7 = " ";
	private String propEnum7 = " ";
	private String propValue7 = " ";
	private String propName8 = " ";
	private String propEnum8 = " ";
	private String propValue8 = " ";
	private String propName9 = " ";
	private String propEnum9 = " ";
	private String propValue9 = " ";
	private String propName10 = " ";
	private String propEnum10 = " ";
	private String propValue10 = " ";
	/**
	 * From property 11 onward the declared order becomes name, value, enum, and every later
	 * listing in the class follows the same switch. Each entry is looked up by its own name, so
	 * the switch changes only the order in which columns are registered and copied, not which
	 * value goes where.
	 */
	private String propName11 = " ";
	private String propValue11 = " ";
	private String propEnum11 = " ";
	private String propName12 = " ";
	private String propValue12 = " ";
	private String propEnum12 = " ";
	private String propName13 = " ";
	private String propValue13 = " ";
	private String propEnum13 = " ";
	private String propName14 = " ";
	private String propValue14 = " ";
	private String propEnum14 = " ";
	private String propName15 = " ";
	private String propValue15 = " ";
	private String propEnum15 = " ";
	private String propName16 = " ";
	private String propValue16 = " ";
	private String propEnum16 = " ";
	private String propName17 = " ";
	private String propValue17 = " ";
	private String propEnum17 = " ";
	private String propName18 = " ";
	private String propValue18 = " ";
	private String propEnum18 = " ";
	private String propName19 = " ";
	private String propValue19 = " ";
	private String propEnum19 = " ";
	private String propName20 = " ";
	private String propValue20 = " ";
	private String propEnum20 = " ";
	/**
	 * The four audit fields are plain text. The metadata allows 64 characters for creator and
	 * reviser and 14 for each time stamp. Nothing in this class fills them in, so whoever builds
	 * or updates the object has to set them.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	/**
	 * archiveFlag and nullable are one-character text flags rather than booleans, and like the
	 * other strings they start as a single space.
	 */
	private String archiveFlag = " ";
	private String nullable = " ";

	/**
	 * Builds the column descriptions in eiMetadata, one EiColumn per field, 80 in all, in the
	 * order the fields are declared. Numeric columns set type "N", scale 0 and a length; text
	 * columns set only a length and a label. It runs from the constructor once per object, and
	 * toMap depends on every column it registers.
	 */
	public void initMetaData() {
		// The one local is reused: each column is fully configured and passed to addMeta before
		// the variable points to a new EiColumn, so no column is changed after it has been added.
		EiColumn	eiColumn	=	null;
		// The name given to EiColumn has to equal the key used in fromMap and toMap, because toMap
		// fetches this column back with eiMetadata.getMeta("id") when it formats the id.
		eiColumn = new EiColumn("id");
		// No other column calls setPrimaryKey, so id is the only key column in this metadata.
		eiColumn.setPrimaryKey(true);
		// Every Long column repeats this pattern of type "N", scale 0 and length 20. seqId uses
		// the same type and scale with a length of 5.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);
		// funcId and modelItemId repeat the numeric pattern of id without the primary-key flag.
		eiColumn = new EiColumn("funcId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("功能ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("modelItemId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("模型明细ID");
		eiMetadata.addMeta(eiColumn);
		// Text columns set only a length and a label. detailType, archiveFlag and nullable are one
		// character long.
		eiColumn = new EiColumn("detailType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("明细类别");
		eiMetadata.addMeta(eiColumn);
		// fieldEname allows 50 characters while fieldCname, registered next, allows 20.
		eiColumn = new EiColumn("fieldEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fieldCname");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("字段中文名");
		eiMetadata.addMeta(eiColumn);
		// The length of 5 here goes with the Integer type of the seqId field.
		eiColumn = new EiColumn("seqId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(5);
		eiColumn.setDescName("序号ID");
		eiMetadata.addMeta(eiColumn);
		// The four layout columns, group, row, column and span, all use the Long numeric pattern.
		eiColumn = new EiColumn("groupNo");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("组号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("rowNo");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("行号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnNo");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("列号");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("colSpan");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("列跨度");
		eiMetadata.addMeta(eiColumn);
		// The validation columns are text of 50 and 2 characters.
		eiColumn = new EiColumn("validateRules");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("检核规则");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("validateGroup");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("检核组");
		eiMetadata.addMeta(eiColumn);
		// compId is the last numeric column; every column after it is text.
		eiColumn = new EiColumn("compId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("控件ID");
		eiMetadata.addMeta(eiColumn);
		// Every property name column allows 100 characters and every property enum column allows
		// 200. Each label is a Chinese description ending with the triple's number.
		eiColumn = new EiColumn("propName1");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum1");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue1");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值1");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName2");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum2");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue2");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值2");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName3");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称3");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum3");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值3");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue3");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值3");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName4");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称4");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum4");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值4");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue4");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值4");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName5");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称5");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum5");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值5");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue5");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值5");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName6");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称6");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum6");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值6");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue6");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值6");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName7");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称7");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum7");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值7");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue7");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值7");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName8");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称8");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum8");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值8");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue8");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值8");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName9");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称9");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum9");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值9");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue9");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值9");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName10");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称10");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum10");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值10");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue10");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值10");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName11");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称11");
		eiMetadata.addMeta(eiColumn);
		// Registration order switches here to value before enum, matching the declaration order of
		// fields 11 to 20.
		eiColumn = new EiColumn("propValue11");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值11");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum11");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值11");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName12");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称12");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue12");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值12");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum12");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值12");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName13");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称13");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue13");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值13");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum13");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值13");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName14");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称14");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue14");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值14");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum14");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值14");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName15");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称15");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue15");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值15");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum15");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值15");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName16");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称16");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue16");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值16");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum16");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值16");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName17");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称17");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue17");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值17");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum17");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值17");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName18");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称18");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue18");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值18");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum18");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值18");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName19");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称19");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue19");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性值19");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum19");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值19");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propName20");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("属性名称20");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propValue20");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("属性值20");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("propEnum20");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("属性枚举值20");
		eiMetadata.addMeta(eiColumn);
		// The audit columns are registered after all twenty property triples, and archiveFlag and
		// nullable follow them. Their lengths are the only limits the class records for those
		// fields.
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("记录创建者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("记录修改人员");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		// nullable is the 80th and final column, so the metadata covers every field in the class.
		eiColumn = new EiColumn("nullable");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否允许为空");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata is registered before the constructor returns, so toMap can look up every column on
	 * any instance built this way. initMetaData can be overridden, so a subclass version would run
	 * here before that subclass's own field initialisers.
	 */
	public Tedmd10() {
		initMetaData();
	}
	/**
	 * The accessors below return the stored reference and assign the argument without conversion
	 * or null checks. Only fromMap and toMap convert values, so a null passed to a setter stays
	 * null until toMap formats it.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getFuncId() {
		return funcId;
	}
	public void setFuncId(Long funcId) {
		this.funcId = funcId;
	}
	public Long getModelItemId() {
		return modelItemId;
	}
	public void setModelItemId(Long modelItemId) {
		this.modelItemId = modelItemId;
	}
	public String getDetailType() {
		return detailType;
	}
	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}
	public String getFieldEname() {
		return fieldEname;
	}
	public void setFieldEname(String fieldEname) {
		this.fieldEname = fieldEname;
	}
	public String getFieldCname() {
		return fieldCname;
	}
	public void setFieldCname(String fieldCname) {
		this.fieldCname = fieldCname;
	}
	public Integer getSeqId() {
		return seqId;
	}
	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}
	/**
	 * The layout setters accept any Long, including null, and store it unchanged. Any limit on
	 * group, row, column or span has to be applied by the caller.
	 */
	public Long getGroupNo() {
		return groupNo;
	}
	public void setGroupNo(Long groupNo) {
		this.groupNo = groupNo;
	}
	public Long getRowNo() {
		return rowNo;
	}
	public void setRowNo(Long rowNo) {
		this.rowNo = rowNo;
	}
	public Long getColumnNo() {
		return columnNo;
	}
	public void setColumnNo(Long columnNo) {
		this.columnNo = columnNo;
	}
	public Long getColSpan() {
		return colSpan;
	}
	public void setColSpan(Long colSpan) {
		this.colSpan = colSpan;
	}
	public String getValidateRules() {
		return validateRules;
	}
	public void setValidateRules(String validateRules) {
		this.validateRules = validateRules;
	}
	public String getValidateGroup() {
		return validateGroup;
	}
	public void setValidateGroup(String validateGroup) {
		this.validateGroup = validateGroup;
	}
	public Long getCompId() {
		return compId;
	}
	public void setCompId(Long compId) {
		this.compId = compId;
	}
	/**
	 * The property accessors come in triples of name, enum and value. Each one reads or writes
	 * only its own field, so the numbered triples never affect one another.
	 */
	public String getPropName1() {
		return propName1;
	}
	public void setPropName1(String propName1) {
		this.propName1 = propName1;
	}
	public String getPropEnum1() {
		return propEnum1;
	}
	public void setPropEnum1(String propEnum1) {
		this.propEnum1 = propEnum1;
	}
	public String getPropValue1() {
		return propValue1;
	}
	public void setPropValue1(String propValue1) {
		this.propValue1 = propValue1;
	}
	public String getPropName2() {
		return propName2;
	}
	public void setPropName2(String propName2) {
		this.propName2 = propName2;
	}
	public String getPropEnum2() {
		return propEnum2;
	}
	public void setPropEnum2(String propEnum2) {
		this.propEnum2 = propEnum2;
	}
	public String getPropValue2() {
		return propValue2;
	}
	public void setPropValue2(String propValue2) {
		this.propValue2 = propValue2;
	}
	public String getPropName3() {
		return propName3;
	}
	public void setPropName3(String propName3) {
		this.propName3 = propName3;
	}
	public String getPropEnum3() {
		return propEnum3;
	}
	public void setPropEnum3(String propEnum3) {
		this.propEnum3 = propEnum3;
	}
	public String getPropValue3() {
		return propValue3;
	}
	public void setPropValue3(String propValue3) {
		this.propValue3 = propValue3;
	}
	public String getPropName4() {
		return propName4;
	}
	public void setPropName4(String propName4) {
		this.propName4 = propName4;
	}
	public String getPropEnum4() {
		return propEnum4;
	}
	public void setPropEnum4(String propEnum4) {
		this.propEnum4 = propEnum4;
	}
	public String getPropValue4() {
		return propValue4;
	}
	public void setPropValue4(String propValue4) {
		this.propValue4 = propValue4;
	}
	public String getPropName5() {
		return propName5;
	}
	public void setPropName5(String propName5) {
		this.propName5 = propName5;
	}
	public String getPropEnum5() {
		return propEnum5;
	}
	public void setPropEnum5(String propEnum5) {
		this.propEnum5 = propEnum5;
	}
	public String getPropValue5() {
		return propValue5;
	}
	public void setPropValue5(String propValue5) {
		this.propValue5 = propValue5;
	}
	public String getPropName6() {
		return propName6;
	}
	public void setPropName6(String propName6) {
		this.propName6 = propName6;
	}
	public String getPropEnum6() {
		return propEnum6;
	}
	public void setPropEnum6(String propEnum6) {
		this.propEnum6 = propEnum6;
	}
	public String getPropValue6() {
		return propValue6;
	}
	public void setPropValue6(String propValue6) {
		this.propValue6 = propValue6;
	}
	public String getPropName7() {
		return propName7;
	}
	public void setPropName7(String propName7) {
		this.propName7 = propName7;
	}
	public String getPropEnum7() {
		return propEnum7;
	}
	public void setPropEnum7(String propEnum7) {
		this.propEnum7 = propEnum7;
	}
	public String getPropValue7() {
		return propValue7;
	}
	public void setPropValue7(String propValue7) {
		this.propValue7 = propValue7;
	}
	public String getPropName8() {
		return propName8;
	}
	public void setPropName8(String propName8) {
		this.propName8 = propName8;
	}
	public String getPropEnum8() {
		return propEnum8;
	}
	public void setPropEnum8(String propEnum8) {
		this.propEnum8 = propEnum8;
	}
	public String getPropValue8() {
		return propValue8;
	}
	public void setPropValue8(String propValue8) {
		this.propValue8 = propValue8;
	}
	public String getPropName9() {
		return propName9;
	}
	public void setPropName9(String propName9) {
		this.propName9 = propName9;
	}
	public String getPropEnum9() {
		return propEnum9;
	}
	public void setPropEnum9(String propEnum9) {
		this.propEnum9 = propEnum9;
	}
	public String getPropValue9() {
		return propValue9;
	}
	public void setPropValue9(String propValue9) {
		this.propValue9 = propValue9;
	}
	public String getPropName10() {
		return propName10;
	}
	public void setPropName10(String propName10) {
		this.propName10 = propName10;
	}
	public String getPropEnum10() {
		return propEnum10;
	}
	public void setPropEnum10(String propEnum10) {
		this.propEnum10 = propEnum10;
	}
	public String getPropValue10() {
		return propValue10;
	}
	public void setPropValue10(String propValue10) {
		this.propValue10 = propValue10;
	}
	/**
	 * From triple 11 onward the accessors follow the name, value, enum order of the declarations.
	 * Their behaviour is the same as for triples 1 to 10.
	 */
	public String getPropName11() {
		return propName11;
	}
	public void setPropName11(String propName11) {
		this.propName11 = propName11;
	}
	public String getPropValue11() {
		return propValue11;
	}
	public void setPropValue11(String propValue11) {
		this.propValue11 = propValue11;
	}
	public String getPropEnum11() {
		return propEnum11;
	}
	public void setPropEnum11(String propEnum11) {
		this.propEnum11 = propEnum11;
	}
	public String getPropName12() {
		return propName12;
	}
	public void setPropName12(String propName12) {
		this.propName12 = propName12;
	}
	public String getPropValue12() {
		return propValue12;
	}
	public void setPropValue12(String propValue12) {
		this.propValue12 = propValue12;
	}
	public String getPropEnum12() {
		return propEnum12;
	}
	public void setPropEnum12(String propEnum12) {
		this.propEnum12 = propEnum12;
	}
	public String getPropName13() {
		return propName13;
	}
	public void setPropName13(String propName13) {
		this.propName13 = propName13;
	}
	public String getPropValue13() {
		return propValue13;
	}
	public void setPropValue13(String propValue13) {
		this.propValue13 = propValue13;
	}
	public String getPropEnum13() {
		return propEnum13;
	}
	public void setPropEnum13(String propEnum13) {
		this.propEnum13 = propEnum13;
	}
	public String getPropName14() {
		return propName14;
	}
	public void setPropName14(String propName14) {
		this.propName14 = propName14;
	}
	public String getPropValue14() {
		return propValue14;
	}
	public void setPropValue14(String propValue14) {
		this.propValue14 = propValue14;
	}
	public String getPropEnum14() {
		return propEnum14;
	}
	public void setPropEnum14(String propEnum14) {
		this.propEnum14 = propEnum14;
	}
	public String getPropName15() {
		return propName15;
	}
	public void setPropName15(String propName15) {
		this.propName15 = propName15;
	}
	public String getPropValue15() {
		return propValue15;
	}
	public void setPropValue15(String propValue15) {
		this.propValue15 = propValue15;
	}
	public String getPropEnum15() {
		return propEnum15;
	}
	public void setPropEnum15(String propEnum15) {
		this.propEnum15 = propEnum15;
	}
	public String getPropName16() {
		return propName16;
	}
	public void setPropName16(String propName16) {
		this.propName16 = propName16;
	}
	public String getPropValue16() {
		return propValue16;
	}
	public void setPropValue16(String propValue16) {
		this.propValue16 = propValue16;
	}
	public String getPropEnum16() {
		return propEnum16;
	}
	public void setPropEnum16(String propEnum16) {
		this.propEnum16 = propEnum16;
	}
	public String getPropName17() {
		return propName17;
	}
	public void setPropName17(String propName17) {
		this.propName17 = propName17;
	}
	public String getPropValue17() {
		return propValue17;
	}
	public void setPropValue17(String propValue17) {
		this.propValue17 = propValue17;
	}
	public String getPropEnum17() {
		return propEnum17;
	}
	public void setPropEnum17(String propEnum17) {
		this.propEnum17 = propEnum17;
	}
	public String getPropName18() {
		return propName18;
	}
	public void setPropName18(String propName18) {
		this.propName18 = propName18;
	}
	public String getPropValue18() {
		return propValue18;
	}
	public void setPropValue18(String propValue18) {
		this.propValue18 = propValue18;
	}
	public String getPropEnum18() {
		return propEnum18;
	}
	public void setPropEnum18(String propEnum18) {
		this.propEnum18 = propEnum18;
	}
	public String getPropName19() {
		return propName19;
	}
	public void setPropName19(String propName19) {
		this.propName19 = propName19;
	}
	public String getPropValue19() {
		return propValue19;
	}
	public void setPropValue19(String propValue19) {
		this.propValue19 = propValue19;
	}
	public String getPropEnum19() {
		return propEnum19;
	}
	public void setPropEnum19(String propEnum19) {
		this.propEnum19 = propEnum19;
	}
	public String getPropName20() {
		return propName20;
	}
	public void setPropName20(String propName20) {
		this.propName20 = propName20;
	}
	public String getPropValue20() {
		return propValue20;
	}
	public void setPropValue20(String propValue20) {
		this.propValue20 = propValue20;
	}
	public String getPropEnum20() {
		return propEnum20;
	}
	public void setPropEnum20(String propEnum20) {
		this.propEnum20 = propEnum20;
	}
	/**
	 * The audit setters store whatever they are given. The class never fills in a creator, a
	 * reviser or a time stamp itself.
	 */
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
	public String getNullable() {
		return nullable;
	}
	/**
	 * Any string is accepted here, including one longer than the single character in the nullable
	 * metadata.
	 */
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	/**
	 * Reads each of the 80 columns from the map by its field name and stores the result through
	 * the matching setter. Every map value is first passed through StringUtils.toString, then
	 * through NumberUtils.toLong or toInteger for numeric fields, or StringUtils.defaultIfEmpty
	 * for text fields. In each case the field's current value is the second argument, so those
	 * helpers decide the result for missing or unusable entries with the old value available. A
	 * null map throws NullPointerException at the first get call.
	 */
	@Override
	public void fromMap(Map map) {
		// Example for a new object and a map with no "id" key: map.get returns null,
		// StringUtils.toString receives that null, and NumberUtils.toLong is called with its
		// result and the current id of 0.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setFuncId(NumberUtils.toLong(StringUtils.toString(map.get("funcId")), funcId));
		setModelItemId(NumberUtils.toLong(StringUtils.toString(map.get("modelItemId")), modelItemId));
		// Text fields follow the same shape: for a new object, the map value turned into text is
		// passed to defaultIfEmpty together with the current single space.
		setDetailType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("detailType")), detailType));
		setFieldEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldEname")), fieldEname));
		setFieldCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldCname")), fieldCname));
		// seqId is the only field converted with toInteger, and its current Integer value is the
		// second argument.
		setSeqId(NumberUtils.toInteger(StringUtils.toString(map.get("seqId")), seqId));
		setGroupNo(NumberUtils.toLong(StringUtils.toString(map.get("groupNo")), groupNo));
		setRowNo(NumberUtils.toLong(StringUtils.toString(map.get("rowNo")), rowNo));
		setColumnNo(NumberUtils.toLong(StringUtils.toString(map.get("columnNo")), columnNo));
		setColSpan(NumberUtils.toLong(StringUtils.toString(map.get("colSpan")), colSpan));
		setValidateRules(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("validateRules")), validateRules));
		setValidateGroup(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("validateGroup")), validateGroup));
		setCompId(NumberUtils.toLong(StringUtils.toString(map.get("compId")), compId));
		// The twenty property triples are read in declaration order, including the switch to name,
		// value, enum at triple 11. Each key is read separately, so the order does not affect the
		// result.
		setPropName1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName1")), propName1));
		setPropEnum1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum1")), propEnum1));
		setPropValue1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue1")), propValue1));
		setPropName2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName2")), propName2));
		setPropEnum2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum2")), propEnum2));
		setPropValue2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue2")), propValue2));
		setPropName3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName3")), propName3));
		setPropEnum3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum3")), propEnum3));
		setPropValue3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue3")), propValue3));
		setPropName4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName4")), propName4));
		setPropEnum4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum4")), propEnum4));
		setPropValue4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue4")), propValue4));
		setPropName5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName5")), propName5));
		setPropEnum5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum5")), propEnum5));
		setPropValue5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue5")), propValue5));
		setPropName6(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName6")), propName6));
		setPropEnum6(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum6")), propEnum6));
		setPropValue6(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue6")), propValue6));
		setPropName7(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName7")), propName7));
		setPropEnum7(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum7")), propEnum7));
		setPropValue7(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue7")), propValue7));
		setPropName8(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName8")), propName8));
		setPropEnum8(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum8")), propEnum8));
		setPropValue8(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue8")), propValue8));
		setPropName9(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName9")), propName9));
		setPropEnum9(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum9")), propEnum9));
		setPropValue9(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue9")), propValue9));
		setPropName10(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName10")), propName10));
		setPropEnum10(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum10")), propEnum10));
		setPropValue10(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue10")), propValue10));
		// Here the reading order changes to name, value, enum, matching fields 11 to 20.
		setPropName11(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName11")), propName11));
		setPropValue11(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue11")), propValue11));
		setPropEnum11(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum11")), propEnum11));
		setPropName12(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName12")), propName12));
		setPropValue12(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue12")), propValue12));
		setPropEnum12(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum12")), propEnum12));
		setPropName13(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName13")), propName13));
		setPropValue13(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue13")), propValue13));
		setPropEnum13(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum13")), propEnum13));
		setPropName14(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName14")), propName14));
		setPropValue14(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue14")), propValue14));
		setPropEnum14(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum14")), propEnum14));
		setPropName15(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName15")), propName15));
		setPropValue15(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue15")), propValue15));
		setPropEnum15(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum15")), propEnum15));
		setPropName16(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName16")), propName16));
		setPropValue16(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue16")), propValue16));
		setPropEnum16(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum16")), propEnum16));
		setPropName17(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName17")), propName17));
		setPropValue17(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue17")), propValue17));
		setPropEnum17(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum17")), propEnum17));
		setPropName18(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName18")), propName18));
		setPropValue18(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue18")), propValue18));
		setPropEnum18(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum18")), propEnum18));
		setPropName19(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName19")), propName19));
		setPropValue19(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue19")), propValue19));
		setPropEnum19(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum19")), propEnum19));
		setPropName20(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propName20")), propName20));
		setPropValue20(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propValue20")), propValue20));
		setPropEnum20(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("propEnum20")), propEnum20));
		// The audit fields go through the same text conversion as the other strings. No time stamp
		// or user is filled in here, so stamps come only from the map or from later setter calls.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		setNullable(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nullable")), nullable));
	}

	/**
	 * Builds a new HashMap on each call, with one entry for each of the 80 fields under the same
	 * key that initMetaData used. Each value comes from StringUtils.toString with the field and
	 * the EiColumn fetched by that key, so the output can depend on a column's registered
	 * settings. Changing the returned map does not change any field of this object.
	 */
	@Override
	public Map toMap() {
		// The map is declared without generic types; its values are whatever the two-argument
		// StringUtils.toString returns.
		Map map = new HashMap();
		// The key given to getMeta has to match the name registered in initMetaData, or the helper
		// receives the lookup result for a name that was never added.
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("funcId", StringUtils.toString(funcId, eiMetadata.getMeta("funcId")));
		map.put("modelItemId", StringUtils.toString(modelItemId, eiMetadata.getMeta("modelItemId")));
		map.put("detailType", StringUtils.toString(detailType, eiMetadata.getMeta("detailType")));
		map.put("fieldEname", StringUtils.toString(fieldEname, eiMetadata.getMeta("fieldEname")));
		map.put("fieldCname", StringUtils.toString(fieldCname, eiMetadata.getMeta("fieldCname")));
		map.put("seqId", StringUtils.toString(seqId, eiMetadata.getMeta("seqId")));
		map.put("groupNo", StringUtils.toString(groupNo, eiMetadata.getMeta("groupNo")));
		map.put("rowNo", StringUtils.toString(rowNo, eiMetadata.getMeta("rowNo")));
		map.put("columnNo", StringUtils.toString(columnNo, eiMetadata.getMeta("columnNo")));
		map.put("colSpan", StringUtils.toString(colSpan, eiMetadata.getMeta("colSpan")));
		map.put("validateRules", StringUtils.toString(validateRules, eiMetadata.getMeta("validateRules")));
		map.put("validateGroup", StringUtils.toString(validateGroup, eiMetadata.getMeta("validateGroup")));
		map.put("compId", StringUtils.toString(compId, eiMetadata.getMeta("compId")));
		map.put("propName1", StringUtils.toString(propName1, eiMetadata.getMeta("propName1")));
		map.put("propEnum1", StringUtils.toString(propEnum1, eiMetadata.getMeta("propEnum1")));
		map.put("propValue1", StringUtils.toString(propValue1, eiMetadata.getMeta("propValue1")));
		map.put("propName2", StringUtils.toString(propName2, eiMetadata.getMeta("propName2")));
		map.put("propEnum2", StringUtils.toString(propEnum2, eiMetadata.getMeta("propEnum2")));
		map.put("propValue2", StringUtils.toString(propValue2, eiMetadata.getMeta("propValue2")));
		map.put("propName3", StringUtils.toString(propName3, eiMetadata.getMeta("propName3")));
		map.put("propEnum3", StringUtils.toString(propEnum3, eiMetadata.getMeta("propEnum3")));
		map.put("propValue3", StringUtils.toString(propValue3, eiMetadata.getMeta("propValue3")));
		map.put("propName4", StringUtils.toString(propName4, eiMetadata.getMeta("propName4")));
		map.put("propEnum4", StringUtils.toString(propEnum4, eiMetadata.getMeta("propEnum4")));
		map.put("propValue4", StringUtils.toString(propValue4, eiMetadata.getMeta("propValue4")));
		map.put("propName5", StringUtils.toString(propName5, eiMetadata.getMeta("propName5")));
		map.put("propEnum5", StringUtils.toString(propEnum5, eiMetadata.getMeta("propEnum5")));
		map.put("propValue5", StringUtils.toString(propValue5, eiMetadata.getMeta("propValue5")));
		map.put("propName6", StringUtils.toString(propName6, eiMetadata.getMeta("propName6")));
		map.put("propEnum6", StringUtils.toString(propEnum6, eiMetadata.getMeta("propEnum6")));
		map.put("propValue6", StringUtils.toString(propValue6, eiMetadata.getMeta("propValue6")));
		map.put("propName7", StringUtils.toString(propName7, eiMetadata.getMeta("propName7")));
		map.put("propEnum7", StringUtils.toString(propEnum7, eiMetadata.getMeta("propEnum7")));
		map.put("propValue7", StringUtils.toString(propValue7, eiMetadata.getMeta("propValue7")));
		map.put("propName8", StringUtils.toString(propName8, eiMetadata.getMeta("propName8")));
		map.put("propEnum8", StringUtils.toString(propEnum8, eiMetadata.getMeta("propEnum8")));
		map.put("propValue8", StringUtils.toString(propValue8, eiMetadata.getMeta("propValue8")));
		map.put("propName9", StringUtils.toString(propName9, eiMetadata.getMeta("propName9")));
		map.put("propEnum9", StringUtils.toString(propEnum9, eiMetadata.getMeta("propEnum9")));
		map.put("propValue9", StringUtils.toString(propValue9, eiMetadata.getMeta("propValue9")));
		map.put("propName10", StringUtils.toString(propName10, eiMetadata.getMeta("propName10")));
		map.put("propEnum10", StringUtils.toString(propEnum10, eiMetadata.getMeta("propEnum10")));
		map.put("propValue10", StringUtils.toString(propValue10, eiMetadata.getMeta("propValue10")));
		// From triple 11 onward values are put in name, value, enum order. The keys stay the same,
		// so readers of the map are not affected by this order.
		map.put("propName11", StringUtils.toString(propName11, eiMetadata.getMeta("propName11")));
		map.put("propValue11", StringUtils.toString(propValue11, eiMetadata.getMeta("propValue11")));
		map.put("propEnum11", StringUtils.toString(propEnum11, eiMetadata.getMeta("propEnum11")));
		map.put("propName12", StringUtils.toString(propName12, eiMetadata.getMeta("propName12")));
		map.put("propValue12", StringUtils.toString(propValue12, eiMetadata.getMeta("propValue12")));
		map.put("propEnum12", StringUtils.toString(propEnum12, eiMetadata.getMeta("propEnum12")));
		map.put("propName13", StringUtils.toString(propName13, eiMetadata.getMeta("propName13")));
		map.put("propValue13", StringUtils.toString(propValue13, eiMetadata.getMeta("propValue13")));
		map.put("propEnum13", StringUtils.toString(propEnum13, eiMetadata.getMeta("propEnum13")));
		map.put("propName14", StringUtils.toString(propName14, eiMetadata.getMeta("propName14")));
		map.put("propValue14", StringUtils.toString(propValue14, eiMetadata.getMeta("propValue14")));
		map.put("propEnum14", StringUtils.toString(propEnum14, eiMetadata.getMeta("propEnum14")));
		map.put("propName15", StringUtils.toString(propName15, eiMetadata.getMeta("propName15")));
		map.put("propValue15", StringUtils.toString(propValue15, eiMetadata.getMeta("propValue15")));
		map.put("propEnum15", StringUtils.toString(propEnum15, eiMetadata.getMeta("propEnum15")));
		map.put("propName16", StringUtils.toString(propName16, eiMetadata.getMeta("propName16")));
		map.put("propValue16", StringUtils.toString(propValue16, eiMetadata.getMeta("propValue16")));
		map.put("propEnum16", StringUtils.toString(propEnum16, eiMetadata.getMeta("propEnum16")));
		map.put("propName17", StringUtils.toString(propName17, eiMetadata.getMeta("propName17")));
		map.put("propValue17", StringUtils.toString(propValue17, eiMetadata.getMeta("propValue17")));
		map.put("propEnum17", StringUtils.toString(propEnum17, eiMetadata.getMeta("propEnum17")));
		map.put("propName18", StringUtils.toString(propName18, eiMetadata.getMeta("propName18")));
		map.put("propValue18", StringUtils.toString(propValue18, eiMetadata.getMeta("propValue18")));
		map.put("propEnum18", StringUtils.toString(propEnum18, eiMetadata.getMeta("propEnum18")));
		map.put("propName19", StringUtils.toString(propName19, eiMetadata.getMeta("propName19")));
		map.put("propValue19", StringUtils.toString(propValue19, eiMetadata.getMeta("propValue19")));
		map.put("propEnum19", StringUtils.toString(propEnum19, eiMetadata.getMeta("propEnum19")));
		map.put("propName20", StringUtils.toString(propName20, eiMetadata.getMeta("propName20")));
		map.put("propValue20", StringUtils.toString(propValue20, eiMetadata.getMeta("propValue20")));
		map.put("propEnum20", StringUtils.toString(propEnum20, eiMetadata.getMeta("propEnum20")));
		// The audit and flag columns are written last, and each value is formatted against its own
		// registered column like every earlier entry.
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("nullable", StringUtils.toString(nullable, eiMetadata.getMeta("nullable")));
		// The returned map has exactly 80 entries. Because it is a HashMap, iterating over it does
		// not follow the order in which the values were put.
		return map;
	}

}
