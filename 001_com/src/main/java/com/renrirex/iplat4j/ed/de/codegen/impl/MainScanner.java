/*
 * Fills the template parameter map for a page built on a single main table. Each scan method
 * receives the map already holding the pageInfo and templetInfo entries and projectName from
 * scanCommonParams, then adds the entries for one output kind, including fileName; without
 * fileName, CodeManagerImpl stops with status -1. The methods read pageName, m_table and
 * projectName from that map, so those keys must be present or toString throws
 * NullPointerException.
 */
package com.renrirex.iplat4j.ed.de.codegen.impl;

import com.renrirex.iplat4j.ed.de.codegen.CodeScanner;
import com.renrirex.iplat4j.ed.de.codegen.JsonParser;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;
import com.renrirex.iplat4j.ep.util.NameParser;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * <p>
 * Description: 主表的参数扫描类
 * 
 */
public class MainScanner extends CodeScanner {
	/*
	 * 
	 * 扫描Sql配置文件参数(non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanSqlParam(java.util.Map,
	 * net.sf.json.JSONObject)
	 */
	public Map scanSqlParam(Map map, JSONObject jsonObj) {
		String projectEname = "IPLAT";
		String tableName = map.get("m_table").toString();
		// 设置template_sqlmap.vm参数
		map.put("fileName", new StringBuilder(map.get("pageName").toString()).append(".xml").toString());
		map.put("namespace", map.get("pageName").toString());
		Object[] params = new Object[2];
		String projectName = map.get("projectName").toString();
		// 设置数据bean所在包名
		params[0] = projectName;
		// Characters 1 and 2 of the table name, lower-cased, select the domain package; for
		// example, TABCD gives ab and com.renrirex.projectName.common.ab.domain. Names shorter
		// than three characters throw StringIndexOutOfBoundsException.
		params[1] = tableName.substring(1, 3).toLowerCase();
		MessageFormat format = new MessageFormat("com.renrirex.{0}.common.{1}.domain");
		String beanPackName = format.format(params);
		map.put("beanPackName", beanPackName);

		// 以下几项属性需要从表读取
		Map itemMap = EDDEUtil.getAllItemsOfTable(projectEname, tableName);
		map.putAll(itemMap);
		map.put("tableType", "0");

		// 扫描关系定义结构
		List relationList = JsonParser.parseJsonRelation("QUERYREGION",
				jsonObj);
		// relationlist is null when the page JSON has no relations object, and empty when it lacks
		// a QUERYREGION array.
		map.put("relationlist", relationList);
		return map;
	}

	/*
	 * 扫描service层参数(non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanServiceParam(java.util.Map,
	 * net.sf.json.JSONObject)
	 */
	public Map scanServiceParam(Map map, JSONObject jsonObj) {
		String moduleName = map.get("moduleName").toString().toLowerCase();
		String submoduleName = map.get("subModuleName").toString()
				.toLowerCase();
		String pageName = map.get("pageName").toString();
		// 设置serice方法名
		String serviceName = new StringBuilder("servic").append(pageName)
				.toString();

		// The service package uses the module and optional sub-module derived from the page name.
		// With no sub-module, params[2] stays null and the shorter pattern leaves it out.
		String servicemodule1 = NameParser.getServiceModuleName(pageName);
		String servicemodule2 = NameParser.getServiceSubModuleName(pageName);
		String projectName = map.get("projectName").toString();
		// 设置service文件名

		map.put("serviceName", serviceName);
		map.put("fileName",
				new StringBuilder("servic").append(pageName).append(".java")
						.toString());

		// 设置service包名
		Object[] params = new Object[3];
		params[0] = projectName;
		params[1] = servicemodule1;
		MessageFormat format = null;
		if (servicemodule2 != null && !servicemodule2.equals("")) {
			params[2] = servicemodule2;
			format = new MessageFormat("com.renrirex.{0}.{1}.{2}.service");
		} else {
			format = new MessageFormat("com.renrirex.{0}.{1}.service");
		}
		map.put("package", format.format(params));

		String tableName = map.get("m_table").toString();
		// 主表的bean
		String databean = new StringBuilder("T").append(
				tableName.substring(1).toLowerCase()).toString();
		// The bean name keeps a leading T and lower-cases the rest of the table name; for example,
		// TABCD gives Tabcd, whose characters 1 and 2 again give the package segment ab.
		map.put("databean", databean);

		// 设置数据bean所在包名
		params[0] = projectName;
		params[1] = databean.substring(1, 3);
		format = new MessageFormat("com.renrirex.{0}.common.{1}.domain");
		String beanPackName = format.format(params);
		map.put("beanPackName", beanPackName);

		String sqlbean = tableName.toLowerCase();
		map.put("sqlbean", sqlbean);
		map.put("queryxml", pageName);

		return map;
	}

	/*
	 * js属性扫描(non-Javadoc)
	 * 
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanJSParam(java.util.Map,
	 * net.sf.json.JSONObject)
	 */
	public Map scanJSParam(Map map, JSONObject jsonObj) {
		String pageName = map.get("pageName").toString();
		String serviceModule = NameParser.getServiceModuleName(pageName);

		map.put("serviceModule", serviceModule);
		map.put("service", pageName);
		map.put("fileName", new StringBuilder(pageName).append(".js")
				.toString());

		// 自定义JavaScript代码
		String jsCode = JsonParser.parseProperty(jsonObj, "js");
		// parseProperty returns an empty string when the page JSON has no js key, so this entry is
		// an empty string rather than missing.
		map.put("selfDefineJSCode", jsCode);

		return map;
	}


	/**
	 * 扫描jsp文件内容属性
	 */
	@Override
	public Map scanJSPParam(Map map, JSONObject jsonObj) {
		String pageName = map.get("pageName").toString();
		map.put("fileName", new StringBuilder(pageName).append(".jsp").toString());
		// 自定义JSP代码
		String jspCode = JsonParser.parseProperty(jsonObj, "jsp");
		// As with js, an absent jsp key stores an empty string.
		map.put("JSPCode", jspCode);
		return map;
	}

}
