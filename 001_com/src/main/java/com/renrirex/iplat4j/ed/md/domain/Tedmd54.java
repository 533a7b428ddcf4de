/*
 * Holds one row of the TEDMD54 button table as typed fields and registers its fifteen columns with
 * the platform. Besides its own id key, each row stores formId and formEname, regionId and
 * regionEname, the button's two names, serviceEname and methodEname, and a text nodeSortId. The
 * constructor fills the inherited eiMetadata before anything else runs, because toMap fetches each
 * column's metadata by key. fromMap parses the three Long columns from a map and copies the twelve
 * text columns, and toMap turns all fifteen back into text under the same keys. Adding a column
 * needs matching edits to the field, its accessors, initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面按钮 (TEDMD54)
 */
public class Tedmd54 extends DaoEPBase {

	/**
	 * Defaults are 0 for the Long fields and a single space for the text fields, so a new instance
	 * has no null values until a setter stores one.
	 */
	private Long id = Long.valueOf(0);	// ID
	private Long formId = Long.valueOf(0);	// 页面ID
	private String formEname = " ";	// 画面英文名
	private Long regionId = Long.valueOf(0);	// 区域ID
	private String regionEname = " ";	// 区域英文名
	private String buttonEname = " ";	// 按钮英文名
	private String buttonCname = " ";	// 按钮中文名
	private String serviceEname = " ";	// 服务英文名
	private String methodEname = " ";	// 方法英文名
	/**
	 * nodeSortId is held as a String, not a number, so fromMap copies it as text and never parses
	 * it.
	 */
	private String nodeSortId = " ";	// 排序号
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registering metadata here is what lets toMap find a column for each of the fifteen keys.
	 */
	public Tedmd54() {
		initMetaData();
	}

	/**
	 * Only id is marked as the primary key. id, formId and regionId are declared type N with scale
	 * 0 and length 20. Every other column sets only a length and description, and those lengths
	 * are not enforced by the setters.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("页面ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("formEname");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("区域ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("regionEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("区域英文名");
		eiMetadata.addMeta(eiColumn);

		// buttonEname, serviceEname and methodEname are each declared fifty characters long, and
		// buttonCname is declared one hundred.
		eiColumn = new EiColumn("buttonEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("按钮英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("buttonCname");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("按钮中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("服务英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("methodEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("方法英文名");
		eiMetadata.addMeta(eiColumn);

		// nodeSortId is declared twenty characters long, the same width as the numeric id columns,
		// but as a text column.
		eiColumn = new EiColumn("nodeSortId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("排序号");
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

	public Long getFormId() {
		return this.formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getFormEname() {
		return this.formEname;
	}

	public void setFormEname(String formEname) {
		this.formEname = formEname;
	}

	public Long getRegionId() {
		return this.regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public String getRegionEname() {
		return this.regionEname;
	}

	public void setRegionEname(String regionEname) {
		this.regionEname = regionEname;
	}

	public String getButtonEname() {
		return this.buttonEname;
	}

	public void setButtonEname(String buttonEname) {
		this.buttonEname = buttonEname;
	}

	public String getButtonCname() {
		return this.buttonCname;
	}

	public void setButtonCname(String buttonCname) {
		this.buttonCname = buttonCname;
	}

	public String getServiceEname() {
		return this.serviceEname;
	}

	public void setServiceEname(String serviceEname) {
		this.serviceEname = serviceEname;
	}

	public String getMethodEname() {
		return this.methodEname;
	}

	public void setMethodEname(String methodEname) {
		this.methodEname = methodEname;
	}

	public String getNodeSortId() {
		return this.nodeSortId;
	}

	public void setNodeSortId(String nodeSortId) {
		this.nodeSortId = nodeSortId;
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
	 * Every value is converted to text first. id, formId and regionId then pass through
	 * NumberUtils.toLong, and the other twelve pass through defaultIfEmpty; each call gets the
	 * field's current value as its fallback argument. For instance, a map holding buttonEname
	 * "save" and nothing else sets buttonEname from that entry while every other field is passed
	 * its present value, such as 0 for a fresh id.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setFormId(NumberUtils.toLong(StringUtils.toString(map.get("formId")), formId));
		setFormEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formEname")), formEname));
		setRegionId(NumberUtils.toLong(StringUtils.toString(map.get("regionId")), regionId));
		setRegionEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regionEname")), regionEname));
		setButtonEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("buttonEname")), buttonEname));
		setButtonCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("buttonCname")), buttonCname));
		setServiceEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceEname")), serviceEname));
		setMethodEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")), methodEname));
		// nodeSortId goes through the text path, so a value like "10" stays the string "10".
		setNodeSortId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeSortId")), nodeSortId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new map on each call, with every value converted by StringUtils.toString and its
	 * column's metadata. The key set matches initMetaData exactly, so the result can be fed back
	 * into fromMap.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("formId", StringUtils.toString(formId, eiMetadata.getMeta("formId")));
		map.put("formEname", StringUtils.toString(formEname, eiMetadata.getMeta("formEname")));
		map.put("regionId", StringUtils.toString(regionId, eiMetadata.getMeta("regionId")));
		map.put("regionEname", StringUtils.toString(regionEname, eiMetadata.getMeta("regionEname")));
		map.put("buttonEname", StringUtils.toString(buttonEname, eiMetadata.getMeta("buttonEname")));
		map.put("buttonCname", StringUtils.toString(buttonCname, eiMetadata.getMeta("buttonCname")));
		map.put("serviceEname", StringUtils.toString(serviceEname, eiMetadata.getMeta("serviceEname")));
		map.put("methodEname", StringUtils.toString(methodEname, eiMetadata.getMeta("methodEname")));
		map.put("nodeSortId", StringUtils.toString(nodeSortId, eiMetadata.getMeta("nodeSortId")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
