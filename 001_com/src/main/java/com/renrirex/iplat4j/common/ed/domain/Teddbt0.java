/*
 * Represents one row that records a database table: the project, the table's English and Chinese
 * names, first- and second-level module names, a referenced project, a record count, a remark and
 * a schema, plus creator, reviser and archive columns. The constructor registers a column
 * description for each field in the inherited eiMetadata. toMap later looks each description up by
 * the same name, so the metadata exists before any conversion runs. fromMap fills fields from a
 * map keyed by field name, falling back to each field's present value, and toMap builds the
 * reverse map.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库表英名列表实体类.
 */
public class Teddbt0 extends DaoEPBase {

	/**
	 * Every String field starts as a single space rather than null, and these blanks are the
	 * fallback values fromMap passes to StringUtils.defaultIfEmpty on a freshly built object.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	private String projectEname = " ";
	private String tableEname = " ";
	private String tableCname = " ";
	private String moduleEname_1 = " ";
	private String moduleEname_2 = " ";
	private String referProjectEname = " ";
	/**
	 * recCount is the only non-String field. It starts at zero and is read in fromMap through
	 * NumberUtils.toLong, which matches the numeric column registered for it.
	 */
	private Long recCount = new Long(0);
	private String remark = " ";
	private String schema = " ";

	/**
	 * Building the metadata in the constructor gives every instance its column list before fromMap
	 * or toMap can be called, and toMap depends on getMeta finding each name.
	 */
	public Teddbt0() {
		this.initMetaData();
	}

	/**
	 * Registers fourteen columns in field order, each with a length and a Chinese description. The
	 * names given to EiColumn must match the keys used in fromMap and toMap, because toMap fetches
	 * each column by that string.
	 */
	@Override
	public void initMetaData() {

		// A single EiColumn variable is reused for every column, so each column's setters must
		// stay between its new EiColumn and its addMeta call. A setter moved past the reassignment
		// would configure the next column instead.
		EiColumn aColumn;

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
		// projectEname and tableEname are the only columns flagged as primary key, so the
		// registered key is the pair of project name and table English name.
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
		aColumn = new EiColumn("tableCname");
		aColumn.setFieldLength(100);
		aColumn.setDescName("数据库表中文名称");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("moduleEname_1");
		aColumn.setFieldLength(50);
		aColumn.setDescName("一级模块英文名");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("moduleEname_2");
		aColumn.setFieldLength(50);
		aColumn.setDescName("二级模块英文名");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("referProjectEname");
		aColumn.setFieldLength(50);
		aColumn.setDescName("引用的项目英文名称");
		this.eiMetadata.addMeta(aColumn);
		// recCount is declared numeric ("N") with scale 0 and length 10. The other columns set no
		// type and keep whatever EiColumn defaults to.
		aColumn = new EiColumn("recCount");
		aColumn.setType("N");
		aColumn.setScaleLength(0);
		aColumn.setFieldLength(10);
		aColumn.setDescName("记录条数");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("remark");
		aColumn.setFieldLength(100);
		aColumn.setDescName("备注");
		this.eiMetadata.addMeta(aColumn);
		aColumn = new EiColumn("schema");
		aColumn.setFieldLength(40);
		aColumn.setDescName(" ");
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

	public String getTableCname() {
		return tableCname;
	}

	public void setTableCname(String tableCname) {
		this.tableCname = tableCname;
	}

	public String getModuleEname_1() {
		return moduleEname_1;
	}

	public void setModuleEname_1(String moduleEname_1) {
		this.moduleEname_1 = moduleEname_1;
	}

	/**
	 * 所属模块，即一级模块
	 */
	public String getModuleEname() {
		return moduleEname_1;
	}

	/**
	 * setModuleEname also writes moduleEname_1, so both setter names change the same field. There
	 * is no separate moduleEname field, and fromMap and toMap use only the key "moduleEname_1".
	 */
	public void setModuleEname(String moduleEname) {
		this.moduleEname_1 = moduleEname;
	}

	public String getModuleEname_2() {
		return moduleEname_2;
	}

	public void setModuleEname_2(String moduleEname_2) {
		this.moduleEname_2 = moduleEname_2;
	}

	public String getReferProjectEname() {
		return referProjectEname;
	}

	public void setReferProjectEname(String referProjectEname) {
		this.referProjectEname = referProjectEname;
	}

	public Long getRecCount() {
		return recCount;
	}

	public void setRecCount(Long recCount) {
		this.recCount = recCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Each entry is read by its field name, converted with StringUtils.toString, and passed along
	 * with the field's current value as fallback. On a fresh object that fallback is " " (or 0 for
	 * recCount). On an already populated object, its own values become the defaults.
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
		this.setTableCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableCname")), this.tableCname));
		this.setModuleEname_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_1")), this.moduleEname_1));
		this.setModuleEname_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moduleEname_2")), this.moduleEname_2));
		this.setReferProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("referProjectEname")), this.referProjectEname));
		// recCount goes through NumberUtils.toLong instead of defaultIfEmpty, with the current
		// count as fallback. For example, after setRecCount(5L), a map with no "recCount" entry
		// still hands 5 in as the default.
		this.setRecCount(NumberUtils.toLong(StringUtils.toString(map.get("recCount")), this.recCount));
		this.setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), this.remark));
		this.setSchema(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("schema")), this.schema));
	}

	/**
	 * Creates a fresh HashMap on every call. Each field is passed to StringUtils.toString together
	 * with the EiColumn registered under the same name, so the output depends on the metadata set
	 * up in initMetaData.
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
		map.put("tableCname", StringUtils.toString(this.tableCname, this.eiMetadata.getMeta("tableCname")));
		map.put("moduleEname_1", StringUtils.toString(this.moduleEname_1, this.eiMetadata.getMeta("moduleEname_1")));
		map.put("moduleEname_2", StringUtils.toString(this.moduleEname_2, this.eiMetadata.getMeta("moduleEname_2")));
		map.put("referProjectEname", StringUtils.toString(this.referProjectEname, this.eiMetadata.getMeta("referProjectEname")));
		// recCount is the one Long value given to this overload, paired with its numeric column
		// description.
		map.put("recCount", StringUtils.toString(this.recCount, this.eiMetadata.getMeta("recCount")));
		map.put("remark", StringUtils.toString(this.remark, this.eiMetadata.getMeta("remark")));
		map.put("schema", StringUtils.toString(this.schema, this.eiMetadata.getMeta("schema")));
		return map;
	}
}
