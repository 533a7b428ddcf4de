/*
 * Keeps the item entity's empty default value as the marker "IPLAT.NULL" after loading from a map,
 * and turns that marker back into an empty string when writing to a map.
 */
package com.renrirex.iplat4j.ei.it.domain;

import com.renrirex.iplat4j.common.ei.domain.TEIIT00;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Title: 数据字典列表</p>
 * <p>Description: 数据字典列表EI实体对象</p>
 */


@SuppressWarnings("rawtypes")
public class EIIT00 extends TEIIT00{

	public EIIT00() {
		initMetaData();
	}

	/**
	 * 重写此方法,将没有信息项指定缺省值时的null字符串转换成""串,利于前台处理
	 */
	public void setItemDefaultValue(String itemDefaultValue) {
		if (itemDefaultValue == null) {
			itemDefaultValue = "";
		}
		super.setItemDefaultValue(itemDefaultValue);
	}
	
	/**
	 * 将map中的数据存入实体对象,为空添加标识
	 */
	public void fromMap(Map map) {
		super.fromMap(map);
		// StringUtils.isEmpty is true for both null and "", so either one becomes the marker.
		if(StringUtils.isEmpty((String)map.get("itemDefaultValue"))){
			setItemDefaultValue("IPLAT.NULL");
		}else{
			setItemDefaultValue(map.get("itemDefaultValue").toString());
		}
	}
	
	/**
	 * 实体对象属性取出放置到map中,默认值为标识时置为空串
	 */
	public Map toMap() {
		Map map = super.toMap();
		if("IPLAT.NULL".equals(getItemDefaultValue())){
			map.put("itemDefaultValue", "");
		}
		return map;
	}
	
}
