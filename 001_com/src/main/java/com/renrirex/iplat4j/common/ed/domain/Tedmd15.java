/*
 * Holds one screen-button record as a mutable bean on top of DaoEPBase, with three Long
 * identifiers and fourteen String fields. The constructor runs initMetaData, which registers one
 * EiColumn per field in the inherited eiMetadata. fromMap and toMap use the same key strings to
 * look up those columns. fromMap reads a loosely typed map back into the fields through the
 * setters, using each field's current value as the fallback. toMap does the reverse, turning every
 * field into a String shaped by its column metadata. A fresh instance starts with 0 in every Long
 * and a single space " " in every String.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** 
 * 画面按钮信息实体类
 * 
 **/
public class Tedmd15 extends DaoEPBase {

	// ID
	private Long id = new Long(0);

	// 画面ID
	private Long formId = new Long(0);

	// 画面英文名
	private String formEname = " ";

	// 区域ID
	private Long regionId = new Long(0);

	// 区域英文名
	private String regionEname = " ";

	// 按钮中文名
	private String buttonCname = " ";

	// 按钮英文名
	private String buttonEname = " ";

	// 节点排序标识
	private String nodeSortId = " ";

	// 检核组
	private String validateGroup = " ";

	// 业务逻辑服务英文名
	private String serviceEname = " ";

	// 业务逻辑方法英文名
	private String methodEname = " ";

	// 按钮代码
	private String buttonCode = " ";

	// 记录创建者
	private String recCreator = " ";

	// 记录创建时间
	private String recCreateTime = " ";

	// 记录修改人员
	private String recRevisor = " ";

	// 记录修改时间
	private String recReviseTime = " ";

	// 归档标记
	private String archiveFlag = " ";

	// columns START

