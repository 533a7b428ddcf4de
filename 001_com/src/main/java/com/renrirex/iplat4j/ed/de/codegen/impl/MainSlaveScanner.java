/*
 * Fills the template parameter map for a page with a main table m_table and a slave table s_table.
 * It repeats the main-table derivations of the single-table scanner and adds slave-prefixed
 * entries alongside them. The sqlmap and js scans also read the first SLAVEQUERYREGION relation
 * and store its mainItemEname and slaveItemEname as the link between the two tables. scanJSPParam
 * adds only JSPCode, so for jsp output fileName has to come from the pageInfo or templetInfo
 * sections merged by scanCommonParams.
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
 *<p>Description: 主从表的参数扫描类
 *			
 */
public class MainSlaveScanner extends CodeScanner {
	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanSqlParam(java.util.Map, net.sf.json.JSONObject)
	 */
	public Map scanSqlParam(Map map, JSONObject jsonObj) {
		String projectEname = "IPLAT";
		String m_tableName = map.get("m_table").toString();
		String s_tableName = map.get("s_table").toString();

		//设置template_sqlmap.vm参数
		map.put("fileName", new StringBuilder(map.get("pageName").toString()).append(".xml").toString());
		map.put("namespace", map.get("pageName").toString());
		Object[] params = new Object[2];
		String projectName = map.get("projectName").toString();
		//设置主表数据bean所在包名
		params[0] = projectName;
		// Both domain packages come from characters 1 and 2 of a table name, lower-cased; for
		// example, TABCD gives ab. Each table name needs at least three characters.
		params[1] = m_tableName.substring(1,3).toLowerCase();
		MessageFormat format = new MessageFormat("com.renrirex.{0}.common.{1}.domain");
		String beanPackName = format.format(params);
		map.put("beanPackName", beanPackName);
		//设置从表数据bean所在包名
		params[1] = s_tableName.substring(1,3).toLowerCase();
		String slavebeanPackName = format.format(params);
		map.put("slavebeanPackName", slavebeanPackName);
		
		//以下几项属性需要从表读取
		Map itemMap = EDDEUtil.getAllItemsOfTable(projectEname, m_tableName);
		map.putAll(itemMap);
		//从表属性扫描
		Map slaveItemMap = EDDEUtil.getAllItemsOfTable(projectEname, s_tableName);
		// From the slave lookup, only beanName and list are copied, under slave-prefixed keys, so
		// they do not replace the main table's beanName and list.
		map.put("slavebeanName", slaveItemMap.get("beanName"));
		map.put("slavelist", slaveItemMap.get("list"));
		
		map.put("tableType", "0");
		map.put("stableType", "0");
		
		//扫描关系定义结构
		//主表
		List relationList = JsonParser.parseJsonRelation("QUERYREGION",jsonObj);
		map.put("relationlist", relationList);
		
		//从表关系
		List slaverelationlist = JsonParser.parseJsonRelation("SLAVEQUERYREGION", jsonObj);
		// Only the first SLAVEQUERYREGION entry is read. The page JSON must hold relations with a
		// non-empty SLAVEQUERYREGION array, because a null or empty list makes this lookup throw.
		map.put("mainItemEname", ((Map)slaverelationlist.get(0)).get("mainItemEname"));
		map.put("slaveItemEname", ((Map)slaverelationlist.get(0)).get("slaveItemEname"));
		//默认第一个关系定义为从表关系
		
		return map;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanServiceParam(java.util.Map, net.sf.json.JSONObject)
	 */
	public Map scanServiceParam(Map map, JSONObject jsonObj) {
		String moduleName = map.get("moduleName").toString().toLowerCase();
		String submoduleName = map.get("subModuleName").toString().toLowerCase();
		String pageName = map.get("pageName").toString();
		//设置serice方法名
		String serviceName = new StringBuilder("servic").append(pageName).toString();
		
		String servicemodule1 = NameParser.getServiceModuleName(pageName);
		String servicemodule2 = NameParser.getServiceSubModuleName(pageName);
		String projectName = map.get("projectName").toString();
		//设置service文件名
		
		map.put("serviceName", serviceName);
		map.put("fileName", new StringBuilder("servic").append(pageName).append(".java").toString());
		
		//设置service包名
		Object[] params = new Object[3];
		params[0] = projectName;
		params[1] = servicemodule1;
		// params[2] is filled even when empty, since MessageFormat ignores arguments the chosen
		// pattern does not reference.
		params[2] = servicemodule2;
		// The sub-module level is only included when the page name has a service sub-module.
		MessageFormat format = new MessageFormat(servicemodule2 == null || servicemodule2.length() == 0
				? "com.renrirex.{0}.{1}.service" : "com.renrirex.{0}.{1}.{2}.service");
		map.put("package", format.format(params));
		
		String m_tableName = map.get("m_table").toString();
		//主表的bean
		String databean = new StringBuilder("T").append(m_tableName.substring(1).toLowerCase()).toString();
		// For example, main table TABCD gives databean Tabcd, and its characters 1 and 2 give the
		// package segment ab, the same segment scanSqlParam derives from the table name.
		map.put("databean", databean);
		
		//设置数据bean所在包名
		params[0] = projectName;
		params[1] = databean.substring(1,3);
		format = new MessageFormat("com.renrirex.{0}.common.{1}.domain");
		String beanPackName = format.format(params);
		map.put("beanPackName", beanPackName);
		
		// The SQL bean name is the whole table name lower-cased; for example, TABCD gives tabcd.
		String sqlbean = m_tableName.toLowerCase();
		map.put("sqlbean", sqlbean);
		
		String s_tableName = map.get("s_table").toString();
		//从表数据bean
		String slavedatabean = new StringBuilder("T").append(s_tableName.substring(1).toLowerCase()).toString();
		// Slave names follow the same rule as the main table, so slave table TXYZ gives
		// slavedatabean Txyz and package segment xy.
		map.put("slavedatabean", slavedatabean);
		
		//设置从表数据bean所在包名
		params[0] = projectName;
		params[1] = slavedatabean.substring(1,3);
		format = new MessageFormat("com.renrirex.{0}.common.{1}.domain");
		String slavebeanPackName = format.format(params);
		map.put("slavebeanPackName", slavebeanPackName);
		
		String sqlslavebean = s_tableName.toLowerCase();
		map.put("sqlslavebean", sqlslavebean);
		// queryxml is the page name, matching the namespace that scanSqlParam sets for the sqlmap.
		map.put("queryxml", pageName);
		
		return map;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.ed.de.codegen.CodeScanner#scanJSParam(java.util.Map, net.sf.json.JSONObject)
	 */
	public Map scanJSParam(Map map, JSONObject jsonObj) {
		String pageName = map.get("pageName").toString();
		String serviceModule = NameParser.getServiceModuleName(pageName);
		
		map.put("serviceModule", serviceModule);
		map.put("service", pageName);
		
		//扫描关系定义结构
		//从表
		List list = JsonParser.parseJsonRelation("SLAVEQUERYREGION", jsonObj);
		// As in scanSqlParam, the page JSON must hold a non-empty SLAVEQUERYREGION array, and only
		// its first entry supplies the linked item names for the script.
		map.put("mainItemEname", ((Map)list.get(0)).get("mainItemEname"));
		map.put("slaveItemEname", ((Map)list.get(0)).get("slaveItemEname"));
		
		map.put("fileName", new StringBuilder(pageName).append(".js").toString());
		return map;
	}

	@Override
	public Map scanJSPParam(Map map, JSONObject jsonObj) {
		// An absent jsp key stores an empty string, and no fileName is set here.
		String jspCode = JsonParser.parseProperty(jsonObj, "jsp");
		map.put("JSPCode", jspCode);
		return map;
	}

}
