/*
 * Holds one row keyed by a service English name, a sequence number and a message-contract
 * attribute identifier, together with five audit columns and the attribute's display name, type,
 * value, description and category. The constructor registers a metadata column in the inherited
 * eiMetadata for each of the thirteen fields. toMap looks that metadata up by column name for
 * every field as it builds a map, and fromMap reads the same thirteen keys back. A field added
 * here therefore needs a matching column name in initMetaData, toMap and fromMap, or the lookups
 * will not line up.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedbl04 extends DaoEPBase {
	/**
	 * The five audit fields start as a single space, while the attribute fields from eiAttrName on
	 * start as empty strings.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	private String serviceEname = " ";
	/**
	 * Starts at 0 so that fromMap has a numeric default to pass when the map gives no usable
	 * seqNo.
	 */
	private Integer seqNo = new Integer(0);
	private String eiAttrName = "";
	private String eiAttrDisplayName = "";
	private String eiAttrType = "";
	private String eiAttrValue = "";
	private String eiAttrDesc = "";
	private String eiAttrCategory = "";

	/**
	 * Builds one EiColumn per field and sets its length and a readable label before adding it to
	 * eiMetadata. The two time columns get length 14, the two person columns 256 and archiveFlag
	 * 1.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时间");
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

		eiColumn = new EiColumn("serviceEname");
		// serviceEname, seqNo and eiAttrName are the only three columns marked as primary key, so
		// together they identify a row.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("业务逻辑服务英文名");
		eiMetadata.addMeta(eiColumn);

		// seqNo is the only column given type "N", with scale 0 and length 6, so it holds whole
		// numbers of up to six digits. All other columns keep EiColumn's own default type.
		eiColumn = new EiColumn("seqNo");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(6);
		eiColumn.setDescName("序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("消息契约属性标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrDisplayName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("消息契约属性名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrType");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("消息契约属性类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrValue");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("消息契约属性值");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrDesc");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("消息契约属性描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("eiAttrCategory");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("消息契约属性分类");
		eiMetadata.addMeta(eiColumn);

	}

	/**
	 * Registers the column metadata as soon as the object is built, so toMap can find a column for
	 * every field on any instance.
	 */
	public Tedbl04() {
		initMetaData();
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

	public String getServiceEname() {
		return serviceEname;
	}

	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	public Integer getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Integer seqNo) {
		this.seqNo = seqNo;
	}

	public String getEiAttrName() {
		return eiAttrName;
	}

	public void setEiAttrName(String eiAttrName) {
		this.eiAttrName = eiAttrName;
	}

	public String getEiAttrDisplayName() {
		return eiAttrDisplayName;
	}

	public void setEiAttrDisplayName(String eiAttrDisplayName) {
		this.eiAttrDisplayName = eiAttrDisplayName;
	}

	public String getEiAttrType() {
		return eiAttrType;
	}

	public void setEiAttrType(String eiAttrType) {
		this.eiAttrType = eiAttrType;
	}

	public String getEiAttrValue() {
		return eiAttrValue;
	}

	public void setEiAttrValue(String eiAttrValue) {
		this.eiAttrValue = eiAttrValue;
	}

	public String getEiAttrDesc() {
		return eiAttrDesc;
	}

	public void setEiAttrDesc(String eiAttrDesc) {
		this.eiAttrDesc = eiAttrDesc;
	}

	public String getEiAttrCategory() {
		return eiAttrCategory;
	}

	public void setEiAttrCategory(String eiAttrCategory) {
		this.eiAttrCategory = eiAttrCategory;
	}

	/**
	 * Copies values in from a map keyed by the same names that toMap writes, so a map from toMap
	 * can be fed back here.
	 */
	@Override
	public void fromMap(Map map) {
		// Each field's map value is turned into text and handed to defaultIfEmpty with the field's
		// current value as the default, so an absent key is meant to leave the field as it was.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),
				getRecCreator()));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),
				getRecCreateTime()));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),
				getRecRevisor()));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),
				getRecReviseTime()));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),
				getArchiveFlag()));
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")),
				getServiceEname()));
		// Unlike the text fields, seqNo is parsed from its text form by NumberUtils.toInteger,
		// with the current seqNo as the default. For example, "12" would give 12, and a missing
		// key would give the previous value, 0 on a fresh object.
		setSeqNo(NumberUtils.toInteger(StringUtils.toString(map.get("seqNo")),
				getSeqNo()));
		setEiAttrName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrName")),
				getEiAttrName()));
		setEiAttrDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrDisplayName")),
				getEiAttrDisplayName()));
		setEiAttrType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrType")),
				getEiAttrType()));
		setEiAttrValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrValue")),
				getEiAttrValue()));
		setEiAttrDesc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrDesc")),
				getEiAttrDesc()));
		setEiAttrCategory(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eiAttrCategory")),
				getEiAttrCategory()));
	}

	/**
	 * Returns a new HashMap on each call, so callers may change it without touching this object.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Each value is converted together with the EiColumn registered under the same name. A
		// name with no column here would pass null metadata to StringUtils.toString.
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
		// seqNo is passed as an Integer with its numeric column metadata, so it reaches the map as
		// text like the other fields.
		map.put("seqNo", StringUtils.toString(seqNo, eiMetadata.getMeta("seqNo")));
		map.put("eiAttrName", StringUtils.toString(eiAttrName, eiMetadata.getMeta("eiAttrName")));
		map.put("eiAttrDisplayName", StringUtils.toString(eiAttrDisplayName, eiMetadata.getMeta("eiAttrDisplayName")));
		map.put("eiAttrType", StringUtils.toString(eiAttrType, eiMetadata.getMeta("eiAttrType")));
		map.put("eiAttrValue", StringUtils.toString(eiAttrValue, eiMetadata.getMeta("eiAttrValue")));
		map.put("eiAttrDesc", StringUtils.toString(eiAttrDesc, eiMetadata.getMeta("eiAttrDesc")));
		map.put("eiAttrCategory", StringUtils.toString(eiAttrCategory, eiMetadata.getMeta("eiAttrCategory")));
		return map;
	}
}
