/*
 * Holds one routing entry for an event and a microservice: a routeKey and a routeValue stored
 * against the pair eventId and serviceId, plus audit columns. Creating the object registers one
 * EiColumn per field in the inherited eiMetadata, and toMap reads those columns back by name when
 * it formats each value. fromMap copies values in from a Map, keeping the current field value as
 * the fallback. toMap produces a fresh Map with the same keys, so both methods and initMetaData
 * list the same nine names.
 */
package com.renrirex.iplat4j.ed.xm.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件路由 (BA_XM_EVENT_ROUTE)
 */
public class EDXM06 extends DaoEPBase {

	/**
	 * All nine fields are Strings that start as a single space, so toMap never receives a null
	 * field unless a setter stored one.
	 */
	private String eventId = " ";	// 事件标识
	private String serviceId = " ";	// 微服务标识
	private String routeKey = " ";	// 路由键
	private String routeValue = " ";	// 路由值
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	public EDXM06() {
		// Metadata is built per instance in the constructor, before fromMap or toMap can be
		// called.
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		// eventId and serviceId together form the primary key and routeKey is not part of it, so
		// under this metadata one pair carries one route key and value.
		eiColumn = new EiColumn("eventId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("事件标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("serviceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("微服务标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("routeKey");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("路由键");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("routeValue");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("路由值");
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

	public String getEventId() {
		return this.eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getRouteKey() {
		return this.routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public String getRouteValue() {
		return this.routeValue;
	}

	public void setRouteValue(String routeValue) {
		this.routeValue = routeValue;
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
	 * Each key is read, turned into a string and passed to defaultIfEmpty with the current field
	 * as the fallback, so a map lacking a key leaves that field as it was; there is no numeric
	 * column here, so there is no NumberUtils step.
	 */
	public void fromMap(Map map) {
		setEventId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("eventId")), eventId));
		setServiceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("serviceId")), serviceId));
		// routeKey and routeValue are read independently, so a map may update one and keep the
		// other.
		setRouteKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("routeKey")), routeKey));
		setRouteValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("routeValue")), routeValue));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * A new HashMap is built on each call, and every value is formatted with the EiColumn fetched
	 * by the same key name, so renaming a field means changing the key here, in fromMap and in
	 * initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("eventId", StringUtils.toString(eventId, eiMetadata.getMeta("eventId")));
		map.put("serviceId", StringUtils.toString(serviceId, eiMetadata.getMeta("serviceId")));
		map.put("routeKey", StringUtils.toString(routeKey, eiMetadata.getMeta("routeKey")));
		map.put("routeValue", StringUtils.toString(routeValue, eiMetadata.getMeta("routeValue")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
