/*
 * Holds one record of thirteen values: ids, owner, visibility, start and end times, status and a
 * description, and converts it to and from a Map. The constructor calls initMetaData, which
 * registers every field as a column in the inherited eiMetadata. fromMap passes each raw value
 * through StringUtils.toString before parsing the Long ones. toMap writes every column back out,
 * formatting each value with its whole EiColumn entry. toMap looks columns up by name, so it
 * depends on initMetaData having run.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The String fields start as "" while every Long field starts as null. A record built with the
 * constructor alone therefore carries null numbers until fromMap or a setter fills them.
 */
public class Tewwi00 extends DaoEPBase {

	/**
	 * Primary key column, registered first with type "N", length 20 and scale 0.
	 */
	private Long fWorkitemId;

	private Long fProcessInsId;

	private Long fProcessDefId;

	private Long fNodeInsId;

	private Long fNodeDefId;

	private Long fNodeInsVersion;

	private Long fOwnerId;

	private Long fOwnerType;

	private Long fIsVisibility;

	private String fStartTime = "";

	private String fEndTime = "";

	private Long fStatus;
	private String fDes = "";

	/**
	 * Registers all thirteen fields as columns in field order, each with a Chinese display label.
	 * The ten Long fields are typed "N" with scale 0. Six of them have length 20: the five id
	 * fields from fWorkitemId to fNodeDefId, plus fOwnerId. The other four, fNodeInsVersion,
	 * fOwnerType, fIsVisibility and fStatus, have length 11. The two time fields take length 32
	 * and fDes takes 2048; these three set no type.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("fWorkitemId");
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("工作项标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fProcessInsId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("流程实例的标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fProcessDefId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("流程定义的标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fNodeInsId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("活动实例的标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fNodeDefId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("活动定义的标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fNodeInsVersion");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(11);
		col.setDescName("活动实例的版本");
		eiMetadata.addMeta(col);
		col = new EiColumn("fOwnerId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("工作项所有者标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("fOwnerType");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(11);
		col.setDescName("工作项所有者类型");
		eiMetadata.addMeta(col);
		col = new EiColumn("fIsVisibility");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(11);
		col.setDescName("可见性控制标志,一般应用于工作项拾取功能");
		eiMetadata.addMeta(col);
		col = new EiColumn("fStartTime");
		col.setFieldLength(32);
		col.setDescName("开始时间");
		eiMetadata.addMeta(col);
		col = new EiColumn("fEndTime");
		col.setFieldLength(32);
		col.setDescName("结束时间");
		eiMetadata.addMeta(col);
		col = new EiColumn("fStatus");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(11);
		col.setDescName("状态");
		eiMetadata.addMeta(col);
		col = new EiColumn("fDes");
		col.setFieldLength(2048);
		col.setDescName("描述信息");
		eiMetadata.addMeta(col);
	}

	public Tewwi00() {
		initMetaData();
	}

	public Long getFWorkitemId() {
		return this.fWorkitemId;
	}

	public void setFWorkitemId(Long fWorkitemId) {
		this.fWorkitemId = fWorkitemId;
	}

	public Long getFProcessInsId() {
		return this.fProcessInsId;
	}

	public void setFProcessInsId(Long fProcessInsId) {
		this.fProcessInsId = fProcessInsId;
	}

	public Long getFProcessDefId() {
		return this.fProcessDefId;
	}

	public void setFProcessDefId(Long fProcessDefId) {
		this.fProcessDefId = fProcessDefId;
	}

	public Long getFNodeInsId() {
		return this.fNodeInsId;
	}

	public void setFNodeInsId(Long fNodeInsId) {
		this.fNodeInsId = fNodeInsId;
	}

	public Long getFNodeDefId() {
		return this.fNodeDefId;
	}

	public void setFNodeDefId(Long fNodeDefId) {
		this.fNodeDefId = fNodeDefId;
	}

	public Long getFNodeInsVersion() {
		return this.fNodeInsVersion;
	}

	public void setFNodeInsVersion(Long fNodeInsVersion) {
		this.fNodeInsVersion = fNodeInsVersion;
	}

	public Long getFOwnerId() {
		return this.fOwnerId;
	}

	public void setFOwnerId(Long fOwnerId) {
		this.fOwnerId = fOwnerId;
	}

	public Long getFOwnerType() {
		return this.fOwnerType;
	}

	public void setFOwnerType(Long fOwnerType) {
		this.fOwnerType = fOwnerType;
	}

	public Long getFIsVisibility() {
		return this.fIsVisibility;
	}

	public void setFIsVisibility(Long fIsVisibility) {
		this.fIsVisibility = fIsVisibility;
	}

	public String getFStartTime() {
		return this.fStartTime;
	}

	public void setFStartTime(String fStartTime) {
		this.fStartTime = fStartTime;
	}

	public String getFEndTime() {
		return this.fEndTime;
	}

	public void setFEndTime(String fEndTime) {
		this.fEndTime = fEndTime;
	}

	public Long getFStatus() {
		return this.fStatus;
	}

	public void setFStatus(Long fStatus) {
		this.fStatus = fStatus;
	}

	public String getFDes() {
		return this.fDes;
	}

	public void setFDes(String fDes) {
		this.fDes = fDes;
	}

	/**
	 * Unlike Tewwf05.fromMap, no cast is made: each raw value goes through StringUtils.toString
	 * first. A map holding, for instance, a Long under "fOwnerId" therefore does not fail with
	 * ClassCastException at this step. The ten Long columns are parsed by NumberUtils.toLong with
	 * the current field as the default, which is null on a fresh object. The three String columns
	 * use defaultIfEmpty with the current value as the default, "" on a fresh object.
	 */
	public void fromMap(Map map) {
		setFWorkitemId(
				NumberUtils.toLong(StringUtils.toString(map.get("fWorkitemId")), this.fWorkitemId));
		setFProcessInsId(NumberUtils
				.toLong(StringUtils.toString(map.get("fProcessInsId")), this.fProcessInsId));
		setFProcessDefId(NumberUtils
				.toLong(StringUtils.toString(map.get("fProcessDefId")), this.fProcessDefId));
		setFNodeInsId(NumberUtils.toLong(StringUtils.toString(map.get("fNodeInsId")), this.fNodeInsId));
		setFNodeDefId(NumberUtils.toLong(StringUtils.toString(map.get("fNodeDefId")), this.fNodeDefId));
		setFNodeInsVersion(NumberUtils
				.toLong(StringUtils.toString(map.get("fNodeInsVersion")), this.fNodeInsVersion));
		setFOwnerId(NumberUtils.toLong(StringUtils.toString(map.get("fOwnerId")), this.fOwnerId));
		setFOwnerType(
				NumberUtils.toLong(StringUtils.toString(map.get("fOwnerType")), this.fOwnerType));
		setFIsVisibility(NumberUtils
				.toLong(StringUtils.toString(map.get("fIsVisibility")), this.fIsVisibility));
		setFStartTime(
				StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fStartTime")), this.fStartTime));
		setFEndTime(
				StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fEndTime")), this.fEndTime));
		setFStatus(NumberUtils.toLong(StringUtils.toString(map.get("fStatus")), this.fStatus));
		setFDes(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fDes")), this.fDes));
	}

	/**
	 * Returns a new HashMap keyed by the same thirteen column names that fromMap reads, so toMap
	 * output can be handed back to fromMap. Each value comes from StringUtils.toString, given the
	 * field and its EiColumn, which carries the length, scale and type set in initMetaData; for
	 * fStatus that is length 11, scale 0, type "N". Long fields that are still null are passed to
	 * it as null.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("fWorkitemId",
				StringUtils.toString(this.fWorkitemId, this.eiMetadata.getMeta("fWorkitemId")));
		map.put("fProcessInsId",
				StringUtils.toString(this.fProcessInsId, this.eiMetadata.getMeta("fProcessInsId")));
		map.put("fProcessDefId",
				StringUtils.toString(this.fProcessDefId, this.eiMetadata.getMeta("fProcessDefId")));
		map.put("fNodeInsId",
				StringUtils.toString(this.fNodeInsId, this.eiMetadata.getMeta("fNodeInsId")));
		map.put("fNodeDefId",
				StringUtils.toString(this.fNodeDefId, this.eiMetadata.getMeta("fNodeDefId")));
		map.put("fNodeInsVersion",
				StringUtils.toString(this.fNodeInsVersion, this.eiMetadata.getMeta("fNodeInsVersion")));
		map.put("fOwnerId", StringUtils.toString(this.fOwnerId, this.eiMetadata.getMeta("fOwnerId")));
		map.put("fOwnerType",
				StringUtils.toString(this.fOwnerType, this.eiMetadata.getMeta("fOwnerType")));
		map.put("fIsVisibility",
				StringUtils.toString(this.fIsVisibility, this.eiMetadata.getMeta("fIsVisibility")));
		map.put("fStartTime",
				StringUtils.toString(this.fStartTime, this.eiMetadata.getMeta("fStartTime")));
		map.put("fEndTime", StringUtils.toString(this.fEndTime, this.eiMetadata.getMeta("fEndTime")));
		map.put("fStatus", StringUtils.toString(this.fStatus, this.eiMetadata.getMeta("fStatus")));
		map.put("fDes", StringUtils.toString(this.fDes, this.eiMetadata.getMeta("fDes")));
		return map;
	}

}