	public void initMetaData() {
		// Only this column is flagged as a primary key. Type "N" with scale 0 and length 20
		// describes a whole number that matches the Long id field.
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		this.eiMetadata.addMeta(eiColumn);

		// Same numeric shape as id (type "N", scale 0, length 20), but it is not part of the key.
		eiColumn = new EiColumn("formId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("画面ID");
		this.eiMetadata.addMeta(eiColumn);

		// String columns set only a length and a description and never call setType, so their type
		// is whatever EiColumn starts with. The length of 8 here is the shortest among the name
		// columns.
		eiColumn = new EiColumn("formEname");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		this.eiMetadata.addMeta(eiColumn);

		// The third and last numeric column, with the same type, scale and length as id and
		// formId.
		eiColumn = new EiColumn("regionId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("区域ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionEname");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("区域英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("buttonCname");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("按钮中文名");
		this.eiMetadata.addMeta(eiColumn);

		// The English button name allows 100 characters, against 32 for the Chinese name just
		// above.
		eiColumn = new EiColumn("buttonEname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("按钮英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeSortId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("节点排序标识");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("validateGroup");
		// At length 2, this is the second shortest column after archiveFlag.
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("检核组");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceEname");
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("业务逻辑服务英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("methodEname");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("业务逻辑方法英文名");
		this.eiMetadata.addMeta(eiColumn);

		// At 200 characters, buttonCode is the widest column registered for this entity.
		eiColumn = new EiColumn("buttonCode");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("按钮代码");
		this.eiMetadata.addMeta(eiColumn);

		// The creator and reviser columns share length 64, and the two time columns that follow
		// share length 14.
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("记录创建者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("记录修改人员");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时间");
		this.eiMetadata.addMeta(eiColumn);

		// The last column registered, with length 1. Each of the 17 fields now has a column under
		// the same name that fromMap and toMap use.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		this.eiMetadata.addMeta(eiColumn);
	}

	// columns END

	public Tedmd15() {
		// This must run before toMap, because toMap fetches every field's column from eiMetadata
		// by name. Without it, those lookups would find nothing registered by this class.
		initMetaData();
	}

	/**
	 * 获取ID
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * 设置ID
	 */
	public void setId(Long id) {
		// Like every setter here, this stores the argument as given, null included, with no length
		// or range check. fromMap writes through these setters rather than to the fields directly.
		this.id = id;
	}

	/**
	 * 获取画面ID
	 */
	public Long getFormId() {
		return this.formId;
	}

	/**
	 * 设置画面ID
	 */
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	/**
	 * 获取画面英文名
	 */
	public String getFormEname() {
		return this.formEname;
	}

	/**
	 * 设置画面英文名
	 */
	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	/**
	 * 获取区域ID
	 */
	public Long getRegionId() {
		return this.regionId;
	}

	/**
	 * 设置区域ID
	 */
	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	/**
	 * 获取区域英文名
	 */
	public String getRegionEname() {
		return this.regionEname;
	}

	/**
	 * 设置区域英文名
	 */
	public void setRegionEname(String regionEname) {
		this.regionEname = regionEname;
	}

	/**
	 * 获取按钮中文名
	 */
	public String getButtonCname() {
		return this.buttonCname;
	}

	/**
	 * 设置按钮中文名
	 */
	public void setButtonCname(String buttonCname) {
		this.buttonCname = buttonCname;
	}

	/**
	 * 获取按钮英文名
	 */
	public String getButtonEname() {
		return this.buttonEname;
	}

	/**
	 * 设置按钮英文名
	 */
	public void setButtonEname(String buttonEname) {
		this.buttonEname = buttonEname;
	}

	/**
	 * 获取节点排序标识
	 */
	public String getNodeSortId() {
		return this.nodeSortId;
	}

	/**
	 * 设置节点排序标识
	 */
	public void setNodeSortId(String nodeSortId) {
		this.nodeSortId = nodeSortId;
	}

	/**
	 * 获取检核组
	 */
	public String getValidateGroup() {
		return this.validateGroup;
	}

	/**
	 * 设置检核组
	 */
	public void setValidateGroup(String validateGroup) {
		this.validateGroup = validateGroup;
	}

	/**
	 * 获取业务逻辑服务英文名
	 */
	public String getServiceEname() {
		return this.serviceEname;
	}

	/**
	 * 设置业务逻辑服务英文名
	 */
	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	/**
	 * 获取业务逻辑方法英文名
	 */
	public String getMethodEname() {
		return this.methodEname;
	}

	/**
	 * 设置业务逻辑方法英文名
	 */
	public void setMethodEname(String methodEname) {
		this.methodEname = methodEname;
	}

	/**
	 * 获取按钮代码
	 */
	public String getButtonCode() {
		return this.buttonCode;
	}

	/**
	 * 设置按钮代码
	 */
	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	/**
	 * 获取记录创建者
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * 设置记录创建者
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 获取记录创建时间
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * 设置记录创建时间
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 获取记录修改人员
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * 设置记录修改人员
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 获取记录修改时间
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * 设置记录修改时间
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 获取归档标记
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * 设置归档标记
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * 从Map复制值
	 * @param map 参数 
	 */
	@Override
	public void fromMap(Map map) {
		// Each Long field is first turned into a String, then passed to NumberUtils.toLong with
		// the field's current value as the fallback. On a fresh object that fallback is 0, and on
		// a loaded object it is the value it already holds. A key missing from the map makes
		// map.get return null before the helpers run.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), this.id));
		setFormId(NumberUtils.toLong(StringUtils.toString(map.get("formId")), this.formId));
		// String fields go through defaultIfEmpty with the current value as the default. For
		// example, on a new object whose map has no "formEname" key, the value offered back is the
		// initial " ".
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), this.formEname));
		setRegionId(NumberUtils.toLong(StringUtils.toString(map.get("regionId")), this.regionId));
		setRegionEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionEname")), this.regionEname));
		setButtonCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("buttonCname")), this.buttonCname));
		setButtonEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("buttonEname")), this.buttonEname));
		setNodeSortId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeSortId")), this.nodeSortId));
		setValidateGroup(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("validateGroup")), this.validateGroup));
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), this.serviceEname));
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")), this.methodEname));
		setButtonCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("buttonCode")), this.buttonCode));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
		// Fields are read in the same order they are declared, and no field depends on another, so
		// reordering these lines would not change the result.
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * 实体类转Map
	 * @return map
	 */
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, so callers can change the result without touching
		// this object.
		Map map = new HashMap();
		// Each value is formatted with the column fetched under its own key, so the numeric
		// metadata set for id, formId and regionId goes along with their Long values. The key
		// strings here must match the names given in initMetaData exactly.
		map.put("id", StringUtils.toString(this.id, this.eiMetadata.getMeta("id")));
		map.put("formId", StringUtils.toString(this.formId, this.eiMetadata.getMeta("formId")));
		map.put("formEname", StringUtils.toString(this.formEname, this.eiMetadata.getMeta("formEname")));
		map.put("regionId", StringUtils.toString(this.regionId, this.eiMetadata.getMeta("regionId")));
		map.put("regionEname", StringUtils.toString(this.regionEname, this.eiMetadata.getMeta("regionEname")));
		map.put("buttonCname", StringUtils.toString(this.buttonCname, this.eiMetadata.getMeta("buttonCname")));
		map.put("buttonEname", StringUtils.toString(this.buttonEname, this.eiMetadata.getMeta("buttonEname")));
		map.put("nodeSortId", StringUtils.toString(this.nodeSortId, this.eiMetadata.getMeta("nodeSortId")));
		map.put("validateGroup", StringUtils.toString(this.validateGroup, this.eiMetadata.getMeta("validateGroup")));
		map.put("serviceEname", StringUtils.toString(this.serviceEname, this.eiMetadata.getMeta("serviceEname")));
		map.put("methodEname", StringUtils.toString(this.methodEname, this.eiMetadata.getMeta("methodEname")));
		map.put("buttonCode", StringUtils.toString(this.buttonCode, this.eiMetadata.getMeta("buttonCode")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		// The map holds 17 entries, one per field, under the same keys that fromMap reads. A map
		// produced here can therefore be fed back into fromMap.
		return map;
	}
}
