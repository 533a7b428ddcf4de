/*
 * Holds an event parameter record (its own id, the owning event id, key, display name, type,
 * default value and audit fields) as eleven string fields, and maps it to and from a Map keyed by
 * field name. Construction runs initMetaData, which fills the inherited eiMetadata with one column
 * per field. toMap reads those columns back by name to get each length and scale, so a field, its
 * column and its map key must keep the same name. fromMap assigns through the setters, and all
 * fields start as a single space instead of null.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件参数维护.
 */
public class EDXM05 extends DaoEPBase {
	/**
	 * 事件参数标识.
	 */
	private String paramId = " ";
	/**
	 * 事件标识.
	 */
	private String eventId = " ";
	/**
	 * 参数英文名.
	 */
	private String paramKey = " ";
	/**
	 * 参数中文名.
	 */
	private String paramKeyCname = " ";
	/**
	 * 参数类型.
	 */
	private String paramType = " ";
	/**
	 * 参数缺省值.
	 */
	private String paramDefValue = " ";
	/**
	 * 创建人.
	 */
	private String recCreator = " ";
	/**
	 * 创建时间.
	 */
	private String recCreateTime = " ";
	/**
	 * 修改人.
	 */
	private String recRevisor = " ";
	/**
	 * 修改时间.
	 */
	private String recReviseTime = " ";
	/**
	 * 归档标记.
	 */
	private String archiveFlag = " ";

	/**
	 * Registers the eleven columns in the inherited eiMetadata in field order, each with a maximum
	 * length and display name. Because toMap fetches columns by these exact strings, a column
	 * change here must be mirrored in toMap and fromMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("paramId");
		// Only paramId is marked as primary key; eventId, though also 64 long, is registered as an
		// ordinary column.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("事件参数标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("eventId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("事件标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramKey");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("参数英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramKeyCname");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("参数中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramType");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("参数类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("paramDefValue");
		// The default value column allows 4000, far more than any other column here, which range
		// from 1 to 256.
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("参数缺省值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("创建人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("修改人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("修改时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		// The archive flag column holds a single character.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Must run before toMap, which looks up every field's length and scale in eiMetadata.
	 */
	public EDXM05() {
		initMetaData();
	}

	/**
	 * get事件参数标识.
	 */
	public String getParamId() {
		return paramId;
	}

	/**
	 * set事件参数标识.
	 */
	public void setParamId(String paramId) {
		// Setters assign without checks, so null is stored and replaces the single-space default.
		// fromMap calls these setters, so logic added here also runs for map input.
		this.paramId = paramId;
	}

	/**
	 * get事件标识.
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * set事件标识.
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * get参数英文名.
	 */
	public String getParamKey() {
		return paramKey;
	}

	/**
	 * set参数英文名.
	 */
	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	/**
	 * get参数中文名.
	 */
	public String getParamKeyCname() {
		return paramKeyCname;
	}

	/**
	 * set参数中文名.
	 */
	public void setParamKeyCname(String paramKeyCname) {
		this.paramKeyCname = paramKeyCname;
	}

	/**
	 * get参数类型.
	 */
	public String getParamType() {
		return paramType;
	}

	/**
	 * set参数类型.
	 */
	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	/**
	 * get参数缺省值.
	 */
	public String getParamDefValue() {
		return paramDefValue;
	}

	/**
	 * set参数缺省值.
	 */
	public void setParamDefValue(String paramDefValue) {
		this.paramDefValue = paramDefValue;
	}

	/**
	 * get创建人.
	 */
	public String getRecCreator() {
		return recCreator;
	}

	/**
	 * set创建人.
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * get创建时间.
	 */
	public String getRecCreateTime() {
		return recCreateTime;
	}

	/**
	 * set创建时间.
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * get修改人.
	 */
	public String getRecRevisor() {
		return recRevisor;
	}

	/**
	 * set修改人.
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * get修改时间.
	 */
	public String getRecReviseTime() {
		return recReviseTime;
	}

	/**
	 * set修改时间.
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * get归档标记.
	 */
	public String getArchiveFlag() {
		return archiveFlag;
	}

	/**
	 * set归档标记.
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Reads each of the eleven keys and hands StringUtils.defaultIfEmpty the field's current value
	 * as fallback. An entry that is missing or empty can therefore keep the existing value, and
	 * the map can be applied over a populated object. Keys not named here are ignored. A value
	 * that is not a String fails the cast with ClassCastException, and a null map fails with
	 * NullPointerException on the first get.
	 */
	public void fromMap(Map map) {
		setParamId(StringUtils.defaultIfEmpty((String) map.get("paramId"), this.paramId));
		setEventId(StringUtils.defaultIfEmpty((String) map.get("eventId"), this.eventId));
		setParamKey(StringUtils.defaultIfEmpty((String) map.get("paramKey"), this.paramKey));
		setParamKeyCname(StringUtils.defaultIfEmpty((String) map.get("paramKeyCname"), this.paramKeyCname));
		setParamType(StringUtils.defaultIfEmpty((String) map.get("paramType"), this.paramType));
		setParamDefValue(StringUtils.defaultIfEmpty((String) map.get("paramDefValue"), this.paramDefValue));
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), this.archiveFlag));
	}

	/**
	 * Creates a new HashMap per call, with one entry per field. Each value is passed through
	 * StringUtils.toString with the field length and scale from initMetaData; eventId gets 64 as
	 * its length and paramType 16. The map reflects the fields at call time, and nothing is kept
	 * between calls.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("paramId",
				StringUtils.toString(this.paramId, eiMetadata.getMeta("paramId").getFieldLength(), eiMetadata.getMeta("paramId").getScaleLength()));
		map.put("eventId",
				StringUtils.toString(this.eventId, eiMetadata.getMeta("eventId").getFieldLength(), eiMetadata.getMeta("eventId").getScaleLength()));
		map.put("paramKey",
				StringUtils.toString(this.paramKey, eiMetadata.getMeta("paramKey").getFieldLength(), eiMetadata.getMeta("paramKey").getScaleLength()));
		map.put("paramKeyCname", StringUtils.toString(this.paramKeyCname, eiMetadata.getMeta("paramKeyCname").getFieldLength(),
				eiMetadata.getMeta("paramKeyCname").getScaleLength()));
		map.put("paramType",
				StringUtils.toString(this.paramType, eiMetadata.getMeta("paramType").getFieldLength(), eiMetadata.getMeta("paramType").getScaleLength()));
		map.put("paramDefValue", StringUtils.toString(this.paramDefValue, eiMetadata.getMeta("paramDefValue").getFieldLength(),
				eiMetadata.getMeta("paramDefValue").getScaleLength()));
		map.put("recCreator",
				StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(),
				eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor",
				StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(),
				eiMetadata.getMeta("recReviseTime").getScaleLength()));
		// archiveFlag is converted through the overload that takes the EiColumn itself, not its
		// separate length and scale as the other entries do.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
