/*
 * Stores one design object's configuration, keyed by object name together with object type. The
 * configuration text itself is in objectConfig, alongside the shared creator, reviser, timestamp
 * and archive columns. All eight properties are strings that start as a single space. The
 * constructor declares one descriptor per property in eiMetadata, and fromMap and toMap translate
 * between the bean and a name-keyed map, with toMap pairing each value with the descriptor of the
 * same name.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计对象配置 (TEDMD00)
 */
public class EDMD00 extends DaoEPBase {

	private String objectName = " ";	// 对象名称
	private String objectType = " ";	// 对象类型
	/**
	 * objectConfig holds the whole configuration as one string. Its descriptor allows 100000
	 * characters, far more than any other column in these beans.
	 */
	private String objectConfig = " ";	// 对象配置
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDMD00() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("objectName");
		// objectName and objectType are both key columns, so one name can have one row per type.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("对象名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("objectType");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("对象类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("objectConfig");
		// Only the large declared length sets objectConfig apart. There is no setType call for it,
		// unlike the numeric columns in EDMD21, so it is described like the other text columns.
		eiColumn.setFieldLength(100000);
		eiColumn.setDescName("对象配置");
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

	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return this.objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectConfig() {
		return this.objectConfig;
	}

	public void setObjectConfig(String objectConfig) {
		this.objectConfig = objectConfig;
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
	 * Reads each property from the map by its field name, with the current field value passed to
	 * defaultIfEmpty as the fallback. The outcome for an absent key therefore depends on what the
	 * instance already holds, which is " " on a fresh one.
	 */
	public void fromMap(Map map) {
		setObjectName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objectName")), objectName));
		setObjectType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objectType")), objectType));
		setObjectConfig(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("objectConfig")), objectConfig));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Every call returns a new map with all eight keys. objectConfig goes through the same
	 * StringUtils.toString path as the short columns, using its own descriptor.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("objectName", StringUtils.toString(objectName, eiMetadata.getMeta("objectName")));
		map.put("objectType", StringUtils.toString(objectType, eiMetadata.getMeta("objectType")));
		map.put("objectConfig", StringUtils.toString(objectConfig, eiMetadata.getMeta("objectConfig")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
