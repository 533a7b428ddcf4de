/*
 * Holds one record of seven string columns keyed by transId (site, mode, address, account,
 * password and enable status) and converts it to and from a Map. The constructor registers each
 * column's name, length, label and key flag in the inherited eiMetadata. fromMap then overlays
 * values read from a map onto the fields. toMap writes every field back out through a conversion
 * that is handed that same column metadata. The key strings used in initMetaData, fromMap and
 * toMap must match exactly, since toMap looks up each column by name.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecsm06 extends DaoEPBase {
	/**
	 * Registers the seven columns in the same order that fromMap and toMap follow. transId is the
	 * only column flagged as primary key, and lengths run from 2 for transMode and status up to
	 * 250 for transAddr.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("transId");// 传输标识
		col.setPrimaryKey(true);
		col.setFieldLength(20);
		col.setDescName("传输标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("siteId");// 站点标识
		col.setFieldLength(20);
		col.setDescName("站点标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("transMode");// 传输模式
		col.setFieldLength(2);
		col.setDescName("传输模式");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("transAddr");// 传输地址
		col.setFieldLength(250);
		col.setDescName("传输地址");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("accId");// 账号
		col.setFieldLength(100);
		col.setDescName("账号");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("password");// 密码
		col.setFieldLength(100);
		col.setDescName("密码");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("status");// 启用状态
		col.setFieldLength(2);
		col.setDescName("启用状态");
		this.eiMetadata.addMeta(col);
	}

	/**
	 * Runs initMetaData at construction, so eiMetadata already holds every column before toMap
	 * calls getMeta on it.
	 */
	public Tecsm06() {
		initMetaData();
	}

	/**
	 * Every field starts as a single space rather than null, and that is the value fromMap passes
	 * as the fallback until a setter changes it.
	 */
	private java.lang.String transId = " ";// 传输标识

	public java.lang.String getTransId() {
		return this.transId;
	}

	public void setTransId(java.lang.String value) {
		this.transId = value;
	}

	private java.lang.String siteId = " ";// 站点标识

	public java.lang.String getSiteId() {
		return this.siteId;
	}

	public void setSiteId(java.lang.String value) {
		this.siteId = value;
	}

	private java.lang.String transMode = " ";// 传输模式

	public java.lang.String getTransMode() {
		return this.transMode;
	}

	public void setTransMode(java.lang.String value) {
		this.transMode = value;
	}

	private java.lang.String transAddr = " ";// 传输地址

	public java.lang.String getTransAddr() {
		return this.transAddr;
	}

	public void setTransAddr(java.lang.String value) {
		this.transAddr = value;
	}

	private java.lang.String accId = " ";// 账号

	public java.lang.String getAccId() {
		return this.accId;
	}

	public void setAccId(java.lang.String value) {
		this.accId = value;
	}

	private java.lang.String password = " ";// 密码

	public java.lang.String getPassword() {
		return this.password;
	}

	public void setPassword(java.lang.String value) {
		this.password = value;
	}

	private java.lang.String status = " ";// 启用状态

	public java.lang.String getStatus() {
		return this.status;
	}

	public void setStatus(java.lang.String value) {
		this.status = value;
	}

	/**
	 * Each step reads one key, converts it with StringUtils.toString and passes it to
	 * defaultIfEmpty with the field's current value as the second argument, then stores the result
	 * through the setter. A null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map m) {
		this.setTransId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("transId")), this.transId));
		this.setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("siteId")), this.siteId));
		this.setTransMode(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("transMode")), this.transMode));
		this.setTransAddr(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("transAddr")), this.transAddr));
		this.setAccId(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("accId")), this.accId));
		// The password column is copied like every other column, with the same fallback to the
		// field's current value.
		this.setPassword(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("password")), this.password));
		this.setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(m
				.get("status")), this.status));
	}

	/**
	 * Builds a new HashMap with exactly seven entries, one per column, each value converted
	 * together with that column's metadata from eiMetadata.
	 */
	public Map toMap() {
		Map m = new HashMap();
		m.put("transId", StringUtils.toString(this.transId, this.eiMetadata
				.getMeta("transId")));
		m.put("siteId", StringUtils.toString(this.siteId, this.eiMetadata
				.getMeta("siteId")));
		m.put("transMode", StringUtils.toString(this.transMode,
				this.eiMetadata.getMeta("transMode")));
		m.put("transAddr", StringUtils.toString(this.transAddr,
				this.eiMetadata.getMeta("transAddr")));
		m.put("accId", StringUtils.toString(this.accId, this.eiMetadata
				.getMeta("accId")));
		m.put("password", StringUtils.toString(this.password,
				this.eiMetadata.getMeta("password")));
		m.put("status", StringUtils.toString(this.status, this.eiMetadata
				.getMeta("status")));
		return m;
	}
}
