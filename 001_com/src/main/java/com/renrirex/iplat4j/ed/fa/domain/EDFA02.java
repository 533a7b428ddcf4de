/*
 * Represents one control placed in a view, keyed by view name and control name together. It also
 * carries the parent control, control type, block, and the shared creator, reviser, timestamp and
 * archive columns. Every property is a string that starts as a single space. The constructor fills
 * eiMetadata with one descriptor per property, and fromMap and toMap move values between the bean
 * and a map keyed by property name, with toMap attaching to each value the descriptor registered
 * under that name.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 视图控件 (TEDFA02)
 */
public class EDFA02 extends DaoEPBase {

	/**
	 * viewName and controlName must be unique as a pair, so the same control name can recur in
	 * another view.
	 */
	private String viewName = " ";	// 视图名称
	private String controlName = " ";	// 控件名称
	/**
	 * controlParentName is a plain string. Nothing in this class checks that the named parent
	 * exists, and a control with no parent set keeps the default " ".
	 */
	private String controlParentName = " ";	// 父控件名称
	private String controlType = " ";	// 控件类型
	private String blockName = " ";	// 块名称
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDFA02() {
		initMetaData();
	}

	/**
	 * Each descriptor name must match the keys used in fromMap and toMap, because toMap looks
	 * descriptors up by string.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("viewName");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("视图名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("controlName");
		eiColumn.setPrimaryKey(true);
		// controlName and controlParentName share the length 100, so any control name fits the
		// parent column.
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("控件名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("controlParentName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("父控件名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("controlType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("控件类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("blockName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("块名称");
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

		// archiveFlag is declared one character long, so it holds a single-character code.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	public String getViewName() {
		return this.viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getControlName() {
		return this.controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getControlParentName() {
		return this.controlParentName;
	}

	public void setControlParentName(String controlParentName) {
		this.controlParentName = controlParentName;
	}

	public String getControlType() {
		return this.controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getBlockName() {
		return this.blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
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
	 * The map must not be null. Each value is converted with StringUtils.toString and passed to
	 * defaultIfEmpty with the field's current value as the fallback. The result then goes through
	 * the public setter, so a subclass that overrides a setter also sees the values loaded here.
	 */
	public void fromMap(Map map) {
		setViewName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("viewName")), viewName));
		setControlName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlName")), controlName));
		setControlParentName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlParentName")), controlParentName));
		setControlType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("controlType")), controlType));
		setBlockName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("blockName")), blockName));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a new HashMap holding all ten properties under their field names, each rendered
	 * through StringUtils.toString with its descriptor. The key set is therefore the same
	 * whichever fields were filled.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("viewName", StringUtils.toString(viewName, eiMetadata.getMeta("viewName")));
		map.put("controlName", StringUtils.toString(controlName, eiMetadata.getMeta("controlName")));
		map.put("controlParentName", StringUtils.toString(controlParentName, eiMetadata.getMeta("controlParentName")));
		map.put("controlType", StringUtils.toString(controlType, eiMetadata.getMeta("controlType")));
		map.put("blockName", StringUtils.toString(blockName, eiMetadata.getMeta("blockName")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
