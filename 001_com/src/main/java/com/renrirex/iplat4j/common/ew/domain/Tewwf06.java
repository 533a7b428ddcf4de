/*
 * Holds one row that links a master process instance to a slave process instance, together with
 * the slave's name, category, a title and the audit columns for creator, revisor, times and
 * archive flag. The constructor runs initMetaData, which registers one column descriptor per field
 * in the inherited eiMetadata. toMap later reads field and scale lengths back from those
 * descriptors, so any new field also needs its column registered there. fromMap fills the fields
 * from a map keyed by column name and passes each field's current value as the default. toMap
 * writes every field back out as a string under the same names.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewwf06 extends DaoEPBase {

	/**
	 * Registers eleven columns in the same order as the fields. The three numeric columns are type
	 * N with scale 0 and length 20, and all three are flagged as primary key, so a row is
	 * identified by their combination. The other eight columns set only a length and a
	 * description, never a type.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("dbid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("masterProcinst");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("slaveProcinst");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("slaveProcname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("slaveProcCategory");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("relevantTitle");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// The audit columns use length 256 for the user names and 14 for the times. toMap passes
		// these descriptors whole when it formats the five audit values.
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
	 * Building the metadata in the constructor puts the descriptors in place before fromMap or
	 * toMap can be called. Java has already run the field initializers below by this point,
	 * because they run before the constructor body.
	 */
	public Tewwf06() {
		initMetaData();
	}

	/**
	 * Numeric fields start at 0 and text fields at a single space rather than null. These starting
	 * values are what fromMap passes as defaults on a fresh instance.
	 */
	private Long		dbid					= new Long(0);
	private Long		masterProcinst			= new Long(0);									// 主流程实例ID
	private Long		slaveProcinst			= new Long(0);
	private String		slaveProcname			= " ";
	private String		slaveProcCategory		= " ";
	private String		relevantTitle			= " ";
	private String		recCreator				= " ";											// 记录创建责任者
	/**
	 * The two time fields are typed Object, so they can hold whatever object the map supplied, not
	 * only the initial string.
	 */
	private Object		recCreateTime			= " ";											// 记录创建时刻
	private String		recRevisor				= " ";											// 记录修改责任者
	private Object		recReviseTime			= " ";											// 记录修改时刻
	private String		archiveFlag				= " ";											// 归档标记

	/**
	 * @return dbid
	 */
	public Long getDbid() {
		return dbid;
	}

	/**
	 * @param dbid
	 *            dbid
	 */
	public void setDbid(final Long dbid) {
		this.dbid = dbid;
	}

	/**
	 * @return masterProcinst
	 */
	public Long getMasterProcinst() {
		return masterProcinst;
	}

	/**
	 * @param masterProcinst
	 *            masterProcinst
	 */
	public void setMasterProcinst(final Long masterProcinst) {
		this.masterProcinst = masterProcinst;
	}

	/**
	 * @return slaveProcinst
	 */
	public Long getSlaveProcinst() {
		return slaveProcinst;
	}

	/**
	 * @param slaveProcinst
	 *            slaveProcinst
	 */
	public void setSlaveProcinst(final Long slaveProcinst) {
		this.slaveProcinst = slaveProcinst;
	}

	/**
	 * @return relevantTitle
	 */
	public String getRelevantTitle() {
		return relevantTitle;
	}

	/**
	 * @param relevantTitle
	 *            relevantTitle
	 */
	public void setRelevantTitle(final String relevantTitle) {
		this.relevantTitle = relevantTitle;
	}

	/**
	 * @return slaveProcname
	 */
	public String getSlaveProcname() {
		return slaveProcname;
	}

	/**
	 * @param slaveProcname
	 *            slaveProcname
	 */
	public void setSlaveProcname(String slaveProcname) {
		this.slaveProcname = slaveProcname;
	}

	/**
	 * @return slaveProcCategory
	 */
	public String getSlaveProcCategory() {
		return slaveProcCategory;
	}

	/**
	 * @param slaveProcCategory
	 *            slaveProcCategory
	 */
	public void setSlaveProcCategory(String slaveProcCategory) {
		this.slaveProcCategory = slaveProcCategory;
	}

	/**
	 * @return recCreator
	 */
	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * @param recCreator
	 *            recCreator
	 */
	public void setRecCreator(final String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * @return recCreateTime
	 */
	public Object getRecCreateTime() {
		return recCreateTime;
	}

	/**
	 * @param recCreateTime
	 *            recCreateTime
	 */
	public void setRecCreateTime(final Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * @return recRevisor
	 */
	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * @param recRevisor
	 *            recRevisor
	 */
	public void setRecRevisor(final String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * @return recReviseTime
	 */
	public Object getRecReviseTime() {
		return recReviseTime;
	}

	/**
	 * @param recReviseTime
	 *            recReviseTime
	 */
	public void setRecReviseTime(final Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * @return archiveFlag
	 */
	public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
	 * @param archiveFlag
	 *            archiveFlag
	 */
	public void setArchiveFlag(final String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Reads each column from the map under its field name. The values for dbid, masterProcinst,
	 * slaveProcinst, relevantTitle, slaveProcname and slaveProcCategory are cast straight to
	 * String, so those map values must be String or null, or the cast throws. The remaining text
	 * keys go through StringUtils.toString first. Every call hands over the field's current value
	 * as the default. For example, a fresh instance given a map without masterProcinst keeps 0
	 * there, provided toLong returns its default for a null string.
	 */
	@Override
	public void fromMap(Map map) {
		setDbid(NumberUtils.toLong((String) map.get("dbid"), dbid));
		setMasterProcinst(NumberUtils.toLong((String) map.get("masterProcinst"), masterProcinst));
		setSlaveProcinst(NumberUtils.toLong((String) map.get("slaveProcinst"), slaveProcinst));
		setRelevantTitle(StringUtils.defaultIfEmpty((String) map.get("relevantTitle"), relevantTitle));
		setSlaveProcname(StringUtils.defaultIfEmpty((String) map.get("slaveProcname"), slaveProcname));
		setSlaveProcCategory(StringUtils.defaultIfEmpty((String) map.get("slaveProcCategory"), slaveProcCategory));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		// The creation time is taken from the map when present, and the same holds for
		// recReviseTime below.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);

		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		// The text fields fall back when the value is empty. The time fields only fall back on
		// null, so an empty string or any other non-null object in the map replaces the field as
		// it stands.
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap of string values keyed by column name. For the first six columns it
	 * passes the registered field and scale lengths explicitly, for example 20 and 0 for dbid. For
	 * the five audit columns it passes the whole EiColumn descriptor. Every lookup goes through
	 * getMeta by name, so it relies on initMetaData having registered that exact name.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("dbid", StringUtils.toString(dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("masterProcinst", StringUtils.toString(masterProcinst, eiMetadata.getMeta("masterProcinst").getFieldLength(), eiMetadata.getMeta("masterProcinst").getScaleLength()));
		map.put("slaveProcinst", StringUtils.toString(slaveProcinst, eiMetadata.getMeta("slaveProcinst").getFieldLength(), eiMetadata.getMeta("slaveProcinst").getScaleLength()));
		map.put("slaveProcname", StringUtils.toString(slaveProcname, eiMetadata.getMeta("slaveProcname").getFieldLength(), eiMetadata.getMeta("slaveProcname").getScaleLength()));
		map.put("slaveProcCategory", StringUtils.toString(slaveProcCategory, eiMetadata.getMeta("slaveProcCategory").getFieldLength(), eiMetadata.getMeta("slaveProcCategory").getScaleLength()));
		map.put("relevantTitle", StringUtils.toString(relevantTitle, eiMetadata.getMeta("relevantTitle").getFieldLength(), eiMetadata.getMeta("relevantTitle").getScaleLength()));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
