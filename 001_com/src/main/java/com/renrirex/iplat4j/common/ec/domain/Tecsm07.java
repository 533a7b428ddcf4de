/*
 * Holds one record of six string columns (site, time, log type, file transfer address, result
 * status and remark) and converts it to and from a Map. The constructor registers each column's
 * name, length and label in the inherited eiMetadata before any conversion can run. fromMap
 * overlays map values onto the fields, passing each field's current value as the fallback
 * argument. toMap converts each field with the metadata registered under the same name. No column
 * here is flagged as primary key.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecsm07 extends DaoEPBase {
	/**
	 * The names given here are the ones toMap later passes to getMeta, so renaming a column means
	 * changing all three methods. remark, at 500, is the widest column.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("siteId");// 站点标识
		col.setFieldLength(20);
		col.setDescName("站点标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("deployTime");// 时间
		col.setFieldLength(19);
		col.setDescName("时间");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("logType");// 日志类型
		col.setFieldLength(2);
		col.setDescName("日志类型");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("fileTransAdd");// 文件传输地址
		col.setFieldLength(100);
		col.setDescName("文件传输地址");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("status");// 结果状态
		col.setFieldLength(2);
		col.setDescName("结果状态");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("remark");// 备注
		col.setFieldLength(500);
		col.setDescName("备注");
		this.eiMetadata.addMeta(col);
	}

	/**
	 * Metadata must be in eiMetadata before toMap runs, which is why it is registered here at
	 * construction.
	 */
	public Tecsm07() {
		initMetaData();
	}

	/**
	 * Like every field here it starts as a single space, which fromMap hands over as the fallback
	 * on a new object.
	 */
	private java.lang.String siteId = " ";// 站点标识

	public java.lang.String getSiteId() {
		return this.siteId;
	}

	public void setSiteId(java.lang.String value) {
		this.siteId = value;
	}

	private java.lang.String deployTime = " ";// 时间

	public java.lang.String getDeployTime() {
		return this.deployTime;
	}

	public void setDeployTime(java.lang.String value) {
		this.deployTime = value;
	}

	private java.lang.String logType = " ";// 日志类型

	public java.lang.String getLogType() {
		return this.logType;
	}

	public void setLogType(java.lang.String value) {
		this.logType = value;
	}

	private java.lang.String fileTransAdd = " ";// 文件传输地址

	public java.lang.String getFileTransAdd() {
		return this.fileTransAdd;
	}

	public void setFileTransAdd(java.lang.String value) {
		this.fileTransAdd = value;
	}

	private java.lang.String status = " ";// 结果状态

	public java.lang.String getStatus() {
		return this.status;
	}

	public void setStatus(java.lang.String value) {
		this.status = value;
	}

	private java.lang.String remark = " ";// 备注

	public java.lang.String getRemark() {
		return this.remark;
	}

	public void setRemark(java.lang.String value) {
		this.remark = value;
	}

	/**
	 * On a new object every fallback is " ". A map holding only siteId therefore runs siteId's
	 * value through the helpers, while the other five fields are passed their single-space
	 * default. Each step touches only its own field, so their order does not matter.
	 */
	public void fromMap(Map m) {
		this.setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("siteId")), this.siteId));
		this.setDeployTime(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("deployTime")), this.deployTime));
		this.setLogType(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("logType")), this.logType));
		this.setFileTransAdd(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("fileTransAdd")), this.fileTransAdd));
		this.setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("status")), this.status));
		this.setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("remark")), this.remark));
	}

	/**
	 * Returns a new HashMap of exactly six entries. Only String values are stored in it, so
	 * putting new values into the map does not change this object's fields.
	 */
	public Map toMap() {
		Map m = new HashMap();
		m.put("siteId", StringUtils.toString(this.siteId, this.eiMetadata
				.getMeta("siteId")));
		m.put("deployTime", StringUtils.toString(this.deployTime,
				this.eiMetadata.getMeta("deployTime")));
		m.put("logType", StringUtils.toString(this.logType, this.eiMetadata
				.getMeta("logType")));
		m.put("fileTransAdd", StringUtils.toString(this.fileTransAdd,
				this.eiMetadata.getMeta("fileTransAdd")));
		m.put("status", StringUtils.toString(this.status, this.eiMetadata
				.getMeta("status")));
		m.put("remark", StringUtils.toString(this.remark, this.eiMetadata
				.getMeta("remark")));
		return m;
	}
}
