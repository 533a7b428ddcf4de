/*
 * Holds one user row (name, display name, creation, expiry and password-expiry dates, a validity
 * flag and a numeric index) and converts it to and from a Map keyed by capitalised column names.
 * The constructor registers one EiColumn per field in the inherited eiMetadata. toMap looks those
 * columns up by the same key strings to format each value, so the metadata must exist before any
 * conversion. fromMap reads each value as a string and passes the field's current value as the
 * fallback. The "Name" and "DisplayName" keys written here are the ones Tespr05.fromUserMap reads.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ORM mapping of table Tespr00
 * 
 */
@SuppressWarnings("all")
public class Tespr00 extends DaoEPBase {

	/**
	 * String fields start as "" rather than null, so an instance that fromMap has not filled hands
	 * toMap empty strings.
	 */
	private String name = ""; // 用户名
	private String displayName = ""; // 昵称
	private String createDate = ""; // 创建日期
	private String expireDate = ""; // 过期日期
	private String pwdExpireDate = ""; // 密码过期日期
	private String valid = ""; // 有效标识
	/**
	 * Starts at 0 and is passed as the fallback argument to NumberUtils.toLong in fromMap.
	 */
	private Long index = new Long(0); // 索引

	/**
	 * 初始化各字段的元数据信息
	 * 
	 */
	public void initMetaData() {
		EiColumn column;
		// Each column name here must equal the key used in fromMap and toMap, because toMap
		// fetches the column through eiMetadata.getMeta by that key.
		column = new EiColumn("Name");
		column.setFieldLength(256);
		column.setDescName( "名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("DisplayName");
		column.setFieldLength(256);
		column.setDescName( "显示名称");
		eiMetadata.addMeta(column);
		column = new EiColumn("CreateDate");
		column.setFieldLength(256);
		column.setDescName( "用户创建日期");
		eiMetadata.addMeta(column);
		column = new EiColumn("ExpireDate");
		column.setFieldLength(256);
		column.setDescName( "用户过期日期");
		eiMetadata.addMeta(column);
		column = new EiColumn("PwdExpireDate");
		column.setFieldLength(512);
		column.setDescName( "口令过期日期");
		eiMetadata.addMeta(column);
		column = new EiColumn("Valid");
		column.setFieldLength(11);
		column.setDescName( "有效标识");
		eiMetadata.addMeta(column);
		// This is the only numeric column: type "N" with scale 0 matches the Long field, while the
		// other columns keep EiColumn's default type.
		column = new EiColumn("Index");
		column.setType("N");
		column.setScaleLength(0);
		column.setFieldLength(11);
		column.setDescName( "索引");
		eiMetadata.addMeta(column);
	}

	public Tespr00() {
		// Metadata is built in the constructor because toMap reads it and nothing else registers
		// it.
		initMetaData();
	}

	/**
	 * 获取
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * 设置
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 获取
	 */
	public String getCreateDate() {
		return this.createDate;
	}

	/**
	 * 设置
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * 获取
	 */
	public String getExpireDate() {
		return this.expireDate;
	}

	/**
	 * 设置
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * 获取
	 */
	public String getPwdExpireDate() {
		return this.pwdExpireDate;
	}

	/**
	 * 设置
	 */
	public void setPwdExpireDate(String pwdExpireDate) {
		this.pwdExpireDate = pwdExpireDate;
	}

	/**
	 * 获取
	 */
	public String getValid() {
		return this.valid;
	}

	/**
	 * 设置
	 */
	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * 获取
	 */
	public Long getIndex() {
		return this.index;
	}

	/**
	 * 设置
	 */
	public void setIndex(Long index) {
		this.index = index;
	}

	/**
	 * 从Map中取值
	 * 
	 */
	@Override
	public void fromMap(Map map) {
		// Each value goes through StringUtils.toString before defaultIfEmpty, so non-String map
		// values are accepted.
		this.setName(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("Name")), this.name));
		this.setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("DisplayName")), this.displayName));
		this.setCreateDate(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("CreateDate")), this.createDate));
		this.setExpireDate(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("ExpireDate")), this.expireDate));
		this.setPwdExpireDate(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("PwdExpireDate")), this.pwdExpireDate));
		this.setValid(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("Valid")), this.valid));
		// Index is parsed from the string form into a Long, with the existing index as the
		// fallback.
		this.setIndex(NumberUtils.toLong(StringUtils
				.toString(map.get("Index")), this.index));
	}

	/**
	 * 将数据存入Map
	 * 
	 */
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, so edits to the returned map do not reach this
		// object's fields.
		Map map = new HashMap();
		map.put("Name", StringUtils.toString(this.name, eiMetadata
				.getMeta("Name")));
		map.put("DisplayName", StringUtils.toString(this.displayName,
				eiMetadata.getMeta("DisplayName")));
		map.put("CreateDate", StringUtils.toString(this.createDate,
				eiMetadata.getMeta("CreateDate")));
		map.put("ExpireDate", StringUtils.toString(this.expireDate,
				eiMetadata.getMeta("ExpireDate")));
		map.put("PwdExpireDate", StringUtils.toString(this.pwdExpireDate,
				eiMetadata.getMeta("PwdExpireDate")));
		map.put("Valid", StringUtils.toString(this.valid, eiMetadata
				.getMeta("Valid")));
		// The Long index is formatted with the numeric "Index" column (type N, length 11, scale
		// 0).
		map.put("Index", StringUtils.toString(this.index, eiMetadata
				.getMeta("Index")));
		return map;
	}

}
