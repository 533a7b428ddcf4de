/*
 * Carries one record of eleven text columns as a DaoEPBase bean. The constructor fills the
 * inherited eiMetadata with each column's description, and toMap later reads those entries back by
 * the same names. fromMap loads a loosely typed map through the setters, keeping each field's
 * present value as the fallback. toMap renders each field as text with its column metadata. The
 * record names a parent through parentid, but this class stores that value and does not look it up
 * or check it.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态表单分类 (TEDMD91)
 */
public class Tedmd91 extends DaoEPBase {

	/**
	 * All fields start as a single space. A new instance therefore holds no null field, and that
	 * space is the fallback fromMap passes.
	 */
	private String id = " ";	// 分类标识
	private String parentid = " ";	// 父分类标识
	private String name = " ";	// 分类英文名
	private String displayname = " ";	// 分类显示名
	private String description = " ";	// 描述
	private String state = " ";	// 状态
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public Tedmd91() {
		// Metadata is registered here, ahead of any toMap call that needs it.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// id is the primary key, 32 wide and untyped.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("分类标识");
		eiMetadata.addMeta(eiColumn);

		// parentid has the same 32 width as id. Nothing in this class relates the two, so a value
		// equal to id or to no existing record is stored as given.
		eiColumn = new EiColumn("parentid");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("父分类标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("分类英文名");
		eiMetadata.addMeta(eiColumn);

		// displayname is declared twice as wide as name, 200 against 100.
		eiColumn = new EiColumn("displayname");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("分类显示名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("描述");
		eiMetadata.addMeta(eiColumn);

		// state is declared one character wide here, while the same-named column in Tedmd30
		// declares 20.
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("状态");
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

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentid() {
		return this.parentid;
	}

	/**
	 * Like every setter here, it stores the value unchanged, with no null or length check.
	 */
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayname() {
		return this.displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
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
	 * Each key is read with map.get, which returns null when the key is absent. The value goes
	 * through StringUtils.toString and then defaultIfEmpty, with the current field as the
	 * fallback. Because of that, the result of a call depends on the object's earlier contents.
	 */
	public void fromMap(Map map) {
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("id")), id));
		setParentid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentid")), parentid));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
		setDisplayname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayname")), displayname));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("state")), state));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A fresh HashMap is returned on each call. Its keys, such as the lower-case parentid and
	 * displayname, must match the names registered in initMetaData exactly, because getMeta looks
	 * them up by those strings.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("parentid", StringUtils.toString(parentid, eiMetadata.getMeta("parentid")));
		map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
		map.put("displayname", StringUtils.toString(displayname, eiMetadata.getMeta("displayname")));
		map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
