/*
 * Holds one record of twelve string columns keyed by tabId and converts it to and from a Map keyed
 * by the same column names. The constructor registers each column's name, length, primary-key flag
 * and display label in the inherited eiMetadata. toMap reads those lengths back by name, so the
 * metadata must be registered before toMap runs. fromMap copies matching map entries into the
 * fields through the setters, each with the field's current value as fallback. Every field starts
 * as a single space rather than null.
 */
package com.renrirex.iplat4j.common.ev.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tevcm03 extends DaoEPBase {
	/**
	 * Every field defaults to a single space, not null or empty. On a fresh instance, toMap
	 * therefore formats spaces, and fromMap's fallback for each key is this space.
	 */
	private String tabId = " ";
	private String portletId = " ";
	private String tabName = " ";
	private String tabType = " ";
	private String tabUrl = " ";
	private String tabSource = " ";
	private String ssoSystemId = " ";
	private String recCreateTime = " ";
	private String recCreator = " ";
	private String recReviseTime = " ";
	private String recRevisor = " ";
	private String archiveFlag = " ";

	/**
	 * Registers one EiColumn per field, in field declaration order, each named exactly like its
	 * field. fromMap and toMap use the same name strings as map keys and lookup names, so renaming
	 * or adding a column means changing all three places together. No column here calls setType or
	 * setScaleLength, so the scale lengths toMap reads are whatever EiColumn holds by default.
	 */
	public void initMetaData() {
		EiColumn column = null;

		column = new EiColumn("tabId");
		// tabId is the only column of this record flagged as primary key.
		column.setPrimaryKey(true);
		column.setFieldLength(50);
		column.setDescName("TAB标识");
		eiMetadata.addMeta(column);

		column = new EiColumn("portletId");
		column.setFieldLength(50);
		column.setDescName("Portlet标识");
		eiMetadata.addMeta(column);

		column = new EiColumn("tabName");
		column.setFieldLength(50);
		column.setDescName("TAB名称");
		eiMetadata.addMeta(column);

		column = new EiColumn("tabType");
		column.setFieldLength(50);
		column.setDescName("TAB类型");
		eiMetadata.addMeta(column);

		column = new EiColumn("tabUrl");
		// tabUrl gets the widest length here, 1000, against 50 for the id, name and type columns.
		column.setFieldLength(1000);
		column.setDescName("TAB地址");
		eiMetadata.addMeta(column);

		column = new EiColumn("tabSource");
		// tabSource, like archiveFlag below, is one character long.
		column.setFieldLength(1);
		column.setDescName("TAB来源");
		eiMetadata.addMeta(column);

		column = new EiColumn("ssoSystemId");
		column.setFieldLength(50);
		column.setDescName("单点登录系统标识");
		eiMetadata.addMeta(column);

		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);

	}

	/**
	 * Metadata is built per instance here, and toMap depends on this call having registered every
	 * column it looks up by name.
	 */
	public Tevcm03() {
		initMetaData();
	}

	/**
	 * tabId
	 */
	public String getTabId() {
		return this.tabId;
	}

	/**
	 * tabId
	 */
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	/**
	 * portletId
	 */
	public String getPortletId() {
		return this.portletId;
	}

	/**
	 * portletId
	 */
	public void setPortletId(String portletId) {
		this.portletId = portletId;
	}
	/**
	 * tabName
	 */
	public String getTabName() {
		return this.tabName;
	}

	/**
	 * tabName
	 */
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	/**
	 * tabType
	 */
	public String getTabType() {
		return this.tabType;
	}

	/**
	 * tabType
	 */
	public void setTabType(String tabType) {
		this.tabType = tabType;
	}
	/**
	 * tabUrl
	 */
	public String getTabUrl() {
		return this.tabUrl;
	}

	/**
	 * tabUrl
	 */
	public void setTabUrl(String tabUrl) {
		this.tabUrl = tabUrl;
	}
	/**
	 * tabSource
	 */
	public String getTabSource() {
		return this.tabSource;
	}

	/**
	 * tabSource
	 */
	public void setTabSource(String tabSource) {
		this.tabSource = tabSource;
	}
	/**
	 * ssoSystemId
	 */
	public String getSsoSystemId() {
		return this.ssoSystemId;
	}

	/**
	 * ssoSystemId
	 */
	public void setSsoSystemId(String ssoSystemId) {
		this.ssoSystemId = ssoSystemId;
	}
	/**
	 * recCreateTime
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * recCreateTime
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	/**
	 * recCreator
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * recCreator
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	/**
	 * recReviseTime
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * recReviseTime
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	/**
	 * recRevisor
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * recRevisor
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	/**
	 * archiveFlag
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * archiveFlag
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Copies map entries into the fields through the setters, in metadata order. Each value is
	 * cast straight to String, so a key present with a non-String value (for example an Integer)
	 * throws ClassCastException. An absent key yields null, which casts without error. Each value
	 * goes to defaultIfEmpty with the field's current value as fallback: on a new instance that
	 * fallback is the single-space default, and on a populated one it is the previous value.
	 */
	@Override
	public void fromMap(Map map) {
		this.setTabId(StringUtils.defaultIfEmpty((String)map.get("tabId"),this.tabId));
		this.setPortletId(StringUtils.defaultIfEmpty((String)map.get("portletId"),this.portletId));
		this.setTabName(StringUtils.defaultIfEmpty((String)map.get("tabName"),this.tabName));
		this.setTabType(StringUtils.defaultIfEmpty((String)map.get("tabType"),this.tabType));
		this.setTabUrl(StringUtils.defaultIfEmpty((String)map.get("tabUrl"),this.tabUrl));
		this.setTabSource(StringUtils.defaultIfEmpty((String)map.get("tabSource"),this.tabSource));
		this.setSsoSystemId(StringUtils.defaultIfEmpty((String)map.get("ssoSystemId"),this.ssoSystemId));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)map.get("recCreateTime"),this.recCreateTime));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)map.get("recCreator"),this.recCreator));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)map.get("recReviseTime"),this.recReviseTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)map.get("recRevisor"),this.recRevisor));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)map.get("archiveFlag"),this.archiveFlag));
	}

	/**
	 * Builds a new HashMap with one entry per field under its column name. Each value is passed
	 * through StringUtils.toString together with that column's registered field length and scale
	 * length, for example tabUrl with 1000 and tabSource with 1. Every entry calls getMeta twice
	 * with a literal name, so these key strings must match those registered in initMetaData.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("tabId",StringUtils.toString(this.tabId,eiMetadata.getMeta("tabId").getFieldLength(),eiMetadata.getMeta("tabId").getScaleLength()));
		map.put("portletId",StringUtils.toString(this.portletId,eiMetadata.getMeta("portletId").getFieldLength(),eiMetadata.getMeta("portletId").getScaleLength()));
		map.put("tabName",StringUtils.toString(this.tabName,eiMetadata.getMeta("tabName").getFieldLength(),eiMetadata.getMeta("tabName").getScaleLength()));
		map.put("tabType",StringUtils.toString(this.tabType,eiMetadata.getMeta("tabType").getFieldLength(),eiMetadata.getMeta("tabType").getScaleLength()));
		map.put("tabUrl",StringUtils.toString(this.tabUrl,eiMetadata.getMeta("tabUrl").getFieldLength(),eiMetadata.getMeta("tabUrl").getScaleLength()));
		map.put("tabSource",StringUtils.toString(this.tabSource,eiMetadata.getMeta("tabSource").getFieldLength(),eiMetadata.getMeta("tabSource").getScaleLength()));
		map.put("ssoSystemId",StringUtils.toString(this.ssoSystemId,eiMetadata.getMeta("ssoSystemId").getFieldLength(),eiMetadata.getMeta("ssoSystemId").getScaleLength()));
		map.put("recCreateTime",StringUtils.toString(this.recCreateTime,eiMetadata.getMeta("recCreateTime").getFieldLength(),eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recCreator",StringUtils.toString(this.recCreator,eiMetadata.getMeta("recCreator").getFieldLength(),eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recReviseTime",StringUtils.toString(this.recReviseTime,eiMetadata.getMeta("recReviseTime").getFieldLength(),eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("recRevisor",StringUtils.toString(this.recRevisor,eiMetadata.getMeta("recRevisor").getFieldLength(),eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("archiveFlag",StringUtils.toString(this.archiveFlag,eiMetadata.getMeta("archiveFlag").getFieldLength(),eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return map;
	}

}
