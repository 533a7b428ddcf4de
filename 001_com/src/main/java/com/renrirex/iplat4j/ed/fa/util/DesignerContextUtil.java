/*
 * Finds the value of a designer control property in rows of maps, matching each row's
 * `controlAttrName` to the requested name.
 */
package com.renrirex.iplat4j.ed.fa.util;

import com.renrirex.iplat4j.core.ei.EiBlock;

import java.util.List;
import java.util.Map;

public class DesignerContextUtil {
	@SuppressWarnings("unchecked")
	public static String getPropertyValue(String propertyName,EiBlock block) {
		List list = block.getRows();
		return getPropertyValue(propertyName, list);
		
	}

	/**
	 * 按属性名查找对应的属性值，找不到时返回空串
	 */
	@SuppressWarnings("unchecked")
	public static String getPropertyValue(String propertyName,List list) {
		for (int i = 0; i < list.size(); i++) {
			Map row = (Map) list.get(i);
			// The first matching row wins; a row without `controlAttrName` throws on `toString`.
			if (row.get("controlAttrName").toString().equals(propertyName)) {

				// A missing value yields null here, not the empty string.
				return (String) row.get("controlAttrValue");
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		
	}

}
