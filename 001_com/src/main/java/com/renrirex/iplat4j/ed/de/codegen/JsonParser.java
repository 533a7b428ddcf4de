/*
 * Static helpers that read the page configuration JSON used by the code scanners. They return a
 * single string property, flatten a named nested object section into a plain map, and turn a named
 * array under the relations object into a list of maps that keep only the known relation keys.
 * Missing keys give an empty string or an empty map. A missing relations object gives null.
 */
package com.renrirex.iplat4j.ed.de.codegen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 *<p>Description: json数据剖析类
 *			
 */
public class JsonParser {
	/**
	 * json属性剖析
	 * @param jsonObj json对象
	 * @param propertyName 属性名称
	 * @return 属性值
	 */
	public static String parseProperty(JSONObject jsonObj,String propertyName) {
		// Returns the empty string when the key is absent. A present value must be a String, or
		// the cast throws ClassCastException, so numeric or nested values cannot be read here.
		String propertyVaule = "";
		if (jsonObj.has(propertyName)) {
			propertyVaule = (String)jsonObj.get(propertyName);
		}
		return propertyVaule;
	}
	
	/**
	 * 获得信息
	 * @param jsonObj
	 * @param infoName
	 * @return
	 */
	public static Map parseToMap(JSONObject jsonObj,String infoName){
		// Starting from an empty HashMap means a missing section yields an empty, writable map, so
		// callers such as scanCommonParams can call putAll on the result unconditionally.
		Map infoMap = new HashMap();		
		if (jsonObj.has(infoName)) {
			// The section must be a JSON object; an array or string under this key fails the cast.
			JSONObject jsonAttr = (JSONObject)jsonObj.get(infoName);
			infoMap = toMap(jsonAttr);
		}
		return infoMap;
	}
	/**
	 * 把json数据转换成map
	 * @param jsonObj
	 * @return
	 */
	private static Map toMap(JSONObject jsonObj){
		try {
			// Without a target class, JSON-lib's toBean builds a DynaBean whose dynamic properties
			// are the object's keys, and the loop copies each property name and value into a plain
			// map.
			DynaBean attr = (DynaBean) JSONObject.toBean(jsonObj);
			DynaProperty[] origDescriptors = attr.getDynaClass().getDynaProperties();
			Map map = new HashMap();
			for (int i = 0; i < origDescriptors.length; i++) {
				String name = origDescriptors[i].getName();
                Object value = attr.get(name);
                map.put(name, value);
			}
			return map;			
		} catch (Exception e) {
			// Any conversion failure is printed and rethrown as an IllegalStateException that
			// carries no message or cause.
			e.printStackTrace();
			throw new IllegalStateException();
		}
		
	}
	/**
	 * 获得关系列表
	 * @param relationName 关系名,JSONARRAY类型
	 * @param jsonObj
	 * @return 关系list
	 */
	public static List parseJsonRelation(String relationName,JSONObject jsonObj){
		// Returns null, not an empty list, when the page JSON has no relations object, so callers
		// that index the result must handle that case.
		List list = null;
		if (jsonObj.has("relations")) {
			JSONObject jsonRelation = (JSONObject)jsonObj.get("relations");
			list = parseRelationList(relationName,jsonRelation);
		}
		return list;
	}
	/**
	 * 获得relations关系定义
	 * @param relationName
	 * @param jsonObj
	 * @return list
	 */
	protected static List parseRelationList(String relationName,JSONObject jsonObj){
		// An empty list comes back when the named region is absent. Otherwise each array element,
		// which must be a JSON object, becomes one map, in array order.
		List list = new ArrayList();
		if (jsonObj.has(relationName)) {//jsonObj中是否有指定key
			JSONArray relationList = (JSONArray)jsonObj.get(relationName);
			int len = relationList.size();
			for (int i = 0; i < len; i++) {
				JSONObject jsonRelation = (JSONObject)relationList.get(i);
				Map map = parseRelation(jsonRelation);
				list.add(map);
			}
			return list;
		}
		return list;
	}
	/**
	 * 获得relation信息
	 * @param jsonRelation
	 * @return 单条关系map
	 */
	protected static Map parseRelation(JSONObject jsonRelation){
		// Only these five string keys are copied, each only if present, so an entry lacking
		// mainItemEname yields a map where get returns null for it.
		Map map = new HashMap();
		if (jsonRelation.has("itemEname")) {
			String itemEname = (String)jsonRelation.get("itemEname");
			map.put("itemEname", itemEname);
		}
		if (jsonRelation.has("columnEname")) {
			String columnEname = (String)jsonRelation.get("columnEname");
			map.put("columnEname", columnEname);
		}
		if (jsonRelation.has("relation")) {
			String relation = (String)jsonRelation.get("relation");
			map.put("relation", relation);
		}
		if (jsonRelation.has("mainItemEname")) {
			String mainItemEname = (String)jsonRelation.get("mainItemEname");
			map.put("mainItemEname", mainItemEname);
		}
		if (jsonRelation.has("slaveItemEname")) {
			String slaveItemEname = (String)jsonRelation.get("slaveItemEname");
			map.put("slaveItemEname", slaveItemEname);
		}
		return map;
		
	}
	
}
