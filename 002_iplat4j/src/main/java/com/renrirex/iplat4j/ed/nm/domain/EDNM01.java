/*
 * Holds one machine record as eight string fields and describes those columns to the inherited
 * eiMetadata. The constructor registers the metadata first, so later toMap calls can find every
 * column by name. fromMap copies values in from a raw Map and toMap copies them out. Both use the
 * same strings for field names, map keys and registered column names.
 */
package com.renrirex.iplat4j.ed.nm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主机信息 (TEDNM01)
 */
public class EDNM01 extends DaoEPBase {

	/**
	 * Every field starts as a single space instead of null. fromMap passes that current value as
	 * the second argument to StringUtils.defaultIfEmpty.
	 */
	private String machineId = " ";	// 主机标识
	private String machineName = " ";	// 主机名称
	private String machineHost = " ";	// 主机host
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Runs initMetaData so the column descriptions exist before any map conversion looks them up.
	 */
	public EDNM01() {
		initMetaData();
	}

	/**
	 * Registers one EiColumn per field in declaration order, and only machineId is flagged as
	 * primary key. The three machine columns have length 64, creator and reviser 256, the two
	 * record times 14, and archiveFlag 1.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		// This name must match both the field's map key and the string toMap passes to getMeta.
		eiColumn = new EiColumn("machineId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("主机标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("machineName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("主机名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("machineHost");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("主机host");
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

	public String getMachineId() {
		return this.machineId;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public String getMachineName() {
		return this.machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getMachineHost() {
		return this.machineHost;
	}

	public void setMachineHost(String machineHost) {
		this.machineHost = machineHost;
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
	 * Reads the same eight keys that toMap writes. Each value goes through StringUtils.toString,
	 * then StringUtils.defaultIfEmpty with the current field as fallback argument, then the
	 * setter. A null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map map) {
		setMachineId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineId")), machineId));
		setMachineName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineName")), machineName));
		setMachineHost(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("machineHost")), machineHost));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a fresh HashMap with eight entries. Each value is produced by StringUtils.toString
	 * from the field and the EiColumn registered under the same name, so initMetaData must already
	 * have run, as the constructor ensures.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("machineId", StringUtils.toString(machineId, eiMetadata.getMeta("machineId")));
		map.put("machineName", StringUtils.toString(machineName, eiMetadata.getMeta("machineName")));
		map.put("machineHost", StringUtils.toString(machineHost, eiMetadata.getMeta("machineHost")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
