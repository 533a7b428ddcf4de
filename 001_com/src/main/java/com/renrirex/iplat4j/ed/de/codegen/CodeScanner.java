package com.renrirex.iplat4j.ed.de.codegen;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.ep.util.NameParser;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 *<p>Description: 参数扫描类
 *			
 */
public abstract class CodeScanner {
	/**
	 * 程序扫描 
	 * @param fileType
	 * @param jsonObj
	 * @return 扫描参数
	 */
	public Map scanParams(String fileType,JSONObject jsonObj){
		// Common page and template values are collected first, so each type-specific scan can read
		// and overwrite keys such as pageName and projectName.
		Map map = scanCommonParams(jsonObj);
		if(fileType.equals("sqlmap")){
			map = scanSqlParam(map,jsonObj);
		}else if(fileType.equals("service")){
			map = scanServiceParam(map,jsonObj);
		}else if(fileType.equals("js")){
			map = scanJSParam(map,jsonObj);
		}else if(fileType.equals("jsp")){
			map = scanJSPParam(map,jsonObj);
		}
		// An unrecognised fileType returns only the common values, without a fileName, which the
		// caller treats as a failure.
		return map;
	}
	/**
	 * 扫描通用属性
	 * @param jsonObj
	 * @return
	 */
	public Map scanCommonParams(JSONObject jsonObj){
		Map map = JsonParser.parseToMap(jsonObj,"pageInfo");
		Map tpMap = JsonParser.parseToMap(jsonObj,"templetInfo");
		// Keys in templetInfo override keys of the same name in pageInfo.
		map.putAll(tpMap);
		// pageName must be present in pageInfo or templetInfo, otherwise toString throws a
		// NullPointerException.
		String subSystemName = NameParser.getServicePackageName(map.get("pageName").toString());
		String projectName = FrameworkInfo.getProjectEnameByModule(subSystemName);
		map.put("projectName", projectName);
		return map;
	}
	/**
	 * 扫描Sql配置文件参数
	 * @param map
	 * @param jsonObj
	 * @return 参数map
	 */
	public abstract Map scanSqlParam(Map map,JSONObject jsonObj);
	/**
	 * 扫描service层参数
	 * @param map
	 * @param jsonObj
	 * @return
	 */
	public abstract Map scanServiceParam(Map map,JSONObject jsonObj);
	/**
	 * 扫描js属性
	 * @param map
	 * @param jsonObj
	 * @return
	 */
	public abstract Map scanJSParam(Map map,JSONObject jsonObj);
	/**
	 * 扫描jsp属性
	 * @param map
	 * @param jsonObj
	 * @return
	 */
	public abstract Map scanJSPParam(Map map,JSONObject jsonObj);

	
}
