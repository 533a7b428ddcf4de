/*
 * Carries a login account and its security level as two string fields, each with an EiColumn
 * (lengths 256 and 2) registered in the constructor. fromMap and toMap move both fields into and
 * out of a map under the same names as those columns.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecpm01 extends DaoEPBase {

	/**
	 * Both fields start as a single space rather than null.
	 */
	private String fuserid = " ";	//登录账号
	private String securityLevel = " ";	//安全级别

	/**
	 * Neither column is flagged as a primary key.
	 */
	public void initMetaData() {

		EiColumn metaFuserid = new EiColumn("fuserid");
		metaFuserid.setFieldLength(256);
		metaFuserid.setDescName("登录账号");
		eiMetadata.addMeta(metaFuserid);

		EiColumn metaSecurityLevel = new EiColumn("securityLevel");
		metaSecurityLevel.setFieldLength(2);
		metaSecurityLevel.setDescName("安全级别");
		eiMetadata.addMeta(metaSecurityLevel);
	}

	public Tecpm01() {
		initMetaData();
	}

	/**
	 * 获取登录账号
	 * @return
	 */
	public String getFuserid () {
		return fuserid;
	}
	/**
	 * 设置登录账号
	 * @param fuserid
	 */
	public void setFuserid (String fuserid) {
		this.fuserid = fuserid;
	}

	/**
	 * 获取安全级别
	 * @return
	 */
	public String getSecurityLevel () {
		return securityLevel;
	}
	/**
	 * 设置安全级别
	 * @param securityLevel
	 */
	public void setSecurityLevel (String securityLevel) {
		this.securityLevel = securityLevel;
	}

	/**
	 * Each entry goes through StringUtils.toString and then defaultIfEmpty, with the current field
	 * as the second argument. A null map fails at the first get.
	 */
	public void fromMap(Map map){
		setFuserid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fuserid")), this.fuserid));
		setSecurityLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("securityLevel")), this.securityLevel));
	}

	/**
	 * toMap pairs each field with its EiColumn from getMeta, so these keys must keep matching the
	 * column names in initMetaData.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("fuserid", StringUtils.toString(fuserid, eiMetadata.getMeta("fuserid")));
		map.put("securityLevel", StringUtils.toString(securityLevel, eiMetadata.getMeta("securityLevel")));
		return map;
	}

}
