/*
 * Holds one organization-administrator pair as a DAO entity. initMetaData registers both columns
 * in the inherited eiMetadata, fromMap copies values in from a row map, and toMap writes them out
 * using each column's metadata.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织机构管理员：组织机构代码与管理员
 */
public class ES13 extends DaoEPBase {

	private String orgCode = " "; // 组织机构代码
	private String orgAdm = " "; // 管理员

	/**
	 * 初始化各字段的元数据信息
	 */
	public void initMetaData() {
		EiColumn eiColumn;
		eiColumn = new EiColumn("orgCode");
		// Both orgCode and orgAdm are flagged primary key, so the pair together identifies a row.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("组织机构代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgAdm");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("管理员");
		eiMetadata.addMeta(eiColumn);
	}

	public ES13() {
		initMetaData();
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgAdm() {
		return orgAdm;
	}

	public void setOrgAdm(String orgAdm) {
		this.orgAdm = orgAdm;
	}

	/**
	 * 从Map中取值，空值保留原值
	 */
	@Override
	public void fromMap(Map map) {
		// The field's present value is passed as the default to defaultIfEmpty. On a fresh object
		// that default is the single space the field starts with.
		setOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orgCode")), orgCode));
		setOrgAdm(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orgAdm")), orgAdm));
	}

	/**
	 * 将数据存入Map
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("orgCode", StringUtils.toString(orgCode, eiMetadata.getMeta("orgCode")));
		map.put("orgAdm", StringUtils.toString(orgAdm, eiMetadata.getMeta("orgAdm")));
		return map;
	}
}
