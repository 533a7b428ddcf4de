/*
 * Holds one row pairing a user's login name and display name, plus an organisation code and name,
 * with a count. The constructor calls initMetaData, which adds five EiColumn entries to the
 * inherited eiMetadata. toMap formats each field with the column registered under its key, and
 * fromMap reads the same five keys, so the key strings must agree across all three methods.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EL0012 extends DaoEPBase {
	
	/**
	 * Fields start as " " and 0; fromMap passes these current values as the defaults for its
	 * conversions.
	 */
	private String loginName = " ";
	private String displayName = " ";
	private String orgCode = " ";
	private String orgName = " ";
	private Long count = new Long(0);
	
	/**
	 * 设置 元数据信息
	 */
	public void initMetaData(){
		// All four text columns share length 255; count alone is typed "N", with length 20.
		EiColumn eiColumn = new EiColumn("loginName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("用户登录名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("用户姓名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgCode");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("机构代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("orgName");
		eiColumn.setFieldLength(255);	
		eiColumn.setDescName("机构名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("count");
		eiColumn.setType("N");
		eiColumn.setFieldLength(20);	
		eiColumn.setDescName("访问次数");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * 默认构造函数
	 */
	public EL0012() {
		initMetaData(); //设置元数据信息
	}
	
	public String getLoginNname() {
		return loginName;
	}
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getOrgCode() {
		return orgCode;
	}
	
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public Long getCount() {
		return count;
	}
	
	public void setCount(Long count) {
		this.count = count;
	}

	@Override
	public void fromMap(Map map) {
				// Each text field is read as a string and passed to defaultIfEmpty together with
				// its current value, so reading a map into an already filled object keeps the
				// earlier values as the defaults.
				setLoginName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("loginName")), this.loginName));
				setDisplayName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayName")), this.displayName));
				setOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orgCode")), this.orgCode));
				setOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orgName")), this.orgName));
				setCount(NumberUtils.toLong(StringUtils.toString(map.get("count")), this.count));
	}
	
	@Override
	public Map toMap() {
		Map map = new HashMap();
				// Every entry is a formatted string, count included, and the HashMap gives no key
				// order.
				map.put("loginName", StringUtils.toString(this.loginName,eiMetadata.getMeta("loginName")));
				map.put("displayName", StringUtils.toString(this.displayName,eiMetadata.getMeta("displayName")));
				map.put("orgCode", StringUtils.toString(this.orgCode,eiMetadata.getMeta("orgCode")));
				map.put("orgName", StringUtils.toString(this.orgName,eiMetadata.getMeta("orgName")));
				map.put("count", StringUtils.toString(this.count,eiMetadata.getMeta("count")));
		return map;
	}
}
