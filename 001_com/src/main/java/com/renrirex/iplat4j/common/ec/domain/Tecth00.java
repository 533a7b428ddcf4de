/*
 * Holds one theme definition (English name as key, Chinese name, default flag) on DaoEPBase, and
 * follows the same cycle as the other entities here: the constructor registers three columns in
 * eiMetadata, fromMap reads the three keys with the current values as fallback, and toMap writes
 * them back as strings formatted by their registered columns.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

//主题定义
public class Tecth00 extends DaoEPBase{

	// -主题英文名
	private String themeEname = " ";
	
	// -主题中文名
	private String themeCname = " ";
	
	// -是否默认
	private String isDefault = "1";

	/**
	 * themeEname is the primary key at length 20; isDefault is given length 2 even though its
	 * field starts as the one-character "1".
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("themeEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("主题英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("themeCname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("主题中文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isDefault");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("是否默认");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Registers the metadata first so that toMap can find all three columns by name.
	 */
	public Tecth00() {
		this.initMetaData();
	}
	
	public String getThemeEname() {
		return themeEname;
	}

	public void setThemeEname(String themeEname) {
		this.themeEname = themeEname;
	}

	public String getThemeCname() {
		return themeCname;
	}

	public void setThemeCname(String themeCname) {
		this.themeCname = themeCname;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * A fresh instance passes " ", " " and "1" as the fallback arguments for the three keys.
	 */
	@Override
	public void fromMap(Map map) {
		this.setThemeEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("themeEname")), this.themeEname));
		this.setThemeCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("themeCname")), this.themeCname));
		this.setIsDefault(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isDefault")), this.isDefault));
	}

	/**
	 * Returns a new map each time with exactly the three keys registered in initMetaData.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		map.put("themeEname", StringUtils.toString(this.themeEname, eiMetadata.getMeta("themeEname")));
		map.put("themeCname", StringUtils.toString(this.themeCname, eiMetadata.getMeta("themeCname")));
		map.put("isDefault", StringUtils.toString(this.isDefault, eiMetadata.getMeta("isDefault")));

		return map;
	}

}
